/*
 * Supplies a vertical tab layout with its tab count and, for each position, a tab's height,
 * offset, item and badge.
 */
package com.lornerix.shoppingguide.page.index.category1.widget.verticaltablayout;

public interface VerticalTabProvider {
    public int getCount();

    public int getTabHeight(int position);

    public int getTabOffset(int position);

    public VerticalTabLayout.TabItem getTab(int position);

    public VerticalTabLayout.TabIndicator getBadge(int position);
}
