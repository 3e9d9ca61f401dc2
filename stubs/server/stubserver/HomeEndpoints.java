/*
 * The home area's endpoints: the news list (paging by nid), the news detail page and comments, the
 * advert data, the app version with its package, the RMB exchange rates, and the pictures they
 * name. Data: stubs/server/data/home-*.json. Requests carry key = the signature of their values
 * (NetworkEndpoints.signed); a wrong key gets HTTP 403.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void install(StubServer s) {
        s.handle("/oem/1706/news/list.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "nc", "nid", "time")) return;
            StubServer.replyJson(ex, newsPage(load("home-news.json"), p.get("nc"), p.get("nid"), base(ex)));
        });
        s.handle("/oem/1706/news/detail.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            JsonObject item = findNews(load("home-news.json"), p.get("nc"), p.get("nid"));
            if (item == null) {
                StubServer.reply(ex, 404, "<html><body>no such news</body></html>");
                return;
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(str(item, "title"))).append("</title></head><body>");
            for (JsonElement para : item.getAsJsonArray("content")) {
                html.append("<p>").append(esc(para.getAsString())).append("</p>");
            }
            StubServer.reply(ex, 200, html.append("</body></html>").toString());
        });
        s.handle("/fx678/1706/news/comment.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "nc", "nid", "id", "time")) return;
            StubServer.replyJson(ex, comments(load("home-comments.json"), p.get("nid"), p.get("id")));
        });
        s.handle("/fx678/17/general/advert.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "w", "h", "time")) return;
            StubServer.replyJson(ex, adverts(load("home-adverts.json"), p.get("w"), p.get("h"), base(ex)));
        });
        s.handle("/fx678/17/general/appversion.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "package", "platform", "version", "time")) return;
            JsonObject v = load("home-appversion.json");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", "0");
            r.put("msg", "ok");
            r.put("versioncode", str(v, "versioncode"));
            r.put("versionname", str(v, "versionname"));
            r.put("content", str(v, "content"));
            r.put("url", base(ex) + "fx678/17/general/package/" + str(v, "file"));
            StubServer.replyJson(ex, r);
        });
        s.handle("/fx678/17/general/package/", ex -> {
            String file = ex.getRequestURI().getPath().substring("/fx678/17/general/package/".length());
            JsonObject v = load("home-appversion.json");
            if (!file.equals(str(v, "file"))) {
                StubServer.reply(ex, 404, "{\"code\":404,\"msg\":\"no such package\"}");
                return;
            }
            // A stand-in package: a text naming the version (no installable app is made here).
            bytes(ex, "application/vnd.android.package-archive",
                    ("stand-in package " + str(v, "versionname") + " (" + str(v, "versioncode") + ")").getBytes(StandardCharsets.UTF_8));
        });
        s.handle("/fx678/17/forex/exchange.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "time")) return;
            try (java.io.Reader r = StubServer.data("home-forex.json")) {
                StubServer.replyJson(ex, JsonParser.parseReader(r));
            }
        });
        s.handle("/home/img/", ex -> {
            Matcher m = Pattern.compile("/home/img/([0-9A-Fa-f]{6})_(\\d+)x(\\d+)\\.png").matcher(ex.getRequestURI().getPath());
            if (!m.matches()) {
                StubServer.reply(ex, 404, "{\"code\":404,\"msg\":\"no such picture\"}");
                return;
            }
            bytes(ex, "image/png", picture(Integer.parseInt(m.group(1), 16),
                    Math.min(2000, Integer.parseInt(m.group(2))), Math.min(4000, Integer.parseInt(m.group(3)))));
        });
    }

    /**
     * One page of a channel: the news with a nid below the cursor (all for "0"), newest first,
     * page_size of them; the channel's adverts (nid "0") are put at their position on the first
     * page only, so a page never ends with one.
     */
    static Map<String, Object> newsPage(JsonObject data, String nc, String cursor, String base) {
        int size = data.get("page_size").getAsInt();
        JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(nc == null ? "" : nc);
        List<JsonObject> page = new ArrayList<>();
        long below = "0".equals(cursor) || cursor == null ? Long.MAX_VALUE : Long.parseLong(cursor);
        if (channel != null) {
            for (JsonElement e : channel.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (Long.parseLong(str(n, "nid")) < below && page.size() < size) page.add(item(n, base));
            }
            if (below == Long.MAX_VALUE) {
                for (JsonElement e : channel.getAsJsonArray("adverts")) {
                    JsonObject a = e.getAsJsonObject();
                    int at = a.get("position").getAsInt();
                    if (at < page.size()) page.add(at, item(a, base));
                }
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", "ok");
        r.put("data", page);
        r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        r.put("more", size);
        r.put("refresh", data.get("refresh").getAsInt());
        return r;
    }

    /** A list item as the app reads it: the stored fields, the picture as a full address, no content. */
    private static JsonObject item(JsonObject stored, String base) {
        JsonObject o = stored.deepCopy();
        o.remove("content");
        o.remove("position");
        String pic = str(o, "picture");
        o.addProperty("picture", pic.isEmpty() ? "" : base + pic);
        return o;
    }

    /** The comments of a news item with an id below the given one (all for "0"), newest first. */
    static Map<String, Object> comments(JsonObject data, String nid, String id) {
        List<JsonElement> list = new ArrayList<>();
        JsonArray all = nid == null ? null : data.getAsJsonArray(nid);
        long below = id == null || "0".equals(id) ? Long.MAX_VALUE : Long.parseLong(id);
        if (all != null) {
            for (JsonElement e : all) {
                if (Long.parseLong(str(e.getAsJsonObject(), "id")) < below) list.add(e);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", "ok");
        r.put("data", list);
        return r;
    }

    /**
     * The adverts with full picture addresses. The launch advert is made for the screen: its key
     * becomes ADVERT_LAUNCH_<w>_<h> and its picture that size.
     */
    static Map<String, Object> adverts(JsonObject data, String w, String h, String base) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject();
            String key = str(a, "key");
            String image = str(a, "image");
            if (key.equals("ADVERT_LAUNCH")) {
                key = key + "_" + w + "_" + h;
                image = image.replace("%w", w).replace("%h", h);
            }
            Map<String, String> ad = new LinkedHashMap<>();
            ad.put("key", key);
            ad.put("title", str(a, "title"));
            ad.put("image_url", base + image);
            ad.put("url", str(a, "url"));
            ad.put("v", str(a, "v"));
            list.add(ad);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", "ok");
        r.put("data", list);
        return r;
    }

    private static JsonObject findNews(JsonObject data, String nc, String nid) {
        JsonObject channel = nc == null ? null : data.getAsJsonObject("channels").getAsJsonObject(nc);
        if (channel == null) return null;
        for (JsonElement e : channel.getAsJsonArray("news")) {
            if (str(e.getAsJsonObject(), "nid").equals(nid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean checked(HttpExchange ex, Map<String, String> p, String... names) throws IOException {
        if (NetworkEndpoints.signed(p, names)) return true;
        StubServer.reply(ex, 403, "{\"code\":403,\"msg\":\"bad key\"}");
        return false;
    }

    private static JsonObject load(String name) throws IOException {
        try (java.io.Reader r = StubServer.data(name)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static String base(HttpExchange ex) {
        return "http://" + StubServer.HOST + ":" + ex.getLocalAddress().getPort() + "/";
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG of one colour with a lighter frame, the size asked for. */
    static byte[] picture(int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(rgb).brighter());
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void bytes(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
