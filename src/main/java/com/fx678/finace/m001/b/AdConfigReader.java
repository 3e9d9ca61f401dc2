package com.fx678.finace.m001.b;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The key of the launch advert, which depends on the screen size: ADVERT_LAUNCH_<width>_<height>.
 * Its values are kept in the "com.fx678.finance.ad" prefs as key+K, title+K, image_url+K, url+K, v+K.
 */
public class AdConfigReader {

    public static final String LAUNCH_PREFIX = "ADVERT_LAUNCH";

    public static String getBaseKey(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return LAUNCH_PREFIX + "_" + dm.widthPixels + "_" + dm.heightPixels;
    }
}
