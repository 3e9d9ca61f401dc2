package com.fx678.finace.m218.data;

import java.io.Serializable;

/**
 * A strategy analyst (FinanceApi.getStrategyAnalysis, getStrategyCollection).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class StrategyAnalyst implements Serializable {
}
