package com.fx678.finace.m132.data;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getNewsFlashLive (calendar/kx.php): news-flash items.
 */
public class NewsFlashLive implements Serializable {
    public int code;
    public String msg;
}
