/*
 * Retrofit interface whose methods all send a GET to the base address itself and differ only in
 * the JSON type their answer is parsed into. The query map is built by
 * RequestParamsUtil.buildParams and carries the r route plus any other values. encoded = true
 * makes Retrofit send those values exactly as given, so they must already be encoded. Each
 * returned Observable is cold: nothing is sent until it is subscribed, and every subscription
 * sends the request again.
 */
package com.lornerix.shoppingguide.network;

import com.lornerix.shoppingguide.model.NormGoodsBean;
import com.lornerix.shoppingguide.model.db.Today_Classify;
import com.lornerix.shoppingguide.page.favorite.bean.ResponseCollectGoods;
import com.lornerix.shoppingguide.page.index.category.bean.ResponseCategoryPro;
import com.lornerix.shoppingguide.page.index.editor.bean.ResponseEditorSay;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesInfoBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomePageModulesListBean;
import com.lornerix.shoppingguide.page.index.home.bean.HomePickGoods;
import com.lornerix.shoppingguide.page.index.home.bean.HomeResponse;
import com.lornerix.shoppingguide.page.index.home.bean.ResponseGetCouponTimes;
import com.lornerix.shoppingguide.page.search.bean.ResponseSearchWords;
import com.lornerix.shoppingguide.page.index.ddq.bean.ResponseDdqNew;
import com.lornerix.shoppingguide.page.index.ddq.bean.ResponseRushBuyRound;
import com.lornerix.shoppingguide.page.index.nine.bean.NineNewIndexBean;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalEntries;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalUser;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalVersion;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The shop API: one address, the route in the r parameter, the values encoded by
 * RequestParamsUtil.
 */
public interface ShopApi {
    /**
     * The path "." resolves to the base address itself. The data that comes back therefore depends
     * on the r value in params, not on which of these methods is called.
     */
    @GET(".")
    Observable<ResponseCategoryPro> getCategoryPro(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponseEditorSay> getEditorSay(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * Called with r set to collect/list. The answer holds status, msg and the user's favorites.
     */
    @GET(".")
    Observable<ResponseCollectGoods> getCollectGoods(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * Also a plain GET. The collect/delete route, with the comma-joined ids in params, removes
     * favorites. The answer carries the favorites that remain, which the page shows at once.
     */
    @GET(".")
    Observable<ResponseCollectGoods> deleteCollectGoods(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * These three methods share ResponseSearchWords and differ only in the route the caller puts
     * in params.
     */
    @GET(".")
    Observable<ResponseSearchWords> getHotSearchWords(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponseSearchWords> getSearchCategories(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponseSearchWords> getRelatedSearchWords(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponseRushBuyRound> getRushBuyRounds(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponseDdqNew> getDdqList(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponsePersonalUser> getPersonalUser(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponsePersonalEntries> getPersonalEntries(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<ResponsePersonalVersion> getPersonalVersion(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * HomeResponse wraps whatever payload type it is given as its parameter. Here that is a list
     * of Today_Classify, one per home page.
     */
    @GET(".")
    Observable<HomeResponse<List<Today_Classify>>> getHomeClassify(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<HomeResponse<HomePageModulesInfoBean>> getHomeFloatAd(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<HomeResponse<List<HomePageModulesListBean>>> getHomeModules(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * Unlike its neighbours, the answer is parsed into its own response type instead of a
     * HomeResponse.
     */
    @GET(".")
    Observable<ResponseGetCouponTimes> getCouponTimes(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<HomeResponse<HomePickGoods>> getHomePickGoods(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * getHomeCategoryGoods and getNineNewGoods both parse a list of NormGoodsBean, so both answer
     * the same goods fields.
     */
    @GET(".")
    Observable<HomeResponse<List<NormGoodsBean>>> getHomeCategoryGoods(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<HomeResponse<NineNewIndexBean>> getNineNewIndex(@QueryMap(encoded = true) Map<String, String> params);

    @GET(".")
    Observable<HomeResponse<List<NormGoodsBean>>> getNineNewGoods(@QueryMap(encoded = true) Map<String, String> params);
}
