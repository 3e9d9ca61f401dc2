/*
 * Holds only the status code and message of a magazine order reply.
 */
package com.fx678.finace.m135.data;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getMagazineOrder (paper/me.php).
 */
public class NewsMagazineOrder implements Serializable {
    public int code;
    public String msg;
}
