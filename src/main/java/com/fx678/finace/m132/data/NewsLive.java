package com.fx678.finace.m132.data;

import java.io.Serializable;

/**
 * One news flash, as listed by kx.php / stocknewsflash.php and pushed on the news-flash UDP channel.
 */
public class NewsLive implements Serializable {
	private String newsid;
	private String newstitle;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String publishtime;
	/** 1..5; above 2 is important. */
	private int importantlevel;
	/** Comma list of keyword codes (Const131.NEWS_KUAI_XUN_KEYWORD_*). */
	private String keyword;
	/** "1": may be read aloud. */
	private String actiontype;

	public String getNewsid() {
		return newsid;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public int getImportantlevel() {
		return importantlevel;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getActiontype() {
		return actiontype;
	}
}
