package com.lornerix.shoppingguide.page.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.TestSupport;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.network.ApiClient;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchProActivityTest {
    @Rule
    public final TestSupport.ShopApiRule api = new TestSupport.ShopApiRule();

    /**
     * Opens the search page as the home and category tabs do.
     */
    private static ActivityController<GoodsSearchProActivity> open(String name, String describe) {
        Goods_Search_Hot_New from = new Goods_Search_Hot_New();
        from.setName(name);
        from.setDescribe(describe);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchProActivity.class)
                .putExtra("intent_search_data_from", from);
        return Robolectric.buildActivity(GoodsSearchProActivity.class, intent).setup();
    }

    private static String text(GoodsSearchProActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> tags(GoodsSearchProActivity activity, int id) {
        TagFlowLayout flow = activity.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            texts.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void send(GoodsSearchProActivity activity, String typed) {
        ((EditText) activity.findViewById(R.id.edt_search_keyword)).setText(typed);
        activity.findViewById(R.id.linear_right_icon_search).performClick();
    }

    @Test
    public void promptIsTheDescribeHandedInOrElseItsName() {
        EditText edit = open("连衣裙", "夏季连衣裙 限时特惠").get().findViewById(R.id.edt_search_keyword);
        assertEquals("夏季连衣裙 限时特惠", edit.getHint().toString());
        edit = open("零食", "").get().findViewById(R.id.edt_search_keyword);
        assertEquals("零食", edit.getHint().toString());
    }

    @Test
    public void hotWordsAndCategoriesFillTheirTagsAndATapSearches() throws Exception {
        GoodsSearchProActivity activity = open("连衣裙", "连衣裙").get();
        TagFlowLayout categories = activity.findViewById(R.id.flowlayout_search_category);
        TestSupport.idleUntil(() -> categories.getChildCount() > 0 && !tags(activity, R.id.flowlayout_search_hot).isEmpty());
        assertEquals(Arrays.asList("连衣裙", "零食", "蓝牙耳机", "补水面膜", "T恤", "充电宝"), tags(activity, R.id.flowlayout_search_hot));
        assertEquals(Arrays.asList("女装", "男装", "美食", "美妆", "数码"), tags(activity, R.id.flowlayout_search_category));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_hot_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_category_list).getVisibility());
        categories.getChildAt(1).performClick();
        assertEquals("男装", text(activity, R.id.tv_search_keyword));
        assertEquals("男装", text(activity, R.id.edt_search_keyword));
        assertEquals(Arrays.asList("男装"), tags(activity, R.id.flowlayout_search_history));
    }

    @Test
    public void sentKeywordGoesFirstIntoHistoryOnceAndShowsItsRelatedWords() throws Exception {
        GoodsSearchProActivity activity = open("连衣裙", "连衣裙").get();
        ListView related = activity.findViewById(R.id.list_relative_search_word);
        send(activity, "  耳机 ");
        assertEquals("耳机", text(activity, R.id.tv_search_keyword));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_search_keyword_tv_bac).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_search_keyword_bac).getVisibility());
        TestSupport.idleUntil(() -> related.getAdapter() != null);
        assertEquals(Arrays.asList("蓝牙耳机", "耳机 头戴式"), items(related.getAdapter()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search_word_relative).getVisibility());

        related.performItemClick(null, 1, 1);
        assertEquals("耳机 头戴式", text(activity, R.id.tv_search_keyword));

        // back to editing: the keyboard's search key searches too; an empty keyword is ignored
        activity.findViewById(R.id.tv_search_keyword).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_word_relative).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_search_keyword_bac).getVisibility());
        EditText edit = activity.findViewById(R.id.edt_search_keyword);
        edit.setText("零食");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("零食", text(activity, R.id.tv_search_keyword));
        send(activity, "   ");
        assertEquals("零食", text(activity, R.id.tv_search_keyword));
        send(activity, "耳机");
        assertEquals(Arrays.asList("耳机", "零食", "耳机 头戴式"), tags(activity, R.id.flowlayout_search_history));
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void historyShowsOnEveryResumeAndClearEmptiesIt() {
        ActivityController<GoodsSearchProActivity> first = open("连衣裙", "连衣裙");
        send(first.get(), "耳机");
        first.pause().stop();
        send(open("连衣裙", "连衣裙").get(), "零食");
        first.restart().resume();
        assertEquals(Arrays.asList("零食", "耳机"), tags(first.get(), R.id.flowlayout_search_history));
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.linear_history_list).getVisibility());

        first.get().findViewById(R.id.linear_clear_history).performClick();
        assertEquals(View.GONE, first.get().findViewById(R.id.linear_history_list).getVisibility());
        GoodsSearchProActivity again = open("连衣裙", "连衣裙").get();
        assertEquals(0, tags(again, R.id.flowlayout_search_history).size());
        assertEquals(View.GONE, again.findViewById(R.id.linear_history_list).getVisibility());
    }

    @Test
    public void backHidesTheKeyboardAndClosesThePage() {
        GoodsSearchProActivity activity = open("连衣裙", "连衣裙").get();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(activity.findViewById(R.id.edt_search_keyword), 0);
        activity.findViewById(R.id.linear_left_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheApiDownTheTagListsStayHiddenAndSearchStillWorks() throws Exception {
        System.setProperty(ApiClient.URL_PROPERTY, "http://127.0.0.1:1/");
        // an error the page leaves unhandled would reach the main thread's uncaught handler
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        GoodsSearchProActivity activity = open("连衣裙", "连衣裙").get();
        try {
            send(activity, "耳机");
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Arrays.asList(), crashes);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_hot_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_word_relative).getVisibility());
        assertEquals(Arrays.asList("耳机"), tags(activity, R.id.flowlayout_search_history));
    }
}
