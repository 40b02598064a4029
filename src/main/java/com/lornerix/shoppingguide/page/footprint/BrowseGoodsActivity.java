package com.lornerix.shoppingguide.page.footprint;

import android.support.v7.app.AppCompatActivity;

/**
 * The goods the user has browsed (footprint), opened from the home and personal pages. It shows
 * its title.
 */
public class BrowseGoodsActivity extends AppCompatActivity {
}
