package com.pelviren.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "tmainchangehost", sent after a trade command succeeded: the hub shows the tab of the extra "tab"
 * (the positions tab, 2, by default).
 */
class BR_MarketOpenOK extends BroadcastReceiver {

    private final TMainA activity;

    BR_MarketOpenOK(TMainA activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TMainA.tabHost != null && !activity.isFinishing()) {
            TMainA.tabHost.setCurrentTab(intent.getIntExtra("tab", 2));
        }
    }
}
