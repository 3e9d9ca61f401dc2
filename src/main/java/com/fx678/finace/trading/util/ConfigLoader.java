package com.fx678.finace.trading.util;

/**
 * Set by the quote list while it waits for the trade quotes to be (re)loaded.
 */
public class ConfigLoader {
    public static boolean initialized;
}
