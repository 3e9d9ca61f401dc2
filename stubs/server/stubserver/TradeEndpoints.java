/*
 * The simulated-trading server: the trade codes of data/trade-config.json and the accounts of
 * data/trade-accounts.json, kept in memory and changed by the commands.
 *
 * POST trade/command, form field cmd = Base64 of the UTF-8 command "Verb|field|..." (the app's
 * JsonUtils.encode). The reply is text: "-1018" for a done command, another code for a refused one
 * (the app's ErrorMessages), or the asked-for data:
 *   Config|market|user|token            JSON {code, data: the trade codes}
 *   AccountInfo|user|token              accountId|name|equity|floatpl|available|used|frozen|frozenCommission|risk%
 *   Prices|user|token                   JSON array of trade quotes (PriceData names)
 *   Orders|type|user|accountId|token    one record per line: "1" positions, "2" pending orders, "3" closed trades
 *   MarketOpen|code|units|price|side|userId|accountId
 *   MarketClose|code|units|price|closingSide|ticket|accountId|token
 *   LimitOpen|code|units|price|side|stopLoss|takeProfit|userId|accountId
 *   LimitClose|code|units|price|closingSide|stopLoss|takeProfit|ticket|accountId|userId   (sets SL/TP)
 *   Cancelled|code|units|price|side|orderId|userId|token
 *   Logout|user|token
 * The two (or three) identity fields may be the account's username, account id or token, in any
 * order; they must all belong to one account, and at least one of them must be its username or
 * account id. A token is the account's own or a login token of its user (NetworkEndpoints).
 *
 * Prices: the quote server's current last price of the code's quote code is the sell price; the
 * buy price adds the code's spread. Market orders fill at the current price; pending orders fill at
 * their price once the market reaches it, and positions close at their stop-loss or take-profit
 * once reached (looked at whenever the account is asked for or traded on). P/L of a lot is the price
 * difference times the contract size; margin is the contract value times the margin rate.
 *
 * GET trade/rank?s=&day=&time=&key=   (key = sign(day + time)): accounts by closed P/L over the last
 *     day days (0: all), JSON {code, data:[{num, nickName, headImg, profit, profitRate, trades}]}.
 * GET trade/operate?s=&num=&time=&key= (key = sign(num + time)): the trade feed, newest first, the
 *     events before num (0: the newest), JSON {code, more, data:[...]} with more = the page size.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a simulated trading book in static state shared by the three handlers: reset loads codes
 * and accounts from the data files, merges their past trades into one feed sorted by time and then
 * renumbered from 1, and takes ids from one counter. withAccount resolves a command's identity
 * fields to one account and settles it (fills reached pending orders, closes positions at reached
 * stops) before the verb runs. Prices are read from QuoteEndpoints on every call, and reset,
 * command, rank and feed are synchronized on this class.
 */
public final class TradeEndpoints {

    static final String OK = "-1018", SESSION = "-1001", CODE = "-1003", UNITS = "-1004",
            MARGIN = "-1005", PRICE = "-1006", STOP_LOSS = "-1007", TAKE_PROFIT = "-1008",
            NO_ORDER = "-1009", TOO_MANY = "-1010", TOO_NEAR = "-1011", BAD = "-1013";
    static final int PAGE = 10;

    static final class Code {
        String code, quoteCode, name;
        int decimal;
        double minVolume, maxVolume, priceStep, buySpread, limitPoint, contractSize, marginRate, commission;
    }

    static final class Order {
        long id;
        String code, buySell;
        double units, price, stopLoss, targetProfit, margin, commission;
        long time;
        boolean stop; // pending: fills when the price moves through it (else when it comes back to it)
    }

    static final class Closed {
        long id;
        String code, buySell;
        double units, openPrice, closePrice, profit, margin;
        long openTime, closeTime;
    }

    static final class Account {
        String username, token, accountId, name, headImg;
        double initial, balance;
        List<Order> positions = new ArrayList<>(), pending = new ArrayList<>();
        List<Closed> history = new ArrayList<>();
    }

    static final class Event {
        long num;
        String headImg, nickName, code, time;
        int type, buySell;
        double units, floatpl, price, closePrice;
    }

