/*
 * Holds one page of the trade feed that TradeApi.getOperateList delivers. The num of the page's
 * last row goes back as the lastNum text of the next request to fetch the following page.
 */
package com.fx678.finace.trading.tdata;

import java.util.List;

/**
 * One page of the trade feed: code 0 is ok, more is the page size, data the trades (newest first).
 */
public class TTradeOperateResponse {

    private int code;
    /**
     * Taken as sent and not checked here, so a zero or negative value reaches the caller
     * unchanged.
     */
    private int more;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getMore() {
        return more;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long, so it survives very large row numbers before being turned into the text of the
         * next page request.
         */
        private long num;
        private String headImg;
        private String nickName;
        /**
         * type and buySell arrive as bare ints and are handed to the screen without being decoded
         * here.
         */
        private int type;
        private String code;
        private int buySell;
        private double units;
        private double floatpl;
        private double price;
        private double closePrice;
        /**
         * Kept as the server's text; it is never parsed into a date here.
         */
        private String time;

        public long getNum() {
            return num;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public int getType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public int getBuySell() {
            return buySell;
        }

        public double getUnits() {
            return units;
        }

        public double getFloatpl() {
            return floatpl;
        }

        public double getPrice() {
            return price;
        }

        public double getClosePrice() {
            return closePrice;
        }

        public String getTime() {
            return time;
        }
    }
}
