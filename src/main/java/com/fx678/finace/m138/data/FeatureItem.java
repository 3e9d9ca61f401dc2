package com.fx678.finace.m138.data;

import java.io.Serializable;

/**
 * One entry of a news item's feature block (NewsFeature.data).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class FeatureItem implements Serializable {
}
