/*
 * Holds one simulated-trading order row and fills it by splitting a pipe-separated line. A type
 * code picks the column layout: 1 for an open position, 2 for a pending order, 3 for a closed
 * trade. setUserOrderItem routes the line to one of three parsers. Each parser writes only the
 * fields its layout carries, so the other fields keep their placeholders ("--", "--/--", "0.00")
 * or whatever an earlier parse left in them. Values stay as strings and are read back through
 * plain getters, while isShowMore is a display flag that no parser touches.
 */
package com.fx678.finace.trading.tdata;

import android.text.TextUtils;

/**
 * 用户模拟交易订单：持仓单、待成交单、历史成交单
 */

public class TUserOrderItem {

    //ID|
    private String id = "--";
    //交易组编码|
    private String tradeId = "--";
    //交易编码|
    private String ticketId = "--";
    //订单类型
    private String orderType = "--";
    //开仓时间
    private String openTime = "--/--";
    //合约代码
    private String code = "--";
    //买卖标志
    private String buySell = "--";
    //units
    private String units = "0.00";
    //限价价格
    private String limitPrice = "0.00";
    //止损标志
    private String stopLoss = "0.00";
    //止盈标志
    private String targetProfit = "0.00";

    //贮存价
    private String keepPrice = "0.00";
    //最新价
    private String lastPrice = "0.00";
    //浮动盈亏
    private String floatProfitLoss = "0.00";
    //保证金比例
    private String usedMarginRatio = "0.00";
    //保证金
    private String usedMargin = "0.00";

    //冻结预付保证金
    private String frozenMargin = "0.00";
    //冻结预付手续费
    private String frozenCommission = "0.00";

    //平仓时间
    private String closeTime = "--/--";
    //平仓手续费
    private String commission = "0.00";

    //是否展示详情
    private boolean isShowMore = false;


    /**
     * Only this setter changes the flag, and the parsers leave it alone, so parsing a row again
     * keeps its expanded or collapsed state.
     */
    public void setShowMore(boolean showMore) {
        this.isShowMore = showMore;
    }

    public boolean isShowMore() {
        return this.isShowMore;
    }

    // orderType: 1 持仓单, 2 待成交单, 3 历史成交单
    public void setUserOrderItem(String orderType, String item) {
        // The orderType parameter shadows the field of the same name, and the stored orderType
        // comes from column 3 of the line instead. Any code other than "1", "2" or "3", including
        // null, matches no branch and leaves the object unchanged.
        if ("1".equals(orderType)) {
            setUserValence(item);
        } else if ("2".equals(orderType)) {
            setUserOrder(item);
        } else if ("3".equals(orderType)) {
            setUserHistory(item);
        }
    }

    //持仓单           ID|交易组编码|交易编码|商品代码|开仓时间|合约代码|买卖标志|最小手数|限价价格|止损标志|止盈标志|贮存价|最新价|浮动盈亏|保证金比例|保证金|
    public void setUserValence(String item) {

        // A null or empty line is ignored. split takes a regex, so the pipe must be escaped. It
        // also drops trailing empty strings: "a|b||" gives 2 elements, not 4, so a line whose last
        // columns are empty can fail the length check below.
        if (!TextUtils.isEmpty(item)) {
            String arrayData[] = item.split("\\|");

            // The line needs at least 16 columns (indices 0 to 15). With fewer, nothing is
            // assigned, and columns after 15 are ignored. This layout never touches frozenMargin,
            // frozenCommission or closeTime.
            if (arrayData.length > 15) {

                id = arrayData[0];
                tradeId = arrayData[1];
                ticketId = arrayData[2];
                orderType = arrayData[3];

                openTime = arrayData[4];
                code = arrayData[5];
                buySell = arrayData[6];

                units = arrayData[7];
                limitPrice = arrayData[8];
                stopLoss = arrayData[9];
                targetProfit = arrayData[10];

                keepPrice = arrayData[11];
                lastPrice = arrayData[12];
                floatProfitLoss = arrayData[13];
                usedMarginRatio = arrayData[14];
                usedMargin = arrayData[15];
            }
        }
    }

