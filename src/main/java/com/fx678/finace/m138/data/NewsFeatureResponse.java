/*
 * Carries only the status code and message of the news feature reply.
 */
package com.fx678.finace.m138.data;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getNewsFeature (news/feature.php).
 */
public class NewsFeatureResponse implements Serializable {
    public int code;
    public String msg;
}
