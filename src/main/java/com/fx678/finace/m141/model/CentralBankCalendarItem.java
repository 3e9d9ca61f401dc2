package com.fx678.finace.m141.model;

import java.io.Serializable;

/**
 * One central bank row of FinanceApi.getCentralBankCalendar (calendar/centralbank.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class CentralBankCalendarItem implements Serializable {
}
