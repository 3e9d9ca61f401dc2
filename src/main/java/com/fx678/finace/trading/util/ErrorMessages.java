/*
 * Maps the trade server's reply codes to the texts shown to the user. The fixed table is built
 * once, inside a lazily created singleton. A lookup trims the code first, and any code outside the
 * table gets a generic text that carries the code.
 */
package com.fx678.finace.trading.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of the trade server's reply codes ("-1018" is success).
 */
public class ErrorMessages {

    private static ErrorMessages instance;
    /**
     * Filled only in the constructor; nothing else writes to it.
     */
    private final Map<String, String> messages = new HashMap<>();

    private ErrorMessages() {
        messages.put("-1001", "登录已失效，请重新登录");
        messages.put("-1002", "交易账户不存在");
        messages.put("-1003", "交易品种不存在");
        messages.put("-1004", "手数无效");
        messages.put("-1005", "可用保证金不足");
        messages.put("-1006", "价格已变动，请重新下单");
        messages.put("-1007", "止损价设置错误");
        messages.put("-1008", "获利价设置错误");
        messages.put("-1009", "订单不存在");
        messages.put("-1010", "平仓手数超过持仓手数");
        messages.put("-1011", "挂单价格离现价太近");
        messages.put("-1013", "请求格式错误");
        messages.put("-1018", "操作成功");
    }

    public static synchronized ErrorMessages getInstance() {
        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    public String getErrorMessage(String code) {
        // " -1018 " trims to "-1018" and gives the success text. "-1012" is absent and gives the
        // unknown text with "-1012" in brackets. A null code looks up the empty key, which has no
        // entry, so the brackets then show null.
        String text = messages.get(code == null ? "" : code.trim());
        return text != null ? text : "未知错误(" + code + ")";
    }
}
