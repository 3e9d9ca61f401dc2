package com.fx678.finace.trading.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * A quote as shown on the trading panels: the last two digits, the ones that move, drawn larger.
 */
public class PriceTextFormatter {

    public static CharSequence format(String price) {
        if (price == null || price.length() < 2) {
            return price == null ? "" : price;
        }
        SpannableString s = new SpannableString(price);
        s.setSpan(new RelativeSizeSpan(1.3f), price.length() - 2, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
