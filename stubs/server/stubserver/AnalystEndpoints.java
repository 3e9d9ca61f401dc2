/*
 * The analyst Q&A endpoints (AnalystApi via FinanceDataCache, and FinanceApi's analyst detail,
 * comment, collect and upvote requests). Analysts (with their notes and comments), strategy types,
 * strategies and answered questions come from stubs/server/data/analyst-*.json; times are computed
 * from each entry's days_ago and at. Collects, upvotes and asked questions are kept in memory per
 * user. The user is the login token (NetworkEndpoints) or the user id sent as openid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalystEndpoints {
    /** Rows per page of the paged lists (sent as "more": a full page means there may be more). */
    static final int PAGE = 5;

    /** user -> ids of collected questions, collected analysts, upvoted analysts; asked questions. */
    public static final Map<String, Set<String>> COLLECTED_QUESTIONS = new ConcurrentHashMap<>();
    public static final Map<String, Set<String>> COLLECTED_ANALYSTS = new ConcurrentHashMap<>();
    public static final Map<String, Set<String>> CLICKED_ANALYSTS = new ConcurrentHashMap<>();
    public static final Map<String, List<Map<String, Object>>> ASKED = new ConcurrentHashMap<>();

    private interface Handler {
        Object reply(Map<String, String> p, String user) throws IOException;
    }

    private AnalystEndpoints() {
    }

    /** Forgets every user's collects, upvotes and questions (tests start from the data files). */
    public static void reset() {
        COLLECTED_QUESTIONS.clear();
        COLLECTED_ANALYSTS.clear();
        CLICKED_ANALYSTS.clear();
        ASKED.clear();
    }

    static void install(StubServer s) {
        String analystPath = "/fx678/17/analyst/";
        route(s, "/fx678/1706/analyst/strategy_type.php", new String[]{"time"}, (p, user) -> {
            JsonObject d = data();
            Map<String, Object> r = ok(d.get("types"));
            r.put("stars", d.get("stars"));
            return r;
        });
        route(s, analystPath + "strategy_strategylist.php", new String[]{"openid", "type_id", "star", "time"}, (p, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : sorted(read("analyst-strategies.json").getAsJsonArray())) {
                JsonObject st = e.getAsJsonObject();
                JsonObject an = analyst(str(st, "anal_id"));
                if (matches(p.get("type_id"), str(st, "type")) && matches(p.get("star"), str(an, "star"))) {
                    rows.add(strategyRow(st, an, user));
                }
            }
            return ok(rows);
        });
        route(s, analystPath + "strategy_getanalysis.php", new String[]{"anal_id", "openid", "time"}, (p, user) -> {
            JsonObject an = analyst(p.get("anal_id"));
            return an == null ? fail("分析师不存在") : ok(info(an, user));
        });
        route(s, analystPath + "answer_getnode.php", new String[]{"anal_id", "id", "time"}, (p, user) -> {
            JsonObject an = analyst(p.get("anal_id"));
            if (an == null) return fail("分析师不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : an.getAsJsonArray("notes")) {
                JsonObject n = e.getAsJsonObject();
                rows.add(row("id", str(n, "id"), "anal_id", str(an, "id"), "content", str(n, "content"), "time", time(n)));
            }
            return paged(afterId(rows, p.get("id")));
        });
        route(s, analystPath + "answer_getindexdayi.php", new String[]{"openid", "type_id", "star", "page", "time"}, (p, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            int page = Integer.parseInt(p.get("page"));
            for (JsonElement e : data().getAsJsonArray("analysts")) {
                JsonObject an = e.getAsJsonObject();
                if (matches(p.get("star"), str(an, "star")) && ("0".equals(p.get("type_id")) || an.getAsJsonArray("types").toString().contains("\"" + p.get("type_id") + "\""))) {
                    Map<String, Object> r = analystRow(an, user);
                    r.put("collect_strategy", has(COLLECTED_ANALYSTS, user, str(an, "id")));
                    r.put("page", String.valueOf(page + 1));
                    rows.add(r);
                }
            }
            return paged(rows.subList(Math.min(page * PAGE, rows.size()), rows.size()));
        });
        route(s, analystPath + "answer_anslist.php", new String[]{"openid", "type_id", "id", "time"}, (p, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : sorted(read("analyst-answers.json").getAsJsonArray())) {
                JsonObject q = e.getAsJsonObject();
                if (matches(p.get("type_id"), str(q, "type"))) rows.add(answerRow(q, user));
            }
            return paged(afterId(rows, p.get("id")));
        });
        route(s, analystPath + "answer_newanswer.php", new String[]{"openid", "time"}, (p, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : sorted(read("analyst-answers.json").getAsJsonArray())) {
                if (e.getAsJsonObject().get("recommend").getAsBoolean()) rows.add(answerRow(e.getAsJsonObject(), user));
            }
            return ok(rows);
        });
        route(s, analystPath + "answer_answer.php", new String[]{"openid", "page", "anal_id", "type_id", "time"}, (p, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : sorted(read("analyst-answers.json").getAsJsonArray())) {
                JsonObject q = e.getAsJsonObject();
                if (str(q, "anal_id").equals(p.get("anal_id")) && matches(p.get("type_id"), str(q, "type"))) rows.add(answerRow(q, user));
            }
            int page = Integer.parseInt(p.get("page"));
            return paged(rows.subList(Math.min(page * PAGE, rows.size()), rows.size()));
        });
        route(s, analystPath + "answer_qucollect.php", new String[]{"openid", "id", "status", "time"}, (p, user) ->
                toggle(COLLECTED_QUESTIONS, user, p.get("id"), p.get("status"), question(p.get("id")) != null));
        // Analyst collects and upvotes: AnalystApi sends status "1"/"2"; FinanceApi's
        // collect/click paths send none (= "1") and have their own delete paths.
        for (String path : new String[]{"answer_anscollect.php", "strategy_collect_insertanal.php", "strategy_collect_insertclick.php"}) {
            final Map<String, Set<String>> store = path.contains("click") ? CLICKED_ANALYSTS : COLLECTED_ANALYSTS;
            s.handle(analystPath + path, ex -> {
                Map<String, String> p = StubServer.params(ex);
                boolean withStatus = p.containsKey("status");
                boolean signed = withStatus ? NetworkEndpoints.signed(p, "openid", "anal_id", "status", "time")
                        : NetworkEndpoints.signed(p, "openid", "anal_id", "time");
                StubServer.replyJson(ex, !signed ? bad() : toggle(store, user(p), p.get("anal_id"), withStatus ? p.get("status") : "1", analyst(p.get("anal_id")) != null));
            });
        }
        for (String path : new String[]{"answer_deleteans.php", "strategy_collect_delclick.php"}) {
            final Map<String, Set<String>> store = path.contains("click") ? CLICKED_ANALYSTS : COLLECTED_ANALYSTS;
            route(s, analystPath + path, new String[]{"openid", "anal_id", "time"}, (p, user) ->
                    toggle(store, user, p.get("anal_id"), "2", analyst(p.get("anal_id")) != null));
        }
        route(s, analystPath + "answer_ask.php", new String[]{"openid", "id", "type_id", "time"}, (p, user) -> {
            if (user == null) return fail("请先登录");
            JsonObject an = analyst(p.get("id"));
            if (an == null) return fail("分析师不存在");
            String content = p.get("content") == null ? "" : p.get("content").trim();
            if (content.isEmpty()) return fail("问题不能为空");
            List<Map<String, Object>> asked = ASKED.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
            asked.add(row("id", "ask" + user + "-" + (asked.size() + 1), "anal_id", str(an, "id"), "anal_name", str(an, "name"),
                    "type", p.get("type_id"), "question", content, "answer", "",
                    "time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
            return ok(null);
        });
        route(s, analystPath + "answer_getdayi.php", new String[]{"openid", "anal_id", "time"}, (p, user) -> {
            JsonObject an = analyst(p.get("anal_id"));
            if (an == null) return fail("分析师不存在");
            Map<String, Object> info = info(an, user);
            boolean strategist = false;
            for (JsonElement e : read("analyst-strategies.json").getAsJsonArray()) strategist |= str(e.getAsJsonObject(), "anal_id").equals(str(an, "id"));
            return ok(row("id", str(an, "id"), "image", "", "analystName", str(an, "name"), "nickName", str(an, "nickname"),
                    "todayAnswerCount", info.get("today_answer"), "instanceRate", str(an, "instance_rate"),
                    "answerCount", info.get("answer_count"), "replyRate", str(an, "reply_rate"), "visitCount", info.get("visits"),
                    "clickCount", info.get("favour"), "commentCount", String.valueOf(an.getAsJsonArray("comments").size()),
                    "isClick", info.get("click"), "isCollect", info.get("collect"), "isStrategy", strategist ? "1" : "0",
                    "introduce", str(an, "intro")));
        });
        route(s, analystPath + "strategy_getremark.php", new String[]{"anal_id", "id", "type", "time"}, (p, user) -> {
            JsonObject an = analyst(p.get("anal_id"));
            if (an == null) return fail("分析师不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : an.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                rows.add(row("id", str(c, "id"), "nickname", str(c, "nickname"), "content", str(c, "content"), "time", time(c)));
            }
            return ok(afterId(rows, p.get("id")));
        });
    }

    /** Serves a path: checks the signature of the named parameters, resolves the user, replies. */
    private static void route(StubServer s, String path, String[] signedNames, Handler h) {
        s.handle(path, ex -> {
            Map<String, String> p = StubServer.params(ex);
            StubServer.replyJson(ex, NetworkEndpoints.signed(p, signedNames) ? h.reply(p, user(p)) : bad());
        });
    }

    /** The user of the openid parameter: a login token or a known user id; null if neither. */
    static String user(Map<String, String> p) throws IOException {
        String v = p.get("openid");
        if (v == null || v.isEmpty()) return null;
        String byToken = NetworkEndpoints.userOfToken(v);
        if (byToken != null) return byToken;
        return NetworkEndpoints.user(v) != null ? v : null;
    }

    /** Status "1" adds the id to the user's set, "2" removes it (both idempotent). */
    private static Object toggle(Map<String, Set<String>> store, String user, String id, String status, boolean exists) {
        if (user == null) return fail("请先登录");
        if (!exists) return fail("内容不存在");
        Set<String> set = store.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if ("1".equals(status)) set.add(id);
        else if ("2".equals(status)) set.remove(id);
        else return fail("参数错误");
        return ok(null);
    }

    private static String has(Map<String, Set<String>> store, String user, String id) {
        return user != null && store.getOrDefault(user, Collections.emptySet()).contains(id) ? "1" : "0";
    }

    /** The analyst's upvotes: the data file's count plus the users who upvoted now. */
    private static String favour(JsonObject an) {
        int n = an.get("favour").getAsInt();
        for (Set<String> set : CLICKED_ANALYSTS.values()) if (set.contains(str(an, "id"))) n++;
        return String.valueOf(n);
    }

    private static Map<String, Object> analystRow(JsonObject an, String user) throws IOException {
        StringBuilder typelist = new StringBuilder();
        for (JsonElement t : an.getAsJsonArray("types")) {
            for (JsonElement d : data().getAsJsonArray("types")) {
                if (str(d.getAsJsonObject(), "id").equals(t.getAsString())) typelist.append(typelist.length() > 0 ? " " : "").append(str(d.getAsJsonObject(), "name"));
            }
        }
        return row("anal_id", str(an, "id"), "anal_name", str(an, "name"), "anal_image", "", "anal_type", str(an, "anal_type"),
                "star", str(an, "star"), "typelist", typelist.toString(), "introduce", str(an, "intro"),
                "click", has(CLICKED_ANALYSTS, user, str(an, "id")), "favour", favour(an));
    }

    private static Map<String, Object> info(JsonObject an, String user) throws IOException {
        Map<String, Object> r = analystRow(an, user);
        r.put("nickname", str(an, "nickname"));
        r.put("collect", has(COLLECTED_ANALYSTS, user, str(an, "id")));
        r.put("visits", String.valueOf(an.get("visits").getAsInt()));
        int total = 0, today = 0;
        for (JsonElement e : read("analyst-answers.json").getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "anal_id").equals(str(an, "id"))) {
                total++;
                if (q.get("days_ago").getAsInt() == 0) today++;
            }
        }
        r.put("answer_count", String.valueOf(total));
        r.put("today_answer", String.valueOf(today));
        List<Map<String, Object>> strategies = new ArrayList<>();
        for (JsonElement e : read("analyst-strategies.json").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "anal_id").equals(str(an, "id"))) strategies.add(strategyRow(e.getAsJsonObject(), an, user));
        }
        r.put("strategies", strategies);
        return r;
    }

    private static Map<String, Object> strategyRow(JsonObject st, JsonObject an, String user) throws IOException {
        int index = 0;
        for (JsonElement e : read("analyst-strategies.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(str(st, "id"))) break;
            if (str(o, "anal_id").equals(str(an, "id"))) index++;
        }
        return row("id", str(st, "id"), "anal_id", str(an, "id"), "anal_name", str(an, "name"), "anal_image", "",
                "star", str(an, "star"), "type", str(st, "type"), "title", str(st, "title"), "content", str(st, "content"),
                "time", time(st), "checkedIndex", index, "click", has(CLICKED_ANALYSTS, user, str(an, "id")), "favour", favour(an));
    }

    private static Map<String, Object> answerRow(JsonObject q, String user) throws IOException {
        JsonObject an = analyst(str(q, "anal_id"));
        return row("id", str(q, "id"), "anal_id", str(q, "anal_id"), "anal_name", str(an, "name"), "anal_image", "",
                "type", str(q, "type"), "question", str(q, "question"), "answer", str(q, "answer"), "time", time(q),
                "collect_question", has(COLLECTED_QUESTIONS, user, str(q, "id")));
    }

    /** The rows after the one with the given id ("0" or an unknown id: from the start). */
    private static List<Map<String, Object>> afterId(List<Map<String, Object>> rows, String id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("id").equals(id)) return rows.subList(i + 1, rows.size());
        }
        return rows;
    }

    private static Map<String, Object> paged(List<Map<String, Object>> rest) {
        Map<String, Object> r = ok(new ArrayList<>(rest.subList(0, Math.min(PAGE, rest.size()))));
        r.put("more", PAGE);
        return r;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || "0".equals(filter) || filter.isEmpty() || filter.equals(value);
    }

    private static String time(JsonObject o) {
        return LocalDate.now().minusDays(o.get("days_ago").getAsInt()) + " " + str(o, "at");
    }

    /** Newest first. */
    private static List<JsonElement> sorted(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort((x, y) -> time(y.getAsJsonObject()).compareTo(time(x.getAsJsonObject())));
        return l;
    }

    static JsonObject analyst(String id) throws IOException {
        for (JsonElement e : data().getAsJsonArray("analysts")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject question(String id) throws IOException {
        for (JsonElement e : read("analyst-answers.json").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject data() throws IOException {
        return read("analyst-analysts.json").getAsJsonObject();
    }

    private static JsonElement read(String file) throws IOException {
        try (Reader r = StubServer.data(file)) {
            return JsonParser.parseReader(r);
        }
    }

    private static String str(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = row("code", 0, "msg", "成功");
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return row("code", 1, "msg", msg);
    }

    private static Map<String, Object> bad() {
        return row("code", 2, "msg", "签名错误");
    }
}
