package com.mimera.finance.a1005.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one load of the home list.
 */
public class AdvertLoader
{
	public List<AdvertItem> items = new ArrayList<AdvertItem>();
}
