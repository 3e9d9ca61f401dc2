package com.fx678.finace.trading.common;

import com.fx678.finace.trading.tdata.TUserInfoItem;
import com.fx678.finace.trading.tdata.TUserOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's summary, open positions and pending orders as last read from the trade server. The
 * order lists arrive as text, one record per line (fields separated by "|", see TUserOrderItem).
 */
public class OrderCache {

    public static OrderCache instance;

    private TUserInfoItem userInfo;
    private List<TUserOrderItem> openOrders = new ArrayList<>();
    private List<TUserOrderItem> pendingOrders = new ArrayList<>();

    public static synchronized OrderCache getInstance() {
        if (instance == null) {
            instance = new OrderCache();
        }
        return instance;
    }

    public synchronized void reset() {
        openOrders = new ArrayList<>();
        pendingOrders = new ArrayList<>();
    }

    public synchronized TUserInfoItem getUserInfo() {
        return userInfo;
    }

    public synchronized void setUserInfo(String text) {
        TUserInfoItem item = TUserInfoItem.parse(text);
        if (item != null) {
            userInfo = item;
        }
    }

    /** Open positions (type "1"). */
    public synchronized List<TUserOrderItem> getOpenOrders() {
        return new ArrayList<>(openOrders);
    }

    /** Pending orders (type "2"). */
    public synchronized List<TUserOrderItem> getPendingOrders() {
        return new ArrayList<>(pendingOrders);
    }

    public synchronized void setOpenOrders(String text) {
        openOrders = parse("1", text);
    }

    public synchronized void setPendingOrders(String text) {
        pendingOrders = parse("2", text);
    }

    /** Records of the given type in the server's text; lines too short for the type are left out. */
    public static List<TUserOrderItem> parse(String type, String text) {
        List<TUserOrderItem> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String line : text.split("\n")) {
            TUserOrderItem item = new TUserOrderItem();
            item.setUserOrderItem(type, line.trim());
            if (!"--".equals(item.getId())) {
                list.add(item);
            }
        }
        return list;
    }
}
