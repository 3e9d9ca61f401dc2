/*
 * Top-level Gson result of a news request; the JSON "data" array fills listNews, and int fields
 * absent from the JSON stay 0.
 */
package com.fx678.finace.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable{
    public int code;
    public String msg;
    @SerializedName("data")
    public List<NewsItem> listNews;
    public String timestamp;
    public int more; //是否有更多
    public int refresh;
}
