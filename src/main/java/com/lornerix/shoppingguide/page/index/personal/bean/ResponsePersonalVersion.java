/*
 * Holds the data of the personal/version response, for the two update checks.
 */
package com.lornerix.shoppingguide.page.index.personal.bean;

/**
 * Response of the personal/version route: the app's newest version and the link to its package.
 */
public class ResponsePersonalVersion {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The newest version's code, the value the update checks compare with the app's own.
         */
        private int version_code;
        private String version_name;
        private String url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getUrl() {
            return url;
        }
    }
}
