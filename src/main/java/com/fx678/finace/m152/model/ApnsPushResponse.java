/*
 * Holds the status code and message that the token upload replies with.
 */
package com.fx678.finace.m152.model;

import java.io.Serializable;

/**
 * Reply of FinanceApi.uploadApnsToken (check/apnspush.php).
 */
public class ApnsPushResponse implements Serializable {
    public int code;
    public String msg;
}
