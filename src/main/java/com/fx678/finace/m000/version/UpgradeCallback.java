package com.fx678.finace.m000.version;

/**
 * Told the path of a downloaded upgrade package.
 */
public interface UpgradeCallback {
    void onApkReady(String apkPath);
}
