package com.fx678.finace.m141.model;

import java.io.Serializable;

/**
 * One indicator of FinanceApi.getCountryKpi (calendar/country_kpi.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class CountryKpiItem implements Serializable {
    /** The indicator's code: the explanation page and its share use it. */
    public String idx;
    public String country;
    public String title;
    public String value;
    public String previous;
    /** The day of the latest release. */
    public String date;
    /** The explanation page. */
    public String url;
}
