package com.fx678.finace.m141.model;

import java.io.Serializable;

/**
 * One release of FinanceApi.getUsaCalendar (calendar/usa.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class UsaCalendarItem implements Serializable {
}
