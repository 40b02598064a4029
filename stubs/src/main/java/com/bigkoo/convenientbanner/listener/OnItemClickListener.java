package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the ConvenientBanner library's item click callback, which is not served.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
