/*
 * Holds one closed trade as a flat set of strings: identifiers, type, close time, code, side,
 * units, open and close prices, profit or loss, commission and keep price. Each field has a plain
 * getter and setter, and nothing is parsed, checked or derived.
 */
package com.fx678.finace.trading.tdata;

public class Tradeitem {

    /**
     * No field has an initial value, so every getter returns null until its setter runs. This
     * differs from TUserOrderItem, which starts its fields at "--" or "0.00".
     */
    private String id;
    private String tradeid;
    private String ticketid;
    private String ordertype;
    private String closetime;
    private String code;
    private String buysell;
    private String units;
    private String openprice;
    private String closeprice;
    private String profitloss;
    private String commision;
    private String keepprice;

    public String getId() {
        return id;
    }

    /**
     * Each setter accepts any string, including null, and stores it unchanged; none of them
     * validates ids, prices or times.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getClosetime() {
        return closetime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBuysell() {
        return buysell;
    }

    public void setBuysell(String buysell) {
        this.buysell = buysell;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getOpenprice() {
        return openprice;
    }

    public void setOpenprice(String openprice) {
        this.openprice = openprice;
    }

    public String getCloseprice() {
        return closeprice;
    }

    public void setCloseprice(String closeprice) {
        this.closeprice = closeprice;
    }

    public String getProfitloss() {
        return profitloss;
    }

    public void setProfitloss(String profitloss) {
        this.profitloss = profitloss;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getKeepprice() {
        return keepprice;
    }

    public void setKeepprice(String keepprice) {
        this.keepprice = keepprice;
    }

    @Override
    public String toString() {
        // Fields are listed in declaration order without quotes, so an unset field prints as
        // "null" and an empty one as nothing.
        return "Tradeitem [id=" + id + ", tradeid=" + tradeid + ", ticketid="
                + ticketid + ", ordertype=" + ordertype + ", closetime="
                + closetime + ", code=" + code + ", buysell=" + buysell
                + ", units=" + units + ", openprice=" + openprice
                + ", closeprice=" + closeprice + ", profitloss=" + profitloss
                + ", commision=" + commision + ", keepprice=" + keepprice + "]";
    }


}
