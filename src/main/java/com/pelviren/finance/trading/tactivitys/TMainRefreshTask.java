package com.pelviren.finance.trading.tactivitys;

import java.util.TimerTask;

/**
 * The hub's periodic refresh: runs on the Timer's thread and hands the work to the hub's handler.
 */
class TMainRefreshTask extends TimerTask {

    private final TMainA activity;

    TMainRefreshTask(TMainA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(TMainHandler.REFRESH);
    }
}
