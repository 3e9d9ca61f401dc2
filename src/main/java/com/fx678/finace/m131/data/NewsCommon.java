/*
 * A Gson-mapped news entry with the same JSON fields as NewsItem but without its local state, and
 * not Serializable.
 */
package com.fx678.finace.m131.data;

import com.google.gson.annotations.SerializedName;

public class NewsCommon {
    public String advert;
    public String clickcount;
    public String flag;
    public String key;
    public String nid;// 新闻ID
    public String picture; // 缩略图
    public String publish; // 发布时间
    public String style;
    public String title; // 标题
    public String url;
    @SerializedName("feature")
    public NewsFeature newsFeature;
}
