/*
 * Finishes the activity handed to its constructor on every broadcast it receives, whatever the
 * intent carries.
 */
package com.pelviren.finance.trading.tactivitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "tmainclose": closes the trading screen that registered it.
 */
class BR_TabHostClose extends BroadcastReceiver {

    private final Activity activity;

    BR_TabHostClose(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
