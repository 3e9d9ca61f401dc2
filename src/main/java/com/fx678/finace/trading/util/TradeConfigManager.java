package com.fx678.finace.trading.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The trade configuration that TConfigIS stores in the "ttrade_config" preferences: the trade codes
 * ("codeList", separated by "|") and per code ("tradeSP" + code + key) the price decimals, lot step
 * ("minvolume"), most lots per order ("maxvolume"), price step and the
 * quote code ("codename"). The buy spread is kept per quote code ("tradeSP" + quote code +
 * "buyspread"), as the quote list reads it.
 */
public class TradeConfigManager {

    public static final String PREFS = "ttrade_config";

    private static TradeConfigManager instance;

    public static synchronized TradeConfigManager getInstance() {
        if (instance == null) {
            instance = new TradeConfigManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private double number(Context context, String code, String key, double dflt) {
        String v = prefs(context).getString("tradeSP" + code + key, "");
        try {
            return TextUtils.isEmpty(v) ? dflt : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public DecimalFormat getDecimalFormat(Context context, String code) {
        int decimals = (int) number(context, code, "decimal", 2);
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString());
    }

    public double getMinVolume(Context context, String code) {
        return number(context, code, "minvolume", 0.01);
    }

    /** The most lots one order may hold. */
    public double getMaxVolume(Context context, String code) {
        return number(context, code, "maxvolume", 100);
    }

    public double getPriceStep(Context context, String code) {
        return number(context, code, "pricestep", 0.01);
    }

    public ArrayList<String> getCodeList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        String codes = prefs(context).getString("codeList", "");
        for (String c : codes.split("\\|")) {
            if (c.length() > 0) {
                list.add(c);
            }
        }
        return list;
    }

    public String getCodeName(Context context, String code) {
        return prefs(context).getString("tradeSP" + code + "codename", code);
    }
}
