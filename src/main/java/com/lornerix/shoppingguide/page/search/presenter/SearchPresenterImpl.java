/*
 * loadHistory runs on each resume: it wires the search bar and redraws the history. The two load
 * methods request the tag lists. Every tap on a tag, a related word, the search icon or the
 * keyboard's search key goes back through the view's searchKeyword. search rewrites the stored
 * history, switches the bar from editing to showing the keyword, and asks for related words. All
 * answers pass through request, which reduces the entries to names on the main thread. The edit
 * frame's visibility and the shown keyword decide whether a related-words answer is still wanted.
 */
package com.lornerix.shoppingguide.page.search.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.google.gson.Gson;
import com.lornerix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.network.ShopApi;
import com.lornerix.shoppingguide.page.search.GoodsSearchProActivity;
import com.lornerix.shoppingguide.page.search.SearchView;
import com.lornerix.shoppingguide.page.search.bean.ResponseSearchWords;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.keyboard.KeyboardUtil;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The search page's presenter: the prompt handed in by the page that opened the search, the hot
 * words and search categories from the shop API, the search history kept in the device's
 * preferences (latest first, each word once) and the related words of each search.
 */
public class SearchPresenterImpl implements SearchPresenter {
    /**
     * The history is stored under this file and key as one JSON array of strings, latest first.
     */
    private static final String HISTORY_PREFS = "search_history";
    private static final String HISTORY_KEY = "words";

    private final SearchView view;
    /**
     * One API instance serves the presenter's whole lifetime.
     */
    private final ShopApi api = ApiClient.create("http://api.shop.example/");

    public SearchPresenterImpl(SearchView view) {
        this.view = view;
    }

    /**
     * Runs on every resume, the first one just after the view is built, so the search bar gets
     * its prompt and listeners here too.
     */
    @Override
    public void loadHistory() {
        // Setting a listener again replaces the previous one, so rewiring on each resume doesn't
        // pile up listeners.
        initSearchBar();
        showHistory();
    }

    private void showHistory() {
        List<String> history = readHistory();
        // The history block hides when no word is stored.
        view.getHistoryListLayout().setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        view.getHistoryFlowLayout().setAdapter(tagAdapter(history));
    }

    @Override
    public void loadHotSearch() {
        showTags(api.getHotSearchWords(params("search/hot-words")), view.getHotListLayout(), view.getHotFlowLayout());
    }

    @Override
    public void loadCategories() {
        showTags(api.getSearchCategories(params("search/categories")), view.getCategoryListLayout(),
                view.getCategoryFlowLayout());
    }

