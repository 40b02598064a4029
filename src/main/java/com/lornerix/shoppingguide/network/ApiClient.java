/*
 * Builds a Retrofit implementation of ShopApi that parses JSON with Gson and returns RxJava
 * Observables. Each call makes a new Retrofit instance.
 */
package com.lornerix.shoppingguide.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the shop API. The Java system property shop.api.url, when set, replaces the address the
 * caller names, so that the app can be pointed at another server.
 */
public final class ApiClient {
    public static final String URL_PROPERTY = "shop.api.url";

    private ApiClient() {
    }

    /**
     * System.getProperty returns baseUrl only when the property is unset. Retrofit requires
     * whichever address is chosen to end in a slash, because every ShopApi route resolves against
     * it.
     */
    public static ShopApi create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ShopApi.class);
    }
}
