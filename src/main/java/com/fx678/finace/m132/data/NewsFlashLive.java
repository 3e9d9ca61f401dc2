package com.fx678.finace.m132.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of FinanceApi.getNewsFlashLive (calendar/kx.php): news-flash items.
 */
public class NewsFlashLive implements Serializable {
    public int code;
    public String msg;
    /** The flashes, newest first. */
    public ArrayList<NewsLive> data;
    /** 1 when older flashes follow. */
    public int more;
}
