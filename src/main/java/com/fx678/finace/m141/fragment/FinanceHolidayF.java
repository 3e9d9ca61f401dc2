/*
 * Loads holidays by reusing the event page's loading and list, sending type "2" instead.
 */
package com.fx678.finace.m141.fragment;

/**
 * 假期：当天休市的市场（FinanceApi.getCalendarEvent，type "2"）。
 */
public class FinanceHolidayF extends FinanceEventF {

    public FinanceHolidayF() {
    }

    @Override
    protected String type() {
        return "2";
    }
}
