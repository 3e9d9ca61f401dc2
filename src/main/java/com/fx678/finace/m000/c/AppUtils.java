package com.fx678.finace.m000.c;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.fx678.finace.m000.util.NetworkUtil;

import java.io.File;

/**
 * Device checks and the clean-up made when the app exits.
 */
public class AppUtils {

    /** Free space of the (external) storage in KB. */
    public static long getFreeSpace() {
        return Environment.getExternalStorageDirectory().getUsableSpace() / 1024;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** Deletes the app's cache files. */
    public static void cleanup(Activity activity) {
        deleteChildren(activity.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }
}
