package com.pelviren.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.RequestSender;

/**
 * Ends the trading session (extras username, token, marketcode): tells the server, forgets the
 * session, the quotes and the orders, and tells the screens (userStateChange logout, tmainclose).
 */
public class TLogoutIS extends IntentService {

    public TLogoutIS() {
        super("TLogoutIS");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            RequestSender.execute(this, "Logout|" + intent.getStringExtra("username") + "|" + intent.getStringExtra("token"));
        } catch (Exception e) {
            // the session ends here whether or not the server heard of it
        }
        AccountUtils.clear(this);
        ConfigLock.getInstance().clear();
        OrderCache.instance = null;
        sendBroadcast(new Intent("android.intent.action.fx678trading.userStateChange")
                .putExtra("userStateType", "userStateTypeLogOut"));
        sendBroadcast(new Intent("android.intent.action.fx678trading.tmainclose"));
    }
}
