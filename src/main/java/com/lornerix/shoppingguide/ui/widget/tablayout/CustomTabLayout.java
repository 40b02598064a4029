/*
 * Turns a ViewPager's pages into a row of tappable text tabs inside one horizontal LinearLayout,
 * the scroll view's only child. setViewPager must come first: it subscribes to the pager and
 * builds the tabs. Each later page selection, whether from a swipe or a tab tap, runs
 * onPageSelected, which sets the mark and text sizes and scrolls the row.
 */
package com.lornerix.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.util.common.DimenUtil;

/**
 * A scrolling strip of tabs for a ViewPager: one tab a page, named by the adapter's page titles.
 * Tapping a tab shows its page; the selected page's tab is marked and scrolled to the strip's
 * start, moved by the scroll offset.
 */
public class CustomTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout strip;
    private ViewPager viewPager;
    /**
     * These take effect at the next onPageSelected, so setting them before setViewPager styles the
     * tabs from the start.
     */
    private float selectedTextSize = 16;
    private float textSize = 14;
    /**
     * This is added to the target tab's left edge; with -40, the row stops 40 px before the tab.
     */
    private int scrollOffset;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The text sizes in sp of the selected tab and of the others.
     */
    public void setTabTextSize(float selectedSp, float sp) {
        selectedTextSize = selectedSp;
        textSize = sp;
    }

    /**
     * Pixels added to the selected tab's left edge where the strip scrolls to; negative keeps a part
     * of the tab before it in view.
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    /**
     * Makes the tabs for the pager's pages, again each time its pages change.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Removing before adding keeps a repeated call with the same pager from subscribing twice.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        // Old tabs go first, so each call leaves exactly one tab per page of the pager's current
        // adapter.
        strip.removeAllViews();
        int padding = DimenUtil.dp2px(10);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(getResources().getColorStateList(R.color.selector_index_tab));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; the tab mark changes when the pager calls
                    // onPageSelected back.
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // A first pass is needed because the listener is not called for the page that is already
        // showing.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectedTextSize : textSize);
        }
        // This guard skips scrolling for a position with no tab, for example if the adapter grew
        // after the tabs were built.
        if (position < strip.getChildCount()) {
            smoothScrollTo(strip.getChildAt(position).getLeft() + scrollOffset, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
