/*
 * Status bar helpers used by BaseACA and BaseTabActivity.
 */
package com.fx678.finace.m000.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Status bar helpers shared by the base screens.
 */
final class WindowColors {

    private WindowColors() {
    }

    static void setStatusBarColor(Activity activity, int colorRes) {
        // Window.setStatusBarColor exists only from API 21, so older systems keep their default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    static int statusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimen by name and returns 0 when the system
        // has none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
