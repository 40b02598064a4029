package com.lornerix.shoppingguide.network;

import com.lornerix.shoppingguide.page.index.category.bean.ResponseCategoryPro;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalEntries;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalUser;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalVersion;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The shop API: one address, the route in the r parameter, the values encoded by
 * RequestParamsUtil.
 */
public interface ShopApi {
    @GET(".")
    Observable<ResponseCategoryPro> getCategoryPro(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponsePersonalUser> getPersonalUser(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponsePersonalEntries> getPersonalEntries(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponsePersonalVersion> getPersonalVersion(@QueryMap(encoded = true) Map<String, String> params);
}
