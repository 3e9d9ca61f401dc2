package com.fx678.finace.m133.model;

import com.fx678.finace.m132.data.NewsLive;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of FinanceApi.getStockNewsFlash (capture/stocknewsflash.php).
 */
public class NewsLiveResponse implements Serializable {
    public int code;
    public String msg;
    /** The flashes, newest first. */
    public ArrayList<NewsLive> data;
    /** 1 when older flashes follow. */
    public int more;
}
