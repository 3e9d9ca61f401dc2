package com.fx678.finace.m000.callback;

/** The text of an HTTP reply (null when the request failed), on the main thread. */
public interface ResponseCallback {
	void onResponse(String response);
}
