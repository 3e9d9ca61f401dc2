package com.fx678.finace.trading.common;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Account and order amounts (equity, margins, P/L, lots) with two decimals; text that is no number
 * is shown as it is.
 */
public class TradeFormatUtils {

    public static String formatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