    //待成交单                     ID|交易组编码|交易编码|商品代码|挂单时间|合约代码|买卖标志|最小手数|限价价格|止损标志|止盈标志|冻结预付保证金|冻结预付手续费
    public void setUserOrder(String item) {
        if (!TextUtils.isEmpty(item)) {
            String arrayData[] = item.split("\\|");

            // The line needs at least 13 columns (indices 0 to 12), and column 4 is stored as
            // openTime. keepPrice, lastPrice, floatProfitLoss and the margin fields are not in
            // this layout, so they keep their earlier values.
            if (arrayData.length > 12) {

                id = arrayData[0];
                tradeId = arrayData[1];
                ticketId = arrayData[2];
                orderType = arrayData[3];

                openTime = arrayData[4];
                code = arrayData[5];
                buySell = arrayData[6];

                units = arrayData[7];
                limitPrice = arrayData[8];
                stopLoss = arrayData[9];
                targetProfit = arrayData[10];
                frozenMargin = arrayData[11];
                frozenCommission = arrayData[12];
            }
        }
    }

    //历史成交单                   ID|交易组编码|交易编码|商品代码|平仓时间|合约代码|买卖标志|最小手数|开仓价格|平仓价格|盈亏|保证金比例|保证金|开仓时间
    public void setUserHistory(String item) {
        if (!TextUtils.isEmpty(item)) {
            String arrayData[] = item.split("\\|");

            // The line needs at least 14 columns (indices 0 to 13). In this layout column 4 is the
            // close time, and the open time comes last, at index 13.
            if (arrayData.length > 13) {

                id = arrayData[0];
                tradeId = arrayData[1];
                ticketId = arrayData[2];
                orderType = arrayData[3];

                closeTime = arrayData[4];
                code = arrayData[5];
                buySell = arrayData[6];

                units = arrayData[7];
                // Columns 8 and 9 are read back through getLimitPrice and getLastPrice. keepPrice,
                // stopLoss and targetProfit are not set by this layout.
                limitPrice = arrayData[8];
                lastPrice = arrayData[9];
                floatProfitLoss = arrayData[10];
                usedMarginRatio = arrayData[11];
                usedMargin = arrayData[12];
                openTime = arrayData[13];
            }
        }
    }


    public String getId() {
        return id;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCode() {
        return code;
    }

    public String getBuySell() {
        return buySell;
    }

    public String getUnits() {
        return units;
    }

    public String getLimitPrice() {
        return limitPrice;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getTargetProfit() {
        return targetProfit;
    }

    public String getKeepPrice() {
        return keepPrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getFloatProfitLoss() {
        return floatProfitLoss;
    }

    public String getUsedMarginRatio() {
        return usedMarginRatio;
    }

    public String getUsedMargin() {
        return usedMargin;
    }

    public String getFrozenMargin() {
        return frozenMargin;
    }

    public String getFrozenCommission() {
        return frozenCommission;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCommission() {
        return commission;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty string still shows as ''.
        return "TUserOrderItem{" +
                "id='" + id + '\'' +
                ", tradeId='" + tradeId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", openTime='" + openTime + '\'' +
                ", code='" + code + '\'' +
                ", buySell='" + buySell + '\'' +
                ", units='" + units + '\'' +
                ", limitPrice='" + limitPrice + '\'' +
                ", stopLoss='" + stopLoss + '\'' +
                ", targetProfit='" + targetProfit + '\'' +
                ", keepPrice='" + keepPrice + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", floatProfitLoss='" + floatProfitLoss + '\'' +
                ", usedMarginRatio='" + usedMarginRatio + '\'' +
                ", usedMargin='" + usedMargin + '\'' +
                ", frozenMargin='" + frozenMargin + '\'' +
                ", frozenCommission='" + frozenCommission + '\'' +
                ", commission='" + commission + '\'' +
                ", isShowMore=" + isShowMore +
                '}';
    }


}
