package com.fx678.finace.m000.callback;

/** A screen's progress indicator, driven by the fragments that load data. */
public interface LoadingCallback {
	void progressVisible();

	void progressGone();
}
