/*
 * The news flash's endpoints: FinanceApi getNewsFlashLive (/fx678/1706/calendar/kx.php) and
 * getStockNewsFlash (/fx678/17/capture/stocknewsflash.php), built from stubs/server/data/flash-*.json,
 * and the news-flash UDP push server (port server_udp_newsflash_port). A flash's "at" counts seconds
 * from the server's start: flashes at or before it are published; the later ones are pushed to the
 * logged-in clients, in time order, when their time comes, and are listed from then on.
 * UDP: "1001=<id>" logs in, "2001=<id>" keeps alive (answered "2001", or "2002" = log in again when
 * the id is not logged in), "3001=<id>" logs out; a push is the flash's JSON.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FlashEndpoints {
    static final int PAGE = 20;
    private static volatile FlashEndpoints current;

    private final long start = System.currentTimeMillis();
    /** Published flashes, oldest first. */
    private final List<JsonObject> published = new ArrayList<>();
    /** Flashes still to push, in time order. */
    private final Deque<JsonObject> pending = new ArrayDeque<>();
    private final List<JsonObject> stock = new ArrayList<>();
    /** Logged-in clients: device id to address. */
    private final Map<String, SocketAddress> clients = new LinkedHashMap<>();
    private final DatagramSocket udp;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private FlashEndpoints() throws IOException {
        for (JsonObject f : flashes("flash-news.json")) {
            if (f.get("at").getAsLong() <= 0) {
                published.add(item(f, start + f.get("at").getAsLong() * 1000));
            } else {
                pending.add(f);
            }
        }
        for (JsonObject f : flashes("flash-stock.json")) {
            stock.add(f);
        }
        udp = new DatagramSocket(new InetSocketAddress(StubServer.HOST, StubServer.setting("server_udp_newsflash_port")));
    }

    static void install(StubServer s) throws IOException {
        FlashEndpoints f = new FlashEndpoints();
        s.handle("/fx678/1706/calendar/kx.php", f::newsFlash);
        s.handle("/fx678/17/capture/stocknewsflash.php", f::stockFlash);
        Thread t = new Thread(f::receive, "flash-udp");
        t.setDaemon(true);
        t.start();
        f.timer.scheduleAtFixedRate(f::pushDue, 1, 1, TimeUnit.SECONDS);
        s.onStop(() -> {
            f.timer.shutdownNow();
            f.udp.close();
        });
        current = f;
    }

    /** Pushes the next new flash now (as when its time comes); null when none is left. */
    public static JsonObject pushNext() {
        FlashEndpoints f = current;
        synchronized (f) {
            return f.pending.isEmpty() ? null : f.push(f.pending.poll());
        }
    }

    /** The device ids logged in on the push channel. */
    public static List<String> clients() {
        FlashEndpoints f = current;
        synchronized (f) {
            return new ArrayList<>(f.clients.keySet());
        }
    }

    /** kx.php: the flashes of a page (nc NF02: level above 2; nf: keyword codes), older than nid. */
    private void newsFlash(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String nid = p.getOrDefault("nid", "0");
        String nc = p.getOrDefault("nc", "");
        String nf = p.getOrDefault("nf", "");
        if (!signed(p, nid + nc + nf)) {
            StubServer.replyJson(ex, reply(1, "bad key", null, 0));
            return;
        }
        List<JsonObject> all;
        synchronized (this) {
            all = new ArrayList<>(published);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i);
            if ("NF02".equals(nc) && f.get("importantlevel").getAsInt() <= 2) continue;
            if (!nf.isEmpty() && !hasKeyword(f, nf.split(","))) continue;
            if (older(f, nid)) hits.add(f);
        }
        StubServer.replyJson(ex, page(hits));
    }

    /** stocknewsflash.php: the newest stock flashes (more "0"), or those older than id (more "1"). */
    private void stockFlash(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        String id = p.getOrDefault("id", "0");
        String more = p.getOrDefault("more", "0");
        if (!signed(p, id + more)) {
            StubServer.replyJson(ex, reply(1, "bad key", null, 0));
            return;
        }
        long now = System.currentTimeMillis();
        List<JsonObject> hits = new ArrayList<>();
        for (int i = stock.size() - 1; i >= 0; i--) {
            JsonObject f = stock.get(i);
            long at = start + f.get("at").getAsLong() * 1000;
            if (at <= now && (!"1".equals(more) || older(f, id))) hits.add(item(f, at));
        }
        StubServer.replyJson(ex, page(hits));
    }

    private static JsonObject page(List<JsonObject> newestFirst) {
        JsonArray data = new JsonArray();
        for (int i = 0; i < newestFirst.size() && i < PAGE; i++) data.add(newestFirst.get(i));
        return reply(0, "ok", data, newestFirst.size() > PAGE ? 1 : 0);
    }

    private static JsonObject reply(int code, String msg, JsonArray data, int more) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        r.addProperty("more", more);
        return r;
    }

    private static boolean older(JsonObject f, String nid) {
        return "0".equals(nid) || nid.isEmpty() || Long.parseLong(f.get("newsid").getAsString()) < Long.parseLong(nid);
    }

    private static boolean hasKeyword(JsonObject f, String[] codes) {
        String k = f.get("keyword").getAsString();
        for (String c : codes) {
            if (!c.isEmpty() && k.contains(c)) return true;
        }
        return false;
    }

    /** The request key is the MD5 of the signed values and the time (DateFormatter.sign). */
    private static boolean signed(Map<String, String> p, String values) {
        String time = p.getOrDefault("time", "");
        return NetworkEndpoints.sign(values + time).equals(p.get("key"));
    }

    /** The flash as listed and pushed: its fields with the publish time. */
    private static JsonObject item(JsonObject f, long time) {
        JsonObject o = f.deepCopy();
        o.remove("at");
        o.addProperty("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        return o;
    }

    private synchronized void pushDue() {
        long now = System.currentTimeMillis();
        while (!pending.isEmpty() && start + pending.peek().get("at").getAsLong() * 1000 <= now) {
            push(pending.poll());
        }
    }

    /** Publishes the flash now and sends it to every logged-in client. */
    private synchronized JsonObject push(JsonObject f) {
        JsonObject o = item(f, System.currentTimeMillis());
        published.add(o);
        byte[] b = StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        for (SocketAddress a : clients.values()) {
            send(b, a);
        }
        return o;
    }

    private void receive() {
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(in);
            } catch (IOException e) {
                continue;
            }
            String msg = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).trim();
            String id = msg.length() > 5 ? msg.substring(5) : "";
            SocketAddress from = in.getSocketAddress();
            synchronized (this) {
                if (msg.startsWith("1001=")) {
                    clients.put(id, from);
                } else if (msg.startsWith("2001=")) {
                    if (clients.containsKey(id)) {
                        clients.put(id, from);
                        send("2001".getBytes(StandardCharsets.UTF_8), from);
                    } else {
                        send("2002".getBytes(StandardCharsets.UTF_8), from);
                    }
                } else if (msg.startsWith("3001=")) {
                    clients.remove(id);
                }
            }
        }
    }

    private void send(byte[] b, SocketAddress to) {
        try {
            udp.send(new DatagramPacket(b, b.length, to));
        } catch (IOException ignored) {
        }
    }

    private static List<JsonObject> flashes(String file) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        try (java.io.Reader r = StubServer.data(file)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("flashes")) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(a.get("at").getAsLong(), b.get("at").getAsLong()));
        return out;
    }
}
