/*
 * Starts the system package installer on a downloaded file by viewing its file URI with the
 * package archive MIME type.
 */
package com.fx678.finace.m000.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded package to the system installer.
 */
public class ApkInstaller {

    public static void install(Context context, String apkPath) {
        if (apkPath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
