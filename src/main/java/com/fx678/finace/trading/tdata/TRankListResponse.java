/*
 * Read-only holder of the ranking reply. Its fields are filled from outside by the reply's
 * deserialization, and callers read them only through the getters.
 */
package com.fx678.finace.trading.tdata;

import java.util.List;

/**
 * The ranking of a span of days: code 0 is ok; data holds the ranked traders.
 */
public class TRankListResponse {

    private int code;
    /**
     * Stays null if the reply carries no data field.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One ranked trader. Profit and profit rate stay raw doubles, and any formatting is left to
     * the screen.
     */
    public static class DataBean {
        private int num;
        private String nickName;
        private String headImg;
        private double profit;
        private double profitRate;

        public int getNum() {
            return num;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public double getProfit() {
            return profit;
        }

        public double getProfitRate() {
            return profitRate;
        }
    }
}
