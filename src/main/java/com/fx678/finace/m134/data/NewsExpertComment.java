package com.fx678.finace.m134.data;

import java.io.Serializable;

/**
 * One expert comment of FinanceApi.getNewsExpertComments (pinglun/news.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class NewsExpertComment implements Serializable {
}
