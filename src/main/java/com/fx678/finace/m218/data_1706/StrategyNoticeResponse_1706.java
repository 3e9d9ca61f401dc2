package com.fx678.finace.m218.data_1706;

/**
 * Reply of FinanceApi.getStrategyReport (strategy_report.php).
 */
public class StrategyNoticeResponse_1706 extends Response_1706 {
}
