package com.fx678.finace.m000.ui;

import android.app.TabActivity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the tab host screens.
 */
public class BaseTabActivity extends TabActivity {

    /** Colours the status bar with a colour resource. */
    protected void setNotifyWindowColor(int colorRes) {
        WindowColors.setStatusBarColor(this, colorRes);
    }

    /** Lets the content start under a translucent status bar, padded by the bar's height. */
    protected void setPaddingTopStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View content = findViewById(android.R.id.content);
            content.setPadding(0, WindowColors.statusBarHeight(this), 0, 0);
        }
    }
}
