package com.fx678.finace.trading.callback;

import com.fx678.finace.trading.tdata.TUserOrderItem;

/**
 * A tap on an order row of the account page: type 2 an open position, 4 a pending order.
 */
public interface OrderCallback {
    void onOrderUpdate(TUserOrderItem order, int position, int type);
}
