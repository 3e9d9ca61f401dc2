package com.fx678.finace.m001.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fx678.finace.m000.util.Navigator;
import com.umeng.analytics.MobclickAgent;

/**
 * Records events (analytics) and the clicks on adverts.
 */
public class EventTracker {

    public static void trackEvent(Context context, String key) {
        MobclickAgent.onEvent(context, key);
    }

    /** Records a click on an advert item (its key; title and url name the advert). */
    public static void trackEvent(Context context, String key, String title, String url) {
        MobclickAgent.onEvent(context, key);
    }

    public static void trackVisit(Context context, String key) {
        MobclickAgent.onEvent(context, key);
    }

    /** Records the click on an advert and opens its page. */
    public static void openLink(Context context, String key, String title, String url) {
        MobclickAgent.onEvent(context, key);
        Navigator.openLink(context, title, url);
    }

    /** Shows the advert of the key in the container. */
    public static void showAd(Context context, RelativeLayout container, String key) {
        AdManager.loadAd(context, container, key);
    }
}
