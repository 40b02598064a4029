package com.lornerix.shoppingguide.page.detail;

import android.support.v7.app.AppCompatActivity;

/**
 * The goods detail page, opened by GoodsDetailNavigator with the goods in its extra. It shows its
 * title.
 */
public class GoodsDetailActivity extends AppCompatActivity {
}
