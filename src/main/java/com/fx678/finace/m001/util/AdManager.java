package com.fx678.finace.m001.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m131.image.ImageLoader;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fills advert views. The server's advert data (fx678/17/general/advert.php) is kept in the
 * "com.fx678.finance.ad" prefs, one advert per key K as key+K (= K), title+K, image_url+K, url+K
 * and v+K; a view shows the stored advert of its key, or is hidden when there is none.
 */
public class AdManager {

    public static final String PREFS = "com.fx678.finance.ad";

    static class Advert {
        String key;
        String title;
        String image_url;
        String url;
        String v;
    }

    static class AdvertResponse {
        int code;
        String msg;
        List<Advert> data;
    }

    /** A header advert. */
    public static void loadAd(Context context, View view, String key) {
        load(context, view, key);
    }

    /** The advert row of the news list. */
    public static void loadItemAd(Context context, View view, String key) {
        load(context, view, key);
    }

    private static void load(final Context context, final View view, final String key) {
        if (view == null) {
            return;
        }
        show(context, view, key);
        final Handler main = new Handler(Looper.getMainLooper());
        final String address = requestUrl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AdvertResponse response = fetch(address);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.code == 0 && response.data != null) {
                            store(context, response.data);
                            show(context, view, key);
                        }
                    }
                });
            }
        }).start();
    }

    /** The stored advert of the key, or null: an advert exists when the pref key+K holds K. */
    static String[] stored(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!key.equals(prefs.getString("key" + key, ""))) {
            return null;
        }
        return new String[]{prefs.getString("title" + key, ""), prefs.getString("image_url" + key, ""),
                prefs.getString("url" + key, "")};
    }

    static void store(Context context, List<Advert> adverts) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Advert a : adverts) {
            editor.putString("key" + a.key, a.key)
                    .putString("title" + a.key, a.title)
                    .putString("image_url" + a.key, a.image_url)
                    .putString("url" + a.key, a.url)
                    .putString("v" + a.key, a.v);
        }
        editor.apply();
    }

    private static void show(final Context context, View view, final String key) {
        final String[] ad = stored(context, key);
        if (ad == null) {
            view.setVisibility(View.GONE);
            return;
        }
        ImageView image;
        if (view instanceof ImageView) {
            image = (ImageView) view;
        } else {
            ViewGroup group = (ViewGroup) view;
            image = (ImageView) group.findViewById(R.id.home_ad_image);
            if (image == null) {
                image = new ImageView(context);
                image.setId(R.id.home_ad_image);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                group.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        view.setVisibility(View.VISIBLE);
        image.setContentDescription(ad[0]);
        ImageLoader.load(context, ad[1], image, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.openLink(context, key, ad[0], ad[2]);
            }
        });
    }

    private static String requestUrl(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String time = DateFormatter.getTime(context);
        String w = String.valueOf(dm.widthPixels);
        String h = String.valueOf(dm.heightPixels);
        return context.getString(R.string.server_http_base) + "fx678/17/general/advert.php?s=YOUR_API_KEY&w=" + w
                + "&h=" + h + "&time=" + time + "&key=" + DateFormatter.sign(w + h + time);
    }

    private static AdvertResponse fetch(String address) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            try {
                Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                return new Gson().fromJson(reader, AdvertResponse.class);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
