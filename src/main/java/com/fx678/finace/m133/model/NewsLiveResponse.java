package com.fx678.finace.m133.model;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getStockNewsFlash (capture/stocknewsflash.php).
 */
public class NewsLiveResponse implements Serializable {
    public int code;
    public String msg;
}
