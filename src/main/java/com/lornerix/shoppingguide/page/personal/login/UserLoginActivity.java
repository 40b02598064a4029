package com.lornerix.shoppingguide.page.personal.login;

import android.support.v7.app.AppCompatActivity;

/**
 * The login screen; the favorites and personal pages open it when no user is logged in.
 */
public class UserLoginActivity extends AppCompatActivity {
}
