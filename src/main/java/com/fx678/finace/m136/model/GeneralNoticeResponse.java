/*
 * Carries only the status code and message of the general notice reply.
 */
package com.fx678.finace.m136.model;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getGeneralNotice (general/notice.php).
 */
public class GeneralNoticeResponse implements Serializable {
    public int code;
    public String msg;
}
