package com.fx678.finace.m131.data;

import java.io.Serializable;

/**
 * One price row of FinanceApi.getCustomPrice (custom.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class NewsShowPrice implements Serializable {
}
