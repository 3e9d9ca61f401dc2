package com.fx678.finace.network;

import java.io.Serializable;
import java.util.List;

/**
 * The reply envelopes and small reply types of FinanceApi. The server sends code "0" for success
 * and otherwise a message in msg.
 */
public class RestModel {

    /**
     * A reply with no data: code and message only.
     */
    public static class CommonResponse implements Serializable {
        public String code;
        public String msg;
    }

    /**
     * A reply with one object in data.
     */
    public static class RestSingleData<T> implements Serializable {
        public String code;
        public String msg;
        public T data;
    }

    /**
     * A reply with a list in data.
     */
    public static class RestData<T> implements Serializable {
        public String code;
        public String msg;
        public List<T> data;
    }

    /**
     * What login.php returns for a user: the id (openid) and the token later requests send.
     */
    public static class Login implements Serializable {
        public String openid;
        public String token;
        public String refresh_token;
        public String nickname;
    }

    /**
     * A new token from token.php.
     */
    public static class RefreshToken implements Serializable {
        public String token;
        public String refresh_token;
    }

    /**
     * The newest app version (appversion.php).
     */
    public static class VersionInfo implements Serializable {
        public String code;
        public String msg;
        /** The newest versionCode, its name, the package's address and what it brings. */
        public String versioncode;
        public String versionname;
        public String url;
        public String content;
    }

    /**
     * The price warnings of a device (warn/list.php).
     */
    public static class PriceWarn implements Serializable {
        public String code;
        public String msg;
    }

    /**
     * A warning notice (warn/notice.php).
     */
    public static class WarnNotice implements Serializable {
        public String code;
        public String msg;
    }

    /**
     * The warning of one quote (warn/single.php).
     */
    public static class PriceSingleWarn implements Serializable {
        public String code;
        public String msg;
    }

    /**
     * One comment on a strategy (strategy_getremark.php).
     */
    public static class StrategyComment implements Serializable {
        public String id;
        public String nickname;
        public String content;
        public String time;
    }

    /**
     * One note of an analyst (answer_getnode.php).
     */
    public static class AnalystNote implements Serializable {
    }

    /**
     * One RMB exchange rate (forex/exchange.php).
     */
    public static class RMBprice implements Serializable {
        /** Currency code (USD), its name, and the RMB price of one unit. */
        public String code;
        public String name;
        public String price;
    }

    /**
     * One news item of a subscribed paper (paper/news.php).
     */
    public static class RssNews implements Serializable {
    }
}
