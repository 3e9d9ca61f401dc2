package com.fx678.finace.m218.data;

import java.io.Serializable;

/**
 * One strategy of FinanceApi.getStrategyList (strategy_strategylist.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class Strategy implements Serializable {
}
