package com.mimera.finance.a0000.util;

/**
 * The home screen's cache object (the screen only creates it).
 */
public class AppCache
{
}
