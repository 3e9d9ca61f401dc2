/*
 * The economic calendar's endpoints (FinanceApi getDayCalendar, getCalendarEvent, getCountryCalendar,
 * getCountryKpi) and the indicator explanation page that CountryIndexUnscrambleA shows. Replies are
 * built from stubs/server/data/calendar-*.json, whose "day" fields count days from today, filtered by
 * the asked day, type and country.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CalendarEndpoints {
    private static final String BASE = "/fx678/17/calendar/";

    private CalendarEndpoints() {
    }

    static void install(StubServer s) {
        s.handle(BASE + "day.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            LocalDate day = day(p.get("day"));
            if (!signed(ex, p, "day")) return;
            if (day == null) {
                StubServer.replyJson(ex, rest("1", "bad day", null));
                return;
            }
            StubServer.replyJson(ex, rest("0", "ok", onDay(items("calendar-day.json"), day, null)));
        });
        s.handle(BASE + "event.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            LocalDate day = day(p.get("day"));
            if (!signed(ex, p, "type", "day")) return;
            if (day == null) {
                StubServer.replyJson(ex, rest("1", "bad day", null));
                return;
            }
            StubServer.replyJson(ex, rest("0", "ok", onDay(items("calendar-event.json"), day, p.get("type"))));
        });
        s.handle(BASE + "country.php", ex -> {
            if (!signed(ex, StubServer.params(ex))) return;
            StubServer.replyJson(ex, rest("0", "ok", file("calendar-country.json").getAsJsonArray("countries")));
        });
        s.handle(BASE + "country_kpi.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!signed(ex, p, "country")) return;
            String country = p.get("country");
            JsonArray out = new JsonArray();
            for (JsonElement e : file("calendar-country.json").getAsJsonArray("kpis")) {
                JsonObject k = e.getAsJsonObject();
                if (!k.get("country").getAsString().equals(country)) continue;
                JsonObject o = k.deepCopy();
                o.remove("explain");
                o.remove("day");
                o.addProperty("date", LocalDate.now().plusDays(k.get("day").getAsInt()).toString());
                o.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + BASE
                        + "unscramble.php?idx=" + k.get("idx").getAsString());
                out.add(o);
            }
            StubServer.replyJson(ex, rest("0", "ok", out));
        });
        s.handle(BASE + "unscramble.php", ex -> {
            String idx = StubServer.params(ex).get("idx");
            for (JsonElement e : file("calendar-country.json").getAsJsonArray("kpis")) {
                JsonObject k = e.getAsJsonObject();
                if (k.get("idx").getAsString().equals(idx)) {
                    StubServer.reply(ex, 200, "<html><head><meta charset=\"utf-8\"><title>"
                            + k.get("title").getAsString() + "</title></head><body><h3>"
                            + k.get("title").getAsString() + "</h3><p>" + k.get("explain").getAsString()
                            + "</p></body></html>");
                    return;
                }
            }
            StubServer.reply(ex, 404, "<html><body>no such indicator</body></html>");
        });
    }

    /** The items of a file on the given day (and of the given type, if one is asked), by time. */
    private static JsonArray onDay(JsonArray items, LocalDate day, String type) {
        long offset = day.toEpochDay() - LocalDate.now().toEpochDay();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (it.get("day").getAsLong() != offset) continue;
            if (type != null && !type.equals(it.get("type").getAsString())) continue;
            JsonObject o = it.deepCopy();
            o.remove("day");
            o.addProperty("date", day.toString());
            // A release's actual value is known only once its time has passed.
            if (o.has("actual") && LocalDateTime.of(day, LocalTime.parse(o.get("time").getAsString()))
                    .isAfter(LocalDateTime.now())) {
                o.addProperty("actual", "");
            }
            hits.add(o);
        }
        hits.sort(Comparator.comparing(o -> o.has("time") ? o.get("time").getAsString() : ""));
        JsonArray out = new JsonArray();
        hits.forEach(out::add);
        return out;
    }

    /**
     * Whether key is the request signature (DateFormatter.sign: MD5 hex of the named values in
     * order, then time); replies code "2" when it is not.
     */
    private static boolean signed(HttpExchange ex, Map<String, String> p, String... names) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String n : names) text.append(p.getOrDefault(n, ""));
        text.append(p.getOrDefault("time", ""));
        if (NetworkEndpoints.sign(text.toString()).equals(p.get("key"))) return true;
        StubServer.replyJson(ex, rest("2", "bad key", null));
        return false;
    }

    private static LocalDate day(String s) {
        try {
            return s == null ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, Object> rest(String code, String msg, JsonArray data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static JsonArray items(String file) throws IOException {
        return file(file).getAsJsonArray("items");
    }

    private static JsonObject file(String name) throws IOException {
        try (Reader r = StubServer.data(name)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
