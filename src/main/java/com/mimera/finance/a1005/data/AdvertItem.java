package com.mimera.finance.a1005.data;

/**
 * One row of the home list: its title and picture; a news item's id and time (for its detail
 * page), an advert row's link.
 */
public class AdvertItem
{
	public String nid;
	public String title;
	public String imageUrl;
	public String publish;
	public String url;
}
