/*
 * Shows and hides a ProgressDialog that the caller owns. Either call does nothing on null, and
 * nothing on a dialog already in the wanted state.
 */
package com.fx678.finace.trading.util;

import android.app.ProgressDialog;

/**
 * Shows and hides the trading screens' progress dialogs.
 */
public class ProgressDialogHelper {

    private static ProgressDialogHelper instance;

    public static synchronized ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void showProgress(ProgressDialog dialog, String message) {
        if (dialog == null) {
            return;
        }
        // The message and cancelable are set on every call, so calling again on a showing dialog
        // only updates its text.
        dialog.setMessage(message);
        dialog.setCancelable(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissProgress(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
