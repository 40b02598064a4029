/*
 * IndexEditorPresenterImpl reads getData().getUrl() and loads that address into its web view.
 */
package com.lornerix.shoppingguide.page.index.editor.bean;

/**
 * Response of the home/editor-say route: the address of the editor's page.
 */
public class ResponseEditorSay {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
