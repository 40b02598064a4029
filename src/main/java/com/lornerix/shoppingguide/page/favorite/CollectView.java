/*
 * Interface through which CollectPresenterImpl reaches the favorites page's widgets without
 * knowing the fragment. Each getter returns the live view, so calls made after the views are gone
 * return null. The presenter checks only getRecyclerGoodsList to tell whether the views are still
 * bound before touching the rest.
 */
package com.lornerix.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * The favorites page as its presenter sees it: the host activity and the page's views (the goods
 * list, the invalid and all rows of manage mode, the delete row, the loading, error and not-login
 * layouts). In IndexCollectFragment the views are null before binding and after onDestroyView.
 */
public interface CollectView {
    /**
     * Serves as the Context for the adapter, colours, toasts and login checks, and as the starter
     * of the login screen.
     */
    Activity getHostActivity();

    RecyclerView getRecyclerGoodsList();

    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayout getInvalidBaseLayout();

    LinearLayout getInvalidCbxLayout();

    CheckBox getCheckboxCollectInvalid();

    TextView getCollectInvalidRemind();

    TextView getCollectInvalidBracket1();

    TextView getInvalidNumText();

    TextView getCollectInvalidBracket2();

    LinearLayout getAllBaseLayout();

    LinearLayout getAllCbxLayout();

    CheckBox getCheckboxCollectAll();

    TextView getCollectAllRemind();

    TextView getAllBracket1Text();

    TextView getAllNumText();

    TextView getAllBracket2Text();

    LinearLayout getCollectDeleteLayout();

    LinearLayout getCollectManageLayout();

    TextView getCollectManageText();

    LinearLayout getLoadingLayout();

    TextView getLoadingMessage();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();

    LinearLayout getNotLoginLayout();
}