    private static final Map<String, Code> CODES = new LinkedHashMap<>();
    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final List<Event> EVENTS = new ArrayList<>();
    private static long nextId;

    private TradeEndpoints() { }

    static void install(StubServer s) {
        reset();
        s.handle("/trade/command", ex -> {
            String cmd = StubServer.params(ex).getOrDefault("cmd", "");
            String text;
            try {
                text = new String(Base64.getMimeDecoder().decode(cmd), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                text = "";
            }
            StubServer.reply(ex, 200, command(text));
        });
        s.handle("/trade/rank", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!NetworkEndpoints.signed(p, "day", "time")) {
                StubServer.replyJson(ex, "{\"code\":2,\"msg\":\"bad sign\"}");
                return;
            }
            StubServer.replyJson(ex, rank((int) num(p.get("day"), 0)));
        });
        s.handle("/trade/operate", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!NetworkEndpoints.signed(p, "num", "time")) {
                StubServer.replyJson(ex, "{\"code\":2,\"msg\":\"bad sign\"}");
                return;
            }
            StubServer.replyJson(ex, feed((long) num(p.get("num"), 0)));
        });
    }

    /** Reloads the codes and accounts from the data files (all trades since are forgotten). */
    public static synchronized void reset() {
        CODES.clear();
        ACCOUNTS.clear();
        EVENTS.clear();
        nextId = 100001;
        long now = System.currentTimeMillis();
        try (java.io.Reader r = StubServer.data("trade-config.json")) {
            for (JsonElement e : new JsonParser().parse(r).getAsJsonObject().getAsJsonArray("codes")) {
                Code c = StubServer.GSON.fromJson(e, Code.class);
                CODES.put(c.code, c);
            }
        } catch (Exception e) {
            throw new IllegalStateException("trade config data", e);
        }
        List<Event> events = new ArrayList<>();
        try (java.io.Reader r = StubServer.data("trade-accounts.json")) {
            for (JsonElement e : new JsonParser().parse(r).getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject o = e.getAsJsonObject();
                Account a = new Account();
                a.username = o.get("username").getAsString();
                a.token = o.get("token").getAsString();
                a.accountId = o.get("accountId").getAsString();
                a.name = o.get("name").getAsString();
                a.headImg = o.get("headImg").getAsString();
                a.initial = a.balance = o.get("balance").getAsDouble();
                for (JsonElement h : o.getAsJsonArray("history")) {
                    JsonObject j = h.getAsJsonObject();
                    Closed c = new Closed();
                    c.id = nextId++;
                    c.code = j.get("code").getAsString();
                    c.buySell = j.get("buySell").getAsString();
                    c.units = j.get("units").getAsDouble();
                    c.openPrice = j.get("openPrice").getAsDouble();
                    c.closePrice = j.get("closePrice").getAsDouble();
                    c.openTime = now - (long) (j.get("openHoursAgo").getAsDouble() * 3600000);
                    c.closeTime = now - (long) (j.get("closeHoursAgo").getAsDouble() * 3600000);
                    Code code = CODES.get(c.code);
                    c.profit = round(("0".equals(c.buySell) ? c.closePrice - c.openPrice : c.openPrice - c.closePrice) * c.units * code.contractSize, 2);
                    c.margin = margin(code, c.units, c.openPrice);
                    a.balance += c.profit - code.commission * c.units;
                    a.history.add(0, c);
                    events.add(event(a, 1, c.code, c.buySell, c.units, c.openPrice, 0, 0, c.openTime));
                    events.add(event(a, 2, c.code, c.buySell, c.units, c.openPrice, c.closePrice, c.profit, c.closeTime));
                }
                for (JsonElement h : o.getAsJsonArray("positions")) {
                    Order p = order(h.getAsJsonObject(), "openPrice", now);
                    p.margin = margin(CODES.get(p.code), p.units, p.price);
                    a.balance -= p.commission;
                    a.positions.add(p);
                    events.add(event(a, 1, p.code, p.buySell, p.units, p.price, 0, 0, p.time));
                }
                for (JsonElement h : o.getAsJsonArray("pending")) {
                    Order p = order(h.getAsJsonObject(), "price", now);
                    Code c = CODES.get(p.code);
                    p.margin = margin(c, p.units, p.price);
                    p.stop = "0".equals(p.buySell) ? p.price > buy(c) : p.price < sell(c);
                    a.pending.add(p);
                }
                a.initial = a.balance = round(a.balance, 2);
                ACCOUNTS.add(a);
            }
        } catch (Exception e) {
            throw new IllegalStateException("trade accounts data", e);
        }
        events.sort((x, y) -> Long.compare(x.num, y.num));
        for (Event ev : events) {
            ev.num = EVENTS.size() + 1;
            EVENTS.add(ev);
        }
    }

    private static Order order(JsonObject j, String priceName, long now) {
        Order p = new Order();
        p.id = nextId++;
        p.code = j.get("code").getAsString();
        p.buySell = j.get("buySell").getAsString();
        p.units = j.get("units").getAsDouble();
        p.price = j.get(priceName).getAsDouble();
        p.stopLoss = j.get("stopLoss").getAsDouble();
        p.targetProfit = j.get("targetProfit").getAsDouble();
        p.commission = CODES.get(p.code).commission * p.units;
        p.time = now - (long) (j.get("openHoursAgo").getAsDouble() * 3600000);
        return p;
    }

    // ---- prices ----

    static double sell(Code c) {
        return Double.parseDouble(QuoteEndpoints.quote(c.quoteCode).price_last);
    }

    static double buy(Code c) {
        return round(sell(c) + c.buySpread, c.decimal);
    }

    static double margin(Code c, double units, double price) {
        return round(units * c.contractSize * price * c.marginRate, 2);
    }

    /** The P/L of a position at the current price (a buy closes at the sell price, a sell at the buy price). */
    static double floating(Order p) {
        Code c = CODES.get(p.code);
        double diff = "0".equals(p.buySell) ? sell(c) - p.price : p.price - buy(c);
        return round(diff * p.units * c.contractSize, 2);
    }

    // ---- commands ----

    /** Answers a decoded command (as trade/command does). */
    public static synchronized String command(String text) {
        String[] f = text.split("\\|", -1);
        try {
            switch (f[0]) {
                case "Config": return config(f);
                case "AccountInfo": return withAccount(f, 1, 2, a -> info(a));
                case "Prices": return withAccount(f, 1, 2, a -> prices());
                case "Orders": return withAccount(f, 2, 4, a -> orders(a, f[1]));
                case "MarketOpen": return withAccount(f, 5, 6, a -> marketOpen(a, f));
                case "MarketClose": return withAccount(f, 6, 7, a -> marketClose(a, f));
                case "LimitOpen": return withAccount(f, 7, 8, a -> limitOpen(a, f));
                case "LimitClose": return withAccount(f, 8, 9, a -> limitClose(a, f));
                case "Cancelled": return withAccount(f, 6, 7, a -> cancel(a, f));
                case "Logout": return withAccount(f, 1, 2, a -> OK);
                default: return BAD;
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return BAD;
        }
    }

    interface Action {
        String run(Account a);
    }

    /** Runs the action for the account that the identity fields from..to name, after settling it. */
    private static String withAccount(String[] f, int from, int to, Action action) {
        if (f.length <= to) return BAD;
        Account found = null;
        boolean named = false;
        for (int i = from; i <= to; i++) {
            Account a = identify(f[i]);
            if (a == null || (found != null && found != a)) return SESSION;
            found = a;
            named |= f[i].equals(a.username) || f[i].equals(a.accountId);
        }
        if (!named) return SESSION;
        settle(found);
        return action.run(found);
    }

    private static Account identify(String value) {
        for (Account a : ACCOUNTS) {
            if (value.equals(a.username) || value.equals(a.accountId) || value.equals(a.token)
                    || a.username.equals(NetworkEndpoints.userOfToken(value))) {
                return a;
            }
        }
        return null;
    }

    private static String config(String[] f) {
        if (f.length < 4) return BAD;
        Account a = identify(f[2]);
        if (a == null || a != identify(f[3]) || !f[2].equals(a.username)) return SESSION;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("data", CODES.values());
        return StubServer.GSON.toJson(r);
    }

    private static String info(Account a) {
        double floating = 0, used = 0, frozen = 0, frozenCommission = 0;
        for (Order p : a.positions) {
            floating += floating(p);
            used += p.margin;
        }
        for (Order p : a.pending) {
            frozen += p.margin;
            frozenCommission += p.commission;
        }
        double equity = a.balance + floating;
        double available = equity - used - frozen - frozenCommission;
        double risk = used > 0 ? equity / used * 100 : 0;
        return a.accountId + "|" + a.name + "|" + moneyText(equity) + "|" + moneyText(floating) + "|" + moneyText(available) + "|"
                + moneyText(used) + "|" + moneyText(frozen) + "|" + moneyText(frozenCommission) + "|" + moneyText(risk);
    }

    private static String prices() {
        JsonArray list = new JsonArray();
        for (Code c : CODES.values()) {
            QuoteEndpoints.Quote q = QuoteEndpoints.quote(c.quoteCode);
            JsonObject o = StubServer.GSON.toJsonTree(q).getAsJsonObject();
            o.addProperty("priceExCodeT", c.code);
            o.addProperty("price_name", c.name);
            o.addProperty("priceTTJsell", q.price_last);
            o.addProperty("priceTTJbuy", priceText(c, buy(c)));
            o.addProperty("price_limitpoint", priceText(c, c.limitPoint));
            o.addProperty("price_buyselldc", priceText(c, c.buySpread));
            list.add(o);
        }
        return list.toString();
    }

    private static String orders(Account a, String type) {
        StringBuilder b = new StringBuilder();
        if ("1".equals(type)) {
            for (Order o : a.positions) {
                Code c = CODES.get(o.code);
                double last = "0".equals(o.buySell) ? sell(c) : buy(c);
                line(b, o.id, a.accountId, o.id, c.quoteCode, time(o.time), o.code, o.buySell, lotsText(c, o.units),
                        priceText(c, o.price), priceText(c, o.stopLoss), priceText(c, o.targetProfit), priceText(c, o.price), priceText(c, last),
                        moneyText(floating(o)), moneyText(c.marginRate * 100), moneyText(o.margin));
            }
        } else if ("2".equals(type)) {
            for (Order o : a.pending) {
                Code c = CODES.get(o.code);
                line(b, o.id, a.accountId, o.id, c.quoteCode, time(o.time), o.code, o.buySell, lotsText(c, o.units),
                        priceText(c, o.price), priceText(c, o.stopLoss), priceText(c, o.targetProfit), moneyText(o.margin), moneyText(o.commission));
            }
        } else if ("3".equals(type)) {
            for (Closed o : a.history) {
                Code c = CODES.get(o.code);
                line(b, o.id, a.accountId, o.id, c.quoteCode, time(o.closeTime), o.code, o.buySell, lotsText(c, o.units),
                        priceText(c, o.openPrice), priceText(c, o.closePrice), moneyText(o.profit), moneyText(c.marginRate * 100), moneyText(o.margin), time(o.openTime));
            }
        } else {
            return BAD;
        }
        return b.toString();
    }

    private static void line(StringBuilder b, Object... fields) {
        for (int i = 0; i < fields.length; i++) {
            b.append(i > 0 ? "|" : "").append(fields[i]);
        }
        b.append('\n');
    }

    /** The lots of an order, or -1 when they are no whole number of lot steps within the code's limits. */
    private static double lots(Code c, String text) {
        double units = Double.parseDouble(text);
        double steps = units / c.minVolume;
        if (units <= 0 || units > c.maxVolume + 1e-9 || Math.abs(steps - Math.rint(steps)) > 1e-6) return -1;
        return units;
    }

    private static String marketOpen(Account a, String[] f) {
        Code c = CODES.get(f[1]);
        if (c == null) return CODE;
        double units = lots(c, f[2]);
        if (units < 0) return UNITS;
        if (Double.parseDouble(f[3]) <= 0) return PRICE;
        if (!"0".equals(f[4]) && !"1".equals(f[4])) return BAD;
        Order o = new Order();
        o.code = c.code;
        o.buySell = f[4];
        o.units = units;
        o.price = "0".equals(f[4]) ? buy(c) : sell(c);
        return fill(a, c, o);
    }

    private static String fill(Account a, Code c, Order o) {
        o.margin = margin(c, o.units, o.price);
        o.commission = c.commission * o.units;
        if (o.id == 0 && o.margin + o.commission > available(a)) return MARGIN;
        if (o.id == 0) o.id = nextId++;
        o.time = System.currentTimeMillis();
        a.balance = round(a.balance - o.commission, 2);
        a.positions.add(o);
        addEvent(event(a, 1, o.code, o.buySell, o.units, o.price, 0, 0, o.time));
        return OK;
    }

    private static double available(Account a) {
        String[] f = info(a).split("\\|");
        return Double.parseDouble(f[4]);
    }

    private static String marketClose(Account a, String[] f) {
        Order o = find(a.positions, f[5]);
        if (o == null || !o.code.equals(f[1])) return NO_ORDER;
        if (f[4].equals(o.buySell)) return BAD;
        Code c = CODES.get(o.code);
        double units = Double.parseDouble(f[2]);
        double steps = units / c.minVolume;
        if (units <= 0 || Math.abs(steps - Math.rint(steps)) > 1e-6) return UNITS;
        if (units > o.units + 1e-9) return TOO_MANY;
        close(a, o, units, "0".equals(o.buySell) ? sell(c) : buy(c));
        return OK;
    }

    /** Closes lots of a position at a price: the P/L goes to the balance and a closed trade is kept. */
    private static void close(Account a, Order o, double units, double price) {
        Code c = CODES.get(o.code);
        Closed h = new Closed();
        h.id = nextId++;
        h.code = o.code;
        h.buySell = o.buySell;
        h.units = units;
        h.openPrice = o.price;
        h.closePrice = price;
        h.profit = round(("0".equals(o.buySell) ? price - o.price : o.price - price) * units * c.contractSize, 2);
        h.margin = margin(c, units, o.price);
        h.openTime = o.time;
        h.closeTime = System.currentTimeMillis();
        a.history.add(0, h);
        a.balance = round(a.balance + h.profit, 2);
        double left = round(o.units - units, 6);
        if (left <= 1e-9) {
            a.positions.remove(o);
        } else {
            o.units = left;
            o.margin = margin(c, left, o.price);
        }
        addEvent(event(a, 2, o.code, o.buySell, units, o.price, price, h.profit, h.closeTime));
    }

    /** The stop-loss/take-profit rule of an order at a reference price: null when right, else the code. */
    private static String checkStops(Code c, String side, double ref, double sl, double tp, double distance) {
        boolean buy = "0".equals(side);
        if (sl != 0 && (buy ? sl >= ref - distance : sl <= ref + distance)) return STOP_LOSS;
        if (tp != 0 && (buy ? tp <= ref + distance : tp >= ref - distance)) return TAKE_PROFIT;
        return null;
    }

    private static String limitOpen(Account a, String[] f) {
        Code c = CODES.get(f[1]);
        if (c == null) return CODE;
        double units = lots(c, f[2]);
        if (units < 0) return UNITS;
        double price = Double.parseDouble(f[3]);
        String side = f[4];
        if (price <= 0) return PRICE;
        if (!"0".equals(side) && !"1".equals(side)) return BAD;
        double b = buy(c), s = sell(c);
        if (price > s - c.limitPoint && price < b + c.limitPoint) return TOO_NEAR;
        double sl = Double.parseDouble(f[5]), tp = Double.parseDouble(f[6]);
        String stops = checkStops(c, side, price, sl, tp, c.limitPoint);
        if (stops != null) return stops;
        Order o = new Order();
        o.id = nextId++;
        o.code = c.code;
        o.buySell = side;
        o.units = units;
        o.price = price;
        o.stopLoss = sl;
        o.targetProfit = tp;
        o.margin = margin(c, units, price);
        o.commission = c.commission * units;
        o.time = System.currentTimeMillis();
        o.stop = "0".equals(side) ? price > b : price < s;
        if (o.margin + o.commission > available(a)) return MARGIN;
        a.pending.add(o);
        return OK;
    }

    private static String limitClose(Account a, String[] f) {
        Order o = find(a.positions, f[7]);
        if (o == null || !o.code.equals(f[1])) return NO_ORDER;
        if (f[4].equals(o.buySell)) return BAD;
        Code c = CODES.get(o.code);
        double sl = Double.parseDouble(f[5]), tp = Double.parseDouble(f[6]);
        String stops = checkStops(c, o.buySell, "0".equals(o.buySell) ? sell(c) : buy(c), sl, tp, 0);
        if (stops != null) return stops;
        o.stopLoss = sl;
        o.targetProfit = tp;
        return OK;
    }

    private static String cancel(Account a, String[] f) {
        Order o = find(a.pending, f[5]);
        if (o == null) return NO_ORDER;
        a.pending.remove(o);
        return OK;
    }

    private static Order find(List<Order> list, String id) {
        for (Order o : list) {
            if (String.valueOf(o.id).equals(id)) return o;
        }
        return null;
    }

    /** Fills the pending orders the price has reached and closes the positions at a reached stop. */
    private static void settle(Account a) {
        for (Iterator<Order> it = a.pending.iterator(); it.hasNext(); ) {
            Order o = it.next();
            Code c = CODES.get(o.code);
            double now = "0".equals(o.buySell) ? buy(c) : sell(c);
            boolean up = "0".equals(o.buySell) == o.stop; // a buy stop or a sell limit fills at or above its price
            if (up ? now >= o.price : now <= o.price) {
                it.remove();
                fill(a, c, o);
            }
        }
        for (Order o : new ArrayList<>(a.positions)) {
            Code c = CODES.get(o.code);
            boolean buy = "0".equals(o.buySell);
            double now = buy ? sell(c) : buy(c);
            if (o.stopLoss != 0 && (buy ? now <= o.stopLoss : now >= o.stopLoss)) {
                close(a, o, o.units, o.stopLoss);
            } else if (o.targetProfit != 0 && (buy ? now >= o.targetProfit : now <= o.targetProfit)) {
                close(a, o, o.units, o.targetProfit);
            }
        }
    }

    // ---- ranking and feed ----

    private static synchronized Map<String, Object> rank(int day) {
        long since = day > 0 ? System.currentTimeMillis() - day * 86400000L : Long.MIN_VALUE;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Account a : ACCOUNTS) {
            settle(a);
            double profit = 0;
            int trades = 0;
            for (Closed h : a.history) {
                if (h.closeTime >= since) {
                    profit += h.profit;
                    trades++;
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("nickName", a.name);
            r.put("headImg", a.headImg);
            r.put("profit", round(profit, 2));
            r.put("profitRate", round(profit / a.initial * 100, 2));
            r.put("trades", trades);
            rows.add(r);
        }
        rows.sort((x, y) -> Double.compare((Double) y.get("profit"), (Double) x.get("profit")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("num", i + 1);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("data", rows);
        return r;
    }

    private static synchronized Map<String, Object> feed(long before) {
        List<Event> page = new ArrayList<>();
        for (int i = EVENTS.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            if (before <= 0 || EVENTS.get(i).num < before) page.add(EVENTS.get(i));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("more", PAGE);
        r.put("data", page);
        return r;
    }

    private static Event event(Account a, int type, String code, String buySell, double units, double price,
                               double closePrice, double profit, long time) {
        Event e = new Event();
        e.num = time; // ordered by time until numbered
        e.headImg = a.headImg;
        e.nickName = a.name;
        e.type = type;
        e.code = code;
        e.buySell = Integer.parseInt(buySell);
        e.units = units;
        e.price = price;
        e.closePrice = closePrice;
        e.floatpl = profit;
        e.time = time(time);
        return e;
    }

    private static void addEvent(Event e) {
        e.num = EVENTS.size() + 1;
        EVENTS.add(e);
    }

    // ---- numbers ----

    static double round(double v, int decimals) {
        return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    private static double num(String s, double dflt) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String priceText(Code c, double v) {
        return QuoteEndpoints.fmt(v, c.decimal);
    }

    private static String lotsText(Code c, double v) {
        return QuoteEndpoints.fmt(v, c.minVolume >= 1 ? 0 : 2);
    }

    private static String moneyText(double v) {
        return QuoteEndpoints.fmt(v, 2);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
