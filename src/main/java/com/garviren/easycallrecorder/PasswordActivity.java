/*
 * Opens the password screen by placing a PasswordFrag, with a "login" flag set to true in its
 * arguments, as the whole content of this activity.
 */
package com.garviren.easycallrecorder;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.garviren.easycallrecorder.fragments.PasswordFrag;

public class PasswordActivity extends FragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putBoolean("login",true);
        FragmentManager fm = getSupportFragmentManager();
        PasswordFrag changeFragment = new PasswordFrag();
        changeFragment.setArguments(bundle);
        // No layout is inflated, and the fragment goes straight into the window's root content
        // container.
        fm.beginTransaction().replace(android.R.id.content, changeFragment).commit();
    }
}
