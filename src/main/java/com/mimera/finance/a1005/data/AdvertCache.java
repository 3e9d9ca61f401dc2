package com.mimera.finance.a1005.data;

/**
 * The home screen's advert cache (the screen only declares it).
 */
public class AdvertCache
{
}
