/*
 * Carries the status code and message returned after posting.
 */
package com.fx678.finace.m131.data;

import java.io.Serializable;

/**
 * Reply of FinanceApi.sendNewsComment / sendNewsAttitude.
 */
public class sendCommentResponse implements Serializable {
    public int code;
    public String msg;
}
