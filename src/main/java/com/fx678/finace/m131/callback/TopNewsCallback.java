package com.fx678.finace.m131.callback;

/** A list screen's title and ad slot, set by the list fragment it hosts. */
public interface TopNewsCallback {
	void setTopNewsTitle(String title);

	void openReferenceAD(String adKey);
}
