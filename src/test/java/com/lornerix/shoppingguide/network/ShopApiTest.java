/*
 * Checks the request path against the shop API server run by TestSupport.ShopApiRule. A client
 * built for a different base URL still gets that server's category data.
 * RequestParamsUtil.buildParams form-encodes the values and adds the logged-in user's id, read
 * from shared preferences.
 */
package com.lornerix.shoppingguide.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.page.index.category.bean.ResponseCategoryPro;
import com.lornerix.shoppingguide.util.common.LoginChecker;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();
    private final Context context = RuntimeEnvironment.getApplication();

    private static Map<String, Object> route(String r) {
        Map<String, Object> data = new HashMap<>();
        data.put("r", RequestParamsUtil.encode(r));
        return data;
    }

    @Test
    public void categoriesComeFromTheStandInNotTheNamedHost() {
        ResponseCategoryPro response = ApiClient.create("http://api.shop.example/")
                .getCategoryPro(RequestParamsUtil.buildParams(route("home/agg-class"), context))
                .toBlocking().first();
        assertEquals(5, response.getData().size());
        assertEquals("女装", response.getData().get(0).getName());
        assertEquals("连衣裙", response.getData().get(0).getSub_class().get(0).getName());
        // The banner must start with the rule server's URL plus pic/, which ties the data to that
        // server rather than to the host given to ApiClient.create.
        assertTrue(response.getData().get(0).getBanner().startsWith(api.server.url() + "pic/"));
    }

    @Test
    public void paramsAreEncodedAndCarryTheLoggedInUser() {
        Map<String, Object> data = route("a b/我");
        // The r value comes out form-encoded: the space becomes +, the slash %2F, and the
        // non-ASCII character three percent-escaped bytes.
        assertEquals("a+b%2F%E6%88%91", RequestParamsUtil.buildParams(data, context).get("r"));
        // No uid is added before a user id is stored. commit writes synchronously, so the next
        // call sees the id, encoded the same way (space to +).
        assertEquals(null, RequestParamsUtil.buildParams(data, context).get("uid"));
        context.getSharedPreferences(LoginChecker.PREFS, Context.MODE_PRIVATE).edit().putString(LoginChecker.KEY_USER_ID, "u 1").commit();
        assertEquals("u+1", RequestParamsUtil.buildParams(data, context).get("uid"));
    }
}
