/*
 * Holds an account summary as strings: equity, floating profit and loss, available, used and
 * frozen margin, frozen commission and a risk rate, plus a name. The values are stored and
 * returned exactly as given, with no parsing or defaults.
 */
package com.fx678.finace.trading.tdata;

public class TUserdataitem {
    /**
     * All eight fields start as null, unlike the placeholders in TUserOrderItem. A getter called
     * before its setter returns null, and toString prints "null" for that field.
     */
    private String name;
    //当前权益
    private String currentequity;
    //浮动盈亏
    private String floatpl;
    //可用保证金
    private String availablemargin;
    //已用保证金
    private String usedmargin;
    //冻结保证金
    private String frozenmargin;
    //冻结手续费
    private String frozencommission;
    //风险度
    private String riskrate;

    public String getName() {
        return name;
    }

    /**
     * Setters keep the string as passed, without trimming or a format check, so number formatting
     * is left to whoever reads the value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentequity() {
        return currentequity;
    }

    public void setCurrentequity(String currentequity) {
        this.currentequity = currentequity;
    }

    public String getFloatpl() {
        return floatpl;
    }

    public void setFloatpl(String floatpl) {
        this.floatpl = floatpl;
    }

    public String getAvailablemargin() {
        return availablemargin;
    }

    public void setAvailablemargin(String availablemargin) {
        this.availablemargin = availablemargin;
    }

    public String getUsedmargin() {
        return usedmargin;
    }

    public void setUsedmargin(String usedmargin) {
        this.usedmargin = usedmargin;
    }

    public String getFrozenmargin() {
        return frozenmargin;
    }

    public void setFrozenmargin(String frozenmargin) {
        this.frozenmargin = frozenmargin;
    }

    public String getFrozencommission() {
        return frozencommission;
    }

    public void setFrozencommission(String frozencommission) {
        this.frozencommission = frozencommission;
    }

    public String getRiskrate() {
        return riskrate;
    }

    public void setRiskrate(String riskrate) {
        this.riskrate = riskrate;
    }

    @Override
    public String toString() {
        // The text is built in one concatenation with no quoting, so an empty value shows as
        // nothing after its equals sign.
        return "TUserDataItem [name=" + name + ", currentequity="
                + currentequity + ", floatpl=" + floatpl + ", availablemargin="
                + availablemargin + ", usedmargin=" + usedmargin
                + ", frozenmargin=" + frozenmargin + ", frozencommission="
                + frozencommission + ", riskrate=" + riskrate + "]";
    }


}
