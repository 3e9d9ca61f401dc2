package com.fx678.finace.trading.tdata;

import android.text.TextUtils;

/**
 * The account summary of the account page: TUserdataitem's values under the names the page reads,
 * parsed from the server's "account|equity|floatpl|available|used|frozen|frozenCommission|risk"
 * text (after the account id).
 */
public class TUserInfoItem extends TUserdataitem {

    private String accountId;

    /** The summary in the text, or null when the text holds no summary (such as an error code). */
    public static TUserInfoItem parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] f = text.trim().split("\\|");
        if (f.length < 9) {
            return null;
        }
        TUserInfoItem item = new TUserInfoItem();
        item.accountId = f[0];
        item.setName(f[1]);
        item.setCurrentequity(f[2]);
        item.setFloatpl(f[3]);
        item.setAvailablemargin(f[4]);
        item.setUsedmargin(f[5]);
        item.setFrozenmargin(f[6]);
        item.setFrozencommission(f[7]);
        item.setRiskrate(f[8]);
        return item;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccount() {
        return getName();
    }

    public String getCurrenteQuity() {
        return getCurrentequity();
    }

    public String getFloatProfitLoss() {
        return getFloatpl();
    }

    public String getAvailableMargin() {
        return getAvailablemargin();
    }

    public String getUsedMargin() {
        return getUsedmargin();
    }

    public String getFrozenMargin() {
        return getFrozenmargin();
    }

    public String getFrozenCommission() {
        return getFrozencommission();
    }
}
