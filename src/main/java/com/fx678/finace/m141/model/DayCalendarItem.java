package com.fx678.finace.m141.model;

import java.io.Serializable;

/**
 * One release of FinanceApi.getDayCalendar (calendar/day.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class DayCalendarItem implements Serializable {
    public String id;
    /** The day, as DateFormatter.formatDate writes it ("2026-12-16"). */
    public String date;
    /** The release time of day, "HH:mm". */
    public String time;
    public String country;
    public String title;
    /** 1 (low) to 3 (high). */
    public int importance;
    public String previous;
    public String forecast;
    public String actual;
}
