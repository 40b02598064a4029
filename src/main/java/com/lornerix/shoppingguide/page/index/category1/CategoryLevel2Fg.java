/*
 * Shows one category page. newInstance stores the page in the arguments Bundle and inflateLayout
 * makes a bare RecyclerView the root. initViews then reads the page back and wires a three-column
 * grid whose span lookup asks the adapter for each item's type. lazyLoad does nothing, since every
 * item comes with the page.
 */
package com.lornerix.shoppingguide.page.index.category1;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lornerix.shoppingguide.page.index.category1.adapter.RecCategoryLevel2Adapter;
import com.lornerix.shoppingguide.page.index.category1.bean.CategoryLevel2Base;
import com.lornerix.shoppingguide.ui.fragment.base.BaseFragment;

/**
 * One category's page in the category tab's vertical pager: its items in a grid of three columns,
 * the header and banner each across a whole row.
 */
public class CategoryLevel2Fg extends BaseFragment {
    private static final String ARG_PAGE = "category_level2";

    /**
     * Passing the page through the arguments rather than a field lets the framework rebuild the
     * fragment with its data, so the page must be Serializable.
     */
    public static CategoryLevel2Fg newInstance(CategoryLevel2Base page) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, page);
        CategoryLevel2Fg fragment = new CategoryLevel2Fg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no layout file: the root is the grid itself, cast back in initViews.
        rootView = new RecyclerView(getActivity());
    }

    @Override
    protected void initViews() {
        final RecCategoryLevel2Adapter adapter = new RecCategoryLevel2Adapter(
                ((CategoryLevel2Base) getArguments().getSerializable(ARG_PAGE)).getCategoryLevel2());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A sub-class takes one of three spans and anything else takes all three. For
                // example, header, banner and four sub-classes give the rows: header | banner |
                // three sub-classes | one sub-class.
                return adapter.getItemViewType(position) == RecCategoryLevel2Adapter.TYPE_SUB_CLASS ? 1 : 3;
            }
        });
        RecyclerView grid = (RecyclerView) rootView;
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
    }
}
