package com.fx678.finace.m123.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's custom quote lists (flag "hq": the custom quotes): entries "excode|code" in the
 * user's order.
 */
public class CustomCodesDb extends SQLiteOpenHelper {
	public static final String TABLE = "custom_codes";

	private final String flag;

	public CustomCodesDb(Context context, String flag) {
		super(context, "custom_codes.db", null, 1);
		this.flag = flag;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, flag TEXT NOT NULL, code TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The list's entries in order, comma separated: "WH|EURUSD,COMEX|GC"; "" when empty. */
	public String getCodes() {
		StringBuilder sb = new StringBuilder();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "code" }, "flag = ?", new String[] { flag }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(c.getString(0));
			}
		} finally {
			c.close();
		}
		return sb.toString();
	}
}
