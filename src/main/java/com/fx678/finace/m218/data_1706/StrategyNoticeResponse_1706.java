package com.fx678.finace.m218.data_1706;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getStrategyReport (strategy_report.php).
 */
public class StrategyNoticeResponse_1706 implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
