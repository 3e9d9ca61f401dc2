package com.mimera.finance.a0000.callback;

/**
 * Receives the title and link of the advert a screen shows.
 */
public interface AdvertCallback
{
	void setAdvert(String title, String link);
}
