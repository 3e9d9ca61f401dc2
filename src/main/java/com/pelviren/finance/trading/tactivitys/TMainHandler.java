/*
 * Handles the hub's REFRESH messages on the main looper. Each message first resolves the session
 * user from the hub's fields, or from the app login when the hub has none. If the trading account
 * is not logged in as that user, it starts TConfigIS.load on a background thread and stops there.
 * Otherwise it requests quotes, refreshes the account and requests open positions. Reply reads
 * each response body, and each result is cached before its matching broadcast is sent.
 */
package com.pelviren.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.m151.util.UserSession;
import com.pelviren.finance.trading.tservice.TConfigIS;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * The hub's refresh on the UI thread: until the session (the hub's extras, or the app's login when
 * the hub has none) is loaded it loads it (as TConfigIS does);
 * then it reloads the trade quotes (priceList), the account summary (userInfo) and the open
 * positions (userOrder).
 */
class TMainHandler extends Handler {

    static final int REFRESH = 1;

    private final TMainA activity;
    /**
     * Stops a second load thread from starting while one runs; refreshes that arrive meanwhile
     * return early. It is set on the main thread and cleared on the load thread, hence volatile.
     */
    private volatile boolean loading;

    TMainHandler(TMainA activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != REFRESH || activity.isFinishing()) {
            return;
        }
        String user = activity.username, token = activity.token;
        // The app's login is used only when the hub has no username, and then the token comes from
        // UserSession too.
        if (user == null && UserSession.isLoggedIn(activity)) { // a tab of the main screen: the app's login
            user = UserSession.getUserId(activity);
            token = UserSession.getToken(activity);
        }
        if (user == null) {
            return;
        }
        // A different logged-in user counts as not logged in, so switching accounts loads a new
        // session.
        if (!AccountUtils.isLoggedIn(activity) || !user.equals(AccountUtils.getUserId(activity))) {
            if (!loading) {
                loading = true;
                final String sessionUser = user, sessionToken = token;
                new Thread() {
                    @Override
                    public void run() {
                        TConfigIS.load(activity.getApplicationContext(), sessionUser, sessionToken, activity.marketCode);
                        // Cleared whatever load returned, so a failed load is tried again on the
                        // next refresh.
                        loading = false;
                    }
                }.start();
            }
            return;
        }
        RequestSender.requestPrices(activity, new Reply() {
            @Override
            void onText(String text) {
                // Only a reply that starts as a JSON array is taken as quotes. Anything else
                // leaves the cached prices alone and sends no broadcast.
                if (text.startsWith("[")) {
                    ConfigLock.getInstance().setPrices(text);
                    activity.sendBroadcast(new Intent("android.intent.action.fx678trading.priceList"));
                }
            }
        });
        RequestSender.refreshAccount(activity);
        RequestSender.requestOrders(activity, "1", new Reply() {
            @Override
            void onText(String text) {
                OrderCache.getInstance().setOpenOrders(text);
                activity.sendBroadcast(new Intent("android.intent.action.fx678trading.userOrder"));
            }
        });
    }

    abstract static class Reply extends Subscriber<ResponseBody> {
        abstract void onText(String text);

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(ResponseBody body) {
            try {
                // Trimming lets the "[" test see the first non-blank character.
                onText(body.string().trim());
            } catch (Exception e) {
                // an unreadable reply changes nothing
            }
        }
    }
}
