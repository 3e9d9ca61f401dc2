package com.pelviren.finance.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.trading.listener.TradeMessageListener;

/**
 * Base of the trading screens that host the order panels. A command's success is shown in a
 * dialog; the account summary is reloaded at once (then userInfo is sent) and, when the dialog is closed, the
 * hub shows the positions tab (tmainchangehost) and an order screen closes itself.
 */
public class BaseTradingActivity extends FragmentActivity implements TradeMessageListener {

    public static final String ACTION_USER_INFO = "android.intent.action.fx678trading.userInfo";
    public static final String ACTION_CHANGE_HOST = "android.intent.action.fx678trading.tmainchangehost";

    @Override
    public void showMsg(String title, String content) {
        RequestSender.refreshAccount(getApplicationContext());
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        afterTradeMessage();
                    }
                }).show();
    }

    /** Called when the outcome dialog is closed. */
    protected void afterTradeMessage() {
        sendBroadcast(new Intent(ACTION_CHANGE_HOST).putExtra("tab", 2));
        finish();
    }
}
