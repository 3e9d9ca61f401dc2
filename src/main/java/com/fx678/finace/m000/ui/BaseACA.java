package com.fx678.finace.m000.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of this version's screens.
 */
public class BaseACA extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    /** Colours the status bar with a colour resource. */
    protected void setNotifyWindowColor(int colorRes) {
        WindowColors.setStatusBarColor(this, colorRes);
    }
}
