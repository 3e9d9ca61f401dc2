package com.fx678.finace.trading.listener;

/**
 * Implemented by the activity hosting the order panels: shows the outcome of a trade command.
 */
public interface TradeMessageListener {
    void showMsg(String title, String content);
}
