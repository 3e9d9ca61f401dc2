/*
 * The chart server: bars of a code built from its stored price series (QuoteEndpoints.series, the
 * data file quotes-instruments.json). Bar number b (counted from the epoch in its period) closes at
 * series[b mod n] and opens at the previous bar's close; high and low are the larger and smaller of
 * the two; vol is the number of quote steps in the bar. Reply: {"list":[{"time","open","high",
 * "low","close","vol"}...]} (time in epoch seconds), as the app's DataParse reads it.
 *
 * GET quote/time?ex=&code=&time=&key=&type= (key = MD5 hex of ex + code + time, as HQ_NET.getKey):
 *   type 0: the intraday points of the current session (from the code's p_start, local time, at
 *   most p_draw points, every 300 s, 60 s for GJZS), each stamped at its end;
 *   type 1: the 5-day chart, {"days":[{"date","list"}...]}: the four sessions before and today's.
 * GET quote/kline?ex=&code=&period=&time=&key=: the last BARS bars of the period (min1 ... hr4
 * stamped at their end; day, week from Monday and calendar month, UTC, stamped at their start).
 */
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChartEndpoints {
    /** Bars of a K-line reply. */
    public static final int BARS = 200;

    private ChartEndpoints() { }

    static void install(StubServer s) {
        s.handle("/quote/time", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!signed(p)) {
                StubServer.reply(ex, 403, "{\"code\":403,\"msg\":\"bad key\"}");
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            String code = p.getOrDefault("code", ""), exc = p.getOrDefault("ex", "");
            Map<String, Object> r = new LinkedHashMap<>();
            if ("1".equals(p.get("type"))) r.put("days", fiveDays(exc, code, now));
            else r.put("list", intraday(exc, code, now));
            StubServer.replyJson(ex, r);
        });
        s.handle("/quote/kline", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!signed(p)) {
                StubServer.reply(ex, 403, "{\"code\":403,\"msg\":\"bad key\"}");
                return;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("list", kline(p.getOrDefault("code", ""), p.getOrDefault("period", "day"), System.currentTimeMillis() / 1000));
            StubServer.replyJson(ex, r);
        });
    }

    private static boolean signed(Map<String, String> p) {
        return NetworkEndpoints.sign(p.getOrDefault("ex", "") + p.getOrDefault("code", "") + p.getOrDefault("time", "")).equals(p.get("key"));
    }

    /** Bar b of a code, stamped at the given time. */
    static Map<String, Object> bar(double[] series, long b, long stamp, long seconds) {
        int n = series.length;
        double close = series[(int) Math.floorMod(b, (long) n)];
        double open = series[(int) Math.floorMod(b - 1, (long) n)];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", stamp);
        m.put("open", open);
        m.put("high", Math.max(open, close));
        m.put("low", Math.min(open, close));
        m.put("close", close);
        m.put("vol", Math.max(1, seconds / QuoteEndpoints.stepSeconds()));
        return m;
    }

    /** Seconds between intraday points. */
    static int interval(String ex) {
        return "GJZS".equals(ex) ? 60 : 300;
    }

    /** The start of the session running at the time: the latest p_start (local time) not after it. */
    static long sessionStart(String pStart, long now) {
        ZoneId zone = ZoneId.systemDefault();
        LocalTime start = LocalTime.parse(pStart == null || pStart.isEmpty() ? "06:00" : pStart);
        ZonedDateTime t = ZonedDateTime.ofInstant(Instant.ofEpochSecond(now), zone);
        ZonedDateTime s = t.toLocalDate().atTime(start).atZone(zone);
        if (s.isAfter(t)) s = s.minusDays(1);
        return s.toEpochSecond();
    }

    /** The points of the session from start: all p_draw of them, or those begun by now. */
    static List<Map<String, Object>> session(double[] series, int step, int points, long start, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = 0; k < points && start + (long) k * step <= now; k++) {
            long t = start + (long) k * step;
            list.add(bar(series, Math.floorDiv(t, step), t + step, step));
        }
        return list;
    }

    private static int drawPoints(QuoteEndpoints.Quote q) {
        try {
            return Integer.parseInt(q.p_draw);
        } catch (Exception e) {
            return 280;
        }
    }

    public static List<Map<String, Object>> intraday(String ex, String code, long now) {
        QuoteEndpoints.Quote q = QuoteEndpoints.quote(code);
        if (q == null) return new ArrayList<>();
        return session(QuoteEndpoints.series(code), interval(ex), drawPoints(q), sessionStart(q.p_start, now), now);
    }

    public static List<Map<String, Object>> fiveDays(String ex, String code, long now) {
        List<Map<String, Object>> days = new ArrayList<>();
        QuoteEndpoints.Quote q = QuoteEndpoints.quote(code);
        if (q == null) return days;
        long today = sessionStart(q.p_start, now);
        for (int d = 4; d >= 0; d--) {
            long start = today - d * 86400L;
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", LocalDate.ofEpochDay(Math.floorDiv(start + ZoneId.systemDefault().getRules().getOffset(Instant.ofEpochSecond(start)).getTotalSeconds(), 86400)).toString());
            day.put("list", session(QuoteEndpoints.series(code), interval(ex), drawPoints(q), start, d == 0 ? now : start + 86400L * 2));
            days.add(day);
        }
        return days;
    }

    /** Seconds of an intraday period, or 0 for day, week and month. */
    static int periodSeconds(String period) {
        switch (period) {
            case "min1": return 60;
            case "min5": return 300;
            case "min15": return 900;
            case "min30": return 1800;
            case "min60": return 3600;
            case "hr2": return 7200;
            case "hr4": return 14400;
            default: return 0;
        }
    }

    public static List<Map<String, Object>> kline(String code, String period, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        double[] series = QuoteEndpoints.series(code);
        if (series == null) return list;
        int p = periodSeconds(period);
        for (int i = BARS - 1; i >= 0; i--) {
            if (p > 0) {
                long b = Math.floorDiv(now, p) - i;
                list.add(bar(series, b, (b + 1) * p, p));
            } else if ("week".equals(period)) {
                long monday = 4 * 86400L;
                long b = Math.floorDiv(now - monday, 604800L) - i;
                list.add(bar(series, b, b * 604800L + monday, 604800L));
            } else if ("month".equals(period)) {
                LocalDate d = LocalDate.ofEpochDay(Math.floorDiv(now, 86400L)).withDayOfMonth(1).minusMonths(i);
                long b = d.getYear() * 12L + d.getMonthValue() - 1;
                long start = d.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
                list.add(bar(series, b, start, d.plusMonths(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond() - start));
            } else {
                long b = Math.floorDiv(now, 86400L) - i;
                list.add(bar(series, b, b * 86400L, 86400L));
            }
        }
        return list;
    }
}