    @Override
    public void search(Goods_Search_Hot_New keyword) {
        final String word = keyword.getName();
        List<String> history = readHistory();
        // Moving the word to the front keeps each word once. With history [b, a, c], searching a
        // gives [a, b, c]; searching a new word d gives [d, b, a, c].
        history.remove(word);
        history.add(0, word);
        saveHistory(history);
        showHistory();
        // The edit frame hides, showing the searched keyword in the text frame under it, until the
        // keyword is tapped.
        view.getSearchEditBackLayout().setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(view.getSearchEditText(), 0);
        Map<String, String> params = params("search/related-words");
        // The keyword is encoded the same way as the route.
        params.put("keyword", RequestParamsUtil.encode(word));
        request(api.getRelatedSearchWords(params), new Action1<List<String>>() {
            @Override
            public void call(List<String> words) {
                // A reply that comes after another search, or after going back to editing, is dropped.
                if (view.getSearchEditBackLayout().getVisibility() == View.VISIBLE
                        || !word.equals(view.getSearchKeywordTextView().getText().toString())) {
                    return;
                }
                ListView list = view.getRelativeSearchListView();
                // Each word shows as a plain row. The item taps wired in initSearchBar search the
                // tapped word.
                list.setAdapter(new ArrayAdapter<>(view.getHostActivity(), android.R.layout.simple_list_item_1, words));
                // With no related words the list block stays hidden.
                view.getSearchWordLayout().setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initSearchBar() {
        // The opener's keyword may be absent, which leaves the layout's hint. When it is present,
        // its describe text is preferred, and its name is used when describe is empty.
        Goods_Search_Hot_New from = (Goods_Search_Hot_New) view.getIntent()
                .getSerializableExtra(GoodsSearchProActivity.EXTRA_SEARCH_DATA);
        if (from != null) {
            view.getSearchEditText().setHint(TextUtils.isEmpty(from.getDescribe()) ? from.getName() : from.getDescribe());
        }
        view.getRightIconLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon and the keyboard's search key both search the typed keyword.
                view.searchKeyword(view.getKeyword());
            }
        });
        view.getSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false hands any other editor
                // action to default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                view.searchKeyword(view.getKeyword());
                return true;
            }
        });
        // Tapping the searched keyword goes back to editing it, over the tags.
        view.getSearchKeywordTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getSearchEditBackLayout().setVisibility(View.VISIBLE);
                // The related list hides too. The late-answer check in search then drops any reply
                // still on its way.
                view.getSearchWordLayout().setVisibility(View.GONE);
                view.getSearchEditText().requestFocus();
            }
        });
        view.getClearHistoryLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty array rather than removing the key; readHistory returns
                // an empty list for both.
                saveHistory(new ArrayList<String>());
                showHistory();
            }
        });
        view.getRelativeSearchListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Related words are plain strings, as the adapter set in search holds them.
                view.searchKeyword((String) parent.getItemAtPosition(position));
            }
        });
    }

    private Map<String, String> params(String route) {
        Map<String, Object> data = new HashMap<>();
        data.put("r", RequestParamsUtil.encode(route));
        return RequestParamsUtil.buildParams(data, view.getHostActivity());
    }

    /**
     * Fills the flow layout with the words and shows their list; with no words the list stays
     * hidden.
     */
    private void showTags(Observable<ResponseSearchWords> call, final LinearLayout listLayout, final TagFlowLayout flowLayout) {
        request(call, new Action1<List<String>>() {
            @Override
            public void call(List<String> words) {
                // A new adapter replaces the old tags.
                flowLayout.setAdapter(tagAdapter(words));
                listLayout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void request(Observable<ResponseSearchWords> call, final Action1<List<String>> onWords) {
        // The network work runs on io and the answer on main. Entries are reduced to their names,
        // in order, before onWords runs. Errors are only logged, which leaves the lists as they
        // were.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseSearchWords>() {
                    @Override
                    public void call(ResponseSearchWords response) {
                        List<String> words = new ArrayList<>();
                        for (Goods_Search_Hot_New word : response.getData()) {
                            words.add(word.getName());
                        }
                        onWords.call(words);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("SearchPresenterImpl-error-->" + throwable);
                    }
                });
    }

    /**
     * One tag a word; tapping it searches the word.
     */
    private TagAdapter<String> tagAdapter(List<String> words) {
        return new TagAdapter<String>(words) {
            @Override
            public View getView(TagFlowLayout parent, int position, final String word) {
                // attachToRoot is false, so the inflated tag takes the parent's layout params and
                // is returned for the adapter's caller to place.
                TextView tag = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_tag, parent, false);
                tag.setText(word);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.searchKeyword(word);
                    }
                });
                return tag;
            }
        };
    }

    private SharedPreferences history() {
        // The history is private to the app and is read fresh on every access.
        return view.getHostActivity().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
    }

    private List<String> readHistory() {
        // A missing key reads as "[]", so first use gives an empty list. The array is copied into
        // an ArrayList because Arrays.asList is fixed-size, and search removes and inserts.
        String[] words = new Gson().fromJson(history().getString(HISTORY_KEY, "[]"), String[].class);
        return new ArrayList<>(Arrays.asList(words));
    }

    private void saveHistory(List<String> words) {
        // apply writes in the background, but the in-memory preferences hold the new value at
        // once, so the readHistory in the following showHistory sees it.
        history().edit().putString(HISTORY_KEY, new Gson().toJson(words)).apply();
    }
}
