/*
 * Loads a trading session through three synchronous server calls, Config, AccountInfo and Prices,
 * each sent as a "|"-joined command. load is static and synchronized, so the service and
 * TMainHandler's thread never run it at the same time. onHandleIntent passes the intent's extras
 * to it. The session is stored before any call, the config is committed before the account is
 * read, and the broadcasts go out only after the account reply parses. A failure at any step
 * returns false, and the effects of earlier steps stay.
 */
package com.pelviren.finance.trading.tservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.trading.tdata.TUserInfoItem;
import com.fx678.finace.trading.util.TradeConfigManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * Starts a trading session (extras username, token, marketcode): keeps the session, loads the trade
 * configuration of the market into "ttrade_config" (codes, decimals, lot step, most lots, price
 * step, quote codes, buy spreads), the account summary (and so the account id) and the first trade
 * quotes, and tells the screens (userStateChange login, userInfo, priceList).
 */
public class TConfigIS extends IntentService {

    public TConfigIS() {
        super("TConfigIS");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            load(this, intent.getStringExtra("username"), intent.getStringExtra("token"), intent.getStringExtra("marketcode"));
        }
    }

    /**
     * Gson target for the Config reply, so the field names must match the JSON keys. code is not
     * read here.
     */
    static class Config {
        int code;
        List<Item> data;
    }

    static class Item {
        String code, quoteCode, name;
        int decimal;
        /**
         * These numbers are stored as strings through "" + value: minVolume 0.1 becomes "0.1" and
         * decimal 2 becomes "2".
         */
        double minVolume, maxVolume, priceStep, buySpread;
    }

    /** The loading steps; false when the server refused the session or could not be reached. */
    public static synchronized boolean load(Context context, String username, String token, String marketcode) {
        // Null credentials return before anything is stored.
        if (username == null || token == null) {
            return false;
        }
        // The session stays stored even if a later step fails.
        AccountUtils.setSession(context, username, token);
        try {
            String text = RequestSender.execute(context, "Config|" + marketcode + "|" + username + "|" + token);
            // Any reply not starting with "{" ends the load.
            if (!text.startsWith("{")) {
                return false;
            }
            Config config = new Gson().fromJson(text, Config.class);
            SharedPreferences.Editor editor = context.getApplicationContext()
                    .getSharedPreferences(TradeConfigManager.PREFS, Context.MODE_PRIVATE).edit().clear();
            StringBuilder codes = new StringBuilder();
            for (Item entry : config.data) {
                // Trade codes are joined with "|": codes A and B give "A|B".
                codes.append(codes.length() > 0 ? "|" : "").append(entry.code);
                editor.putString("tradeSP" + entry.code + "decimal", "" + entry.decimal);
                editor.putString("tradeSP" + entry.code + "minvolume", "" + entry.minVolume);
                editor.putString("tradeSP" + entry.code + "maxvolume", "" + entry.maxVolume);
                editor.putString("tradeSP" + entry.code + "pricestep", "" + entry.priceStep);
                editor.putString("tradeSP" + entry.code + "codename", entry.quoteCode);
                // Unlike the other keys, the spread is keyed by the quote code, not the trade
                // code.
                editor.putString("tradeSP" + entry.quoteCode + "buyspread", "" + entry.buySpread);
            }
            editor.putString("codeList", codes.toString()).commit();

            String info = RequestSender.execute(context, "AccountInfo|" + username + "|" + token);
            TUserInfoItem item = TUserInfoItem.parse(info);
            if (item == null) {
                return false;
            }
            AccountUtils.setAccountId(context, item.getAccountId());
            OrderCache.getInstance().setUserInfo(info);
            context.sendBroadcast(new Intent("android.intent.action.fx678trading.userStateChange")
                    .putExtra("userStateType", "userStateTypeLogin"));
            context.sendBroadcast(new Intent("android.intent.action.fx678trading.userInfo").putExtra("userInfoData", info));

            String prices = RequestSender.execute(context, "Prices|" + username + "|" + token);
            // A prices reply that is not a JSON array is skipped, and load still returns true.
            if (prices.startsWith("[")) {
                ConfigLock.getInstance().setPrices(prices);
                context.sendBroadcast(new Intent("android.intent.action.fx678trading.priceList"));
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
