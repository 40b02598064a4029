/*
 * Holds the data of the personal/entries response. The addresses map is keyed by page id as text.
 */
package com.lornerix.shoppingguide.page.index.personal.bean;

import java.util.Map;

/**
 * Response of the personal/entries route: the address or phone number each row opens, by the
 * row's page id, and the app's share text.
 */
public class ResponsePersonalEntries {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Map<String, String> addresses;
        /**
         * The text the app is shared with.
         */
        private String share_text;

        public Map<String, String> getAddresses() {
            return addresses;
        }

        public String getShare_text() {
            return share_text;
        }
    }
}
