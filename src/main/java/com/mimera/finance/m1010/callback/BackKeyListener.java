package com.mimera.finance.m1010.callback;

/**
 * A web screen's state reported by its page: fullscreen video, title and status bar colour.
 */
public interface BackKeyListener
{
	void setFullscreen(boolean isFullscreen);

	void onTitleChanged(String title);

	void onStatusBarColorChanged(String statusBarColor);
}
