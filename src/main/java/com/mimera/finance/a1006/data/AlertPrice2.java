/*
 * Holds one price alert as plain public string fields: codes and names, up and down values, rate,
 * status, tokens and timestamp.
 */
package com.mimera.finance.a1006.data;

public class AlertPrice2 {
    public String code;
    public String code_name;
    public String content;
    public String device_token;
    public String down;
    public String excode;
    public String excode_name;
    public String id;
    public String platform;
    public String rate;
    public String status;
    public String timestamp;
    public String token;
    public String up;
}
