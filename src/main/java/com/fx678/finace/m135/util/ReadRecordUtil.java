package com.fx678.finace.m135.util;

/**
 * Read marks of news items, kept as a comma-prefixed id list (",5,7").
 */
public class ReadRecordUtil {

	/** Whether the id is one of the list's entries. */
	public static boolean isRecorded(String ids, String id) {
		return ids != null && (ids + ",").contains("," + id + ",");
	}
}
