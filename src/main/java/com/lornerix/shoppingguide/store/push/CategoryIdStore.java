/*
 * A process-wide static holder; it starts at "-1" before any push sets it, and the value is lost
 * when the process ends.
 */
package com.lornerix.shoppingguide.store.push;

/**
 * The category id of the last push, kept until the home page has shown it.
 */
public final class CategoryIdStore {
    private static String categoryId = "-1";

    private CategoryIdStore() {
    }

    public static String getCategoryId() {
        return categoryId;
    }

    public static void setCategoryId(String id) {
        categoryId = id;
    }
}
