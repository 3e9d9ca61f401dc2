package com.fx678.finace.network;

import java.io.Serializable;
import java.util.List;

/**
 * A list reply that also tells how many seconds later the list may be refreshed
 * (FinanceApi.getNewsExpertComments).
 *
 * @param <T> the row type
 */
public class RestDataRefresh<T> implements Serializable {
    public String code;
    public String msg;
    public List<T> data;
    public int refresh;
}
