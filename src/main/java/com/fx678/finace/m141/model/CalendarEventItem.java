package com.fx678.finace.m141.model;

import java.io.Serializable;

/**
 * One event or holiday of FinanceApi.getCalendarEvent (calendar/event.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class CalendarEventItem implements Serializable {
    public String id;
    /** "1" a major event, "2" a market holiday (the type parameter of event.php). */
    public String type;
    public String date;
    /** The time of day, "HH:mm"; empty for holidays. */
    public String time;
    public String country;
    /** The event, or the holiday's name. */
    public String title;
    /** The exchange a holiday closes. */
    public String market;
    public String detail;
    public int importance;
}
