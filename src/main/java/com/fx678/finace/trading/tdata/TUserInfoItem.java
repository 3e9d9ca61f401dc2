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
        String[] fields = text.trim().split("\\|");
        if (fields.length < 9) {
            return null;
        }
        TUserInfoItem item = new TUserInfoItem();
        item.accountId = fields[0];
        item.setName(fields[1]);
        item.setCurrentequity(fields[2]);
        item.setFloatpl(fields[3]);
        item.setAvailablemargin(fields[4]);
        item.setUsedmargin(fields[5]);
        item.setFrozenmargin(fields[6]);
        item.setFrozencommission(fields[7]);
        item.setRiskrate(fields[8]);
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
