package com.fx678.finace.m000.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of this version's screens.
 */
public class BaseACA extends AppCompatActivity {

    /** The screen's context; inside a tab host the host activity, which owns the window for dialogs. */
    public Context getContext() {
        return getParent() != null ? getParent() : this;
    }

    /** Colours the status bar with a colour resource. */
    protected void setNotifyWindowColor(int colorRes) {
        WindowColors.setStatusBarColor(this, colorRes);
    }
}
