package com.fx678.finace.m000.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Screen sizes and the home banner's size.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Full width, half as high (the banner pictures are 2:1); the banner sits in a RelativeLayout. */
    public static ViewGroup.LayoutParams getBannerLayoutParams(Context context) {
        int width = getScreenWidth(context);
        return new RelativeLayout.LayoutParams(width, width / 2);
    }
}
