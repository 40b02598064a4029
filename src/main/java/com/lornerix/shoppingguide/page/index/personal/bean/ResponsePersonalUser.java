/*
 * Holds the data of the personal/user response; getData returns null when no user matches the uid.
 */
package com.lornerix.shoppingguide.page.index.personal.bean;

/**
 * Response of the personal/user route: the user of the uid sent, or no data when there is none.
 */
public class ResponsePersonalUser {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String logo;
        /**
         * Kept as text, as the response gives it.
         */
        private String saved_money;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getSaved_money() {
            return saved_money;
        }
    }
}
