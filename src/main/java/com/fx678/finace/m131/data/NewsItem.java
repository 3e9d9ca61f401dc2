/*
 * One news entry parsed by Gson, plus state kept on the device. Because it is Serializable,
 * writing it also writes its NewsFeature, so every FeatureItem in that list must be serializable
 * too, or writing fails.
 */
package com.fx678.finace.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable{
    public String oid;
    public String nid; // 新闻ID
    public String title; // 标题
    public String publish; // 发布时间
    public String picture; // 缩略图
    public String clickcount; // 查看数
    public String style;
    public String flag;
    public String url;
    public String key;
    public String advert;

    @SerializedName("feature")
    public NewsFeature newsFeature;

    /**
     * Set to 0 for every new instance.
     */
    public int readState = 0;//已读 未读

    public String newsColumn; //新闻的栏目

    public String newsCome4;

    public boolean isSpeaking;

	/**
	 * Prints every field. newsFeature appears in Object's class-name-and-hash form, since
	 * NewsFeature has no toString of its own.
	 */
	@Override
	public String toString() {
		return "NewsItem{" +
				"oid='" + oid + '\'' +
				", nid='" + nid + '\'' +
				", title='" + title + '\'' +
				", publish='" + publish + '\'' +
				", picture='" + picture + '\'' +
				", clickcount='" + clickcount + '\'' +
				", style='" + style + '\'' +
				", flag='" + flag + '\'' +
				", url='" + url + '\'' +
				", key='" + key + '\'' +
				", advert='" + advert + '\'' +
				", newsFeature=" + newsFeature +
				", readState=" + readState +
				", newsColumn='" + newsColumn + '\'' +
				", newsCome4='" + newsCome4 + '\'' +
				", isSpeaking=" + isSpeaking +
				'}';
	}
}
