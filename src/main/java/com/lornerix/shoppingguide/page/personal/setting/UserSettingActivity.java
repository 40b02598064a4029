package com.lornerix.shoppingguide.page.personal.setting;

import android.support.v7.app.AppCompatActivity;

/**
 * The user's settings, opened from the personal page. It shows its title.
 */
public class UserSettingActivity extends AppCompatActivity {
}
