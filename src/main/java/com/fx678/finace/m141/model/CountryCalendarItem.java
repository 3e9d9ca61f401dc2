package com.fx678.finace.m141.model;

import java.io.Serializable;

/**
 * One country of FinanceApi.getCountryCalendar (calendar/country.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class CountryCalendarItem implements Serializable {
    public String code;
    public String name;
}
