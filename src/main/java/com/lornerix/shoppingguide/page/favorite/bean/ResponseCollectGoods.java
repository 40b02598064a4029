/*
 * Gson data object. status 0 is the only value CollectPresenterImpl treats as success; otherwise
 * msg is logged as the error. data is the full favorites list that either route returns.
 */
package com.lornerix.shoppingguide.page.favorite.bean;

import java.util.List;

/**
 * Response of the collect/list and collect/delete routes: the user's favorites, each still valid
 * or no longer valid.
 */
public class ResponseCollectGoods {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Joined with commas into the ids value that the delete route takes.
         */
        private long id;
        private String title;
        private String pic;
        /**
         * Kept as text and shown as sent, without being parsed.
         */
        private String price;
        private boolean valid;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
