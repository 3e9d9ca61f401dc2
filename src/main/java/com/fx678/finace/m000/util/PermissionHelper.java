/*
 * Requests runtime permissions and runs the app's upgrade check. checkUpgrade signs a version
 * query with the installed versionCode and the current time; a newer reply starts a download on a
 * background thread. The main thread then hands the file's path to the callback and, for an
 * Activity context, asks for storage permission with REQUEST_INSTALL.
 */
package com.fx678.finace.m000.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.fx678.finace.MyApplication;
import com.fx678.finace.m000.version.UpgradeCallback;
import com.fx678.finace.m001.b.ImageDownloadTask;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;

import java.io.File;

import rx.Subscriber;

/**
 * Runtime permissions and the app upgrade check.
 */
public class PermissionHelper {

    /** Request code of the storage permission that installs a downloaded upgrade. */
    public static final int REQUEST_INSTALL = 13;

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Asks the server for the newest version. When it is newer than the installed versionCode, the
     * package is downloaded, handed to the callback, and (from an Activity) the storage permission
     * is asked with request code 13, whose grant installs it. told = tell the user when no upgrade
     * is there.
     */
    public static void checkUpgrade(final Context context, final boolean told, final UpgradeCallback callback) {
        // Read once, so the version that is signed, the version that is sent and the version
        // compared in onNext are the same value.
        final int installed = installedVersion(context);
        String packageName = context.getPackageName();
        String version = String.valueOf(installed);
        String time = DateFormatter.getTime(context);
        // The signed text joins package name, platform, version and time with no separator; for
        // package a.b, version 42 and time 100 it is a.bandroid42100.
        String sign = DateFormatter.sign(packageName + "android" + version + time);
        RxExecutor.execute(ApiClient.getInstance().getService(context)
                .getAppVersion("YOUR_API_KEY", packageName, "android", version, time, sign), new Subscriber<RestModel.VersionInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures stay silent unless the user asked for the check.
                if (told) {
                    MyApplication.setToast("检查更新失败");
                }
            }

            @Override
            public void onNext(RestModel.VersionInfo info) {
                if (isNewer(info, installed)) {
                    download(context, info, callback);
                } else if (told) {
                    MyApplication.setToast("已是最新版本");
                }
            }
        });
    }

    /** Whether the reply names a version newer than the installed one. */
    public static boolean isNewer(RestModel.VersionInfo info, int installed) {
        // Without a version code or a download url there is nothing to install, so the reply
        // counts as not newer.
        if (info == null || info.versioncode == null || info.url == null || info.url.length() == 0) {
            return false;
        }
        try {
            // A versioncode of " 57 " trims to 57, which is newer than an installed 56;
            // non-numeric text gives false.
            return Integer.parseInt(info.versioncode.trim()) > installed;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void download(final Context context, final RestModel.VersionInfo info, final UpgradeCallback callback) {
        // getExternalFilesDir gives null when external storage is unavailable, so the package then
        // goes under the internal files directory.
        File dir = context.getExternalFilesDir("upgrade");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "upgrade");
        }
        // Named by package and version, so a later check for the same version finds the existing
        // file and skips the download.
        final File apk = new File(dir, context.getPackageName() + "-" + info.versioncode + ".apk");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!apk.exists()) {
                        ImageDownloadTask.download(info.url, apk);
                    }
                } catch (Exception e) {
                    // A failed download ends the thread without calling the callback or asking for
                    // permission.
                    return;
                }
                // The callback and the permission request run on the main thread, posted from the
                // download thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onApkReady(apk.getPath());
                        if (context instanceof Activity) {
                            requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_INSTALL);
                        }
                    }
                });
            }
        }).start();
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An installed version of 0 makes any positive reported version code newer.
            return 0;
        }
    }
}
