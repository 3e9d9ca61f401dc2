package com.fx678.finace.market.tools;

import android.content.Context;

import com.fx678.finace.R;

/** The display names of the quote markets (res quotes_arrays.xml). */
public class ExchangeNames {

	/** The market's name; an unknown code is shown as it is. */
	public static String getName(Context context, String excode) {
		String[] codes = context.getResources().getStringArray(R.array.quotes_ex_codes);
		String[] names = context.getResources().getStringArray(R.array.quotes_ex_names);
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(excode)) {
				return names[i];
			}
		}
		return excode;
	}
}
