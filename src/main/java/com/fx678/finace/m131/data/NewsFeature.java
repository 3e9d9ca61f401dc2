/*
 * Holds a news entry's feature block: two strings and a list of FeatureItem.
 */
package com.fx678.finace.m131.data;

import com.fx678.finace.m138.data.FeatureItem;

import java.io.Serializable;
import java.util.List;

public class NewsFeature implements Serializable{
	public String nc;
	public String title;
	public List<FeatureItem> data ;
}
