package com.fx678.finace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application: the other version's application (push set-up) plus what this version's screens
 * call on it.
 */
public class MyApplication extends com.mimera.finance.MyApplication {

    /** Whether the main screen (MainA) is running. */
    public static boolean isMainRunning = false;

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /** The application context (for helpers called without one, such as ApiClient). */
    public static Context getAppContext() {
        return appContext;
    }

    /** Shows a short message; callable from any thread. */
    public static void setToast(final String text) {
        if (appContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
