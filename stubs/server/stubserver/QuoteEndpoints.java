/*
 * The quote server: instruments and their price paths from data/quotes-instruments.json. Each price
 * walks its series, one value every step_seconds from the server's start, and starts the series
 * again after its last value. HTTP GET quote/list?ex=&time=&key= (key = MD5 hex of ex + time, as
 * the app's HQ_NET.getKey) answers the exchange's current quotes as a JSON array of quote objects
 * (the app's PriceData names). The UDP quote channel (server_udp_quote_port): "1001=flag=A|B"
 * subscribes the sender to codes A and B (replacing earlier codes), "2001=" keeps it alive
 * (answer "2001", or "2002" for an unknown sender), "3001=" ends it; each change of a subscribed
 * code's price is sent to the sender as one quote object.
 *
 * For other areas: series(code), stepSeconds(), priceAt(code, epochSeconds) (the price a code had at
 * any time, the path extended backwards, for bars) and quote(code) (its current quote).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class QuoteEndpoints {

    /** One quote as the app reads it (PriceData's names). */
    public static final class Quote {
        public String price_code, price_excode, price_name, price_last, price_open, price_high, price_low,
                price_lastclose, price_updown, price_updownrate, price_quotetime, price_decimal,
                p_start, p_middle, p_end, p_draw;
    }

    private static final class Instrument {
        String excode, code, name, p_start, p_middle, p_end, p_draw;
        int decimal;
        double lastclose;
        double[] series;
    }

    private static final Map<String, Instrument> INSTRUMENTS = new LinkedHashMap<>();
    private static int step = 2;
    /** Epoch second of tick 0 (the server's start, on a step boundary). */
    private static long t0;

    private QuoteEndpoints() { }

    static void install(StubServer s) {
        load();
        s.handle("/quote/list", ex -> {
            Map<String, String> p = StubServer.params(ex);
            String exc = p.getOrDefault("ex", ""), time = p.getOrDefault("time", "");
            if (!NetworkEndpoints.sign(exc + time).equals(p.get("key"))) {
                StubServer.reply(ex, 403, "{\"code\":403,\"msg\":\"bad key\"}");
                return;
            }
            StubServer.replyJson(ex, quotes(exc));
        });
        try {
            DatagramSocket udp = new DatagramSocket(new InetSocketAddress(StubServer.HOST, StubServer.setting("server_udp_quote_port")));
            Channel ch = new Channel(udp);
            s.onStop(ch);
            ch.start();
        } catch (Exception e) {
            throw new IllegalStateException("quote UDP channel could not start", e);
        }
    }

    private static synchronized void load() {
        if (!INSTRUMENTS.isEmpty()) return;
        try (java.io.Reader r = StubServer.data("quotes-instruments.json")) {
            JsonObject doc = new JsonParser().parse(r).getAsJsonObject();
            step = doc.get("step_seconds").getAsInt();
            for (JsonElement e : doc.getAsJsonArray("instruments")) {
                Instrument i = StubServer.GSON.fromJson(e, Instrument.class);
                INSTRUMENTS.put(i.code, i);
            }
        } catch (Exception e) {
            throw new IllegalStateException("quotes data", e);
        }
        t0 = System.currentTimeMillis() / 1000 / step * step;
    }

    public static int stepSeconds() {
        load();
        return step;
    }

    /** The stored price path of a code, or null. */
    public static double[] series(String code) {
        load();
        Instrument i = INSTRUMENTS.get(code);
        return i == null ? null : i.series.clone();
    }

    private static long tick(long epochSeconds) {
        return Math.floorDiv(epochSeconds - t0, step);
    }

    /** The price of a code at a time (earlier than the start too: the path repeats backwards). */
    public static double priceAt(String code, long epochSeconds) {
        load();
        double[] s = INSTRUMENTS.get(code).series;
        return s[(int) Math.floorMod(tick(epochSeconds), (long) s.length)];
    }

    /** A code's current quote, or null for an unknown code. */
    public static Quote quote(String code) {
        load();
        Instrument i = INSTRUMENTS.get(code);
        return i == null ? null : quoteAt(i, tick(System.currentTimeMillis() / 1000));
    }

    /** The current quotes of an exchange's instruments, in the data file's order. */
    public static List<Quote> quotes(String excode) {
        load();
        long k = tick(System.currentTimeMillis() / 1000);
        List<Quote> list = new ArrayList<>();
        for (Instrument i : INSTRUMENTS.values()) {
            if (i.excode.equals(excode)) list.add(quoteAt(i, k));
        }
        return list;
    }

    /** The quote at tick k: open, high and low over the current pass through the series. */
    static Quote quoteAt(Instrument i, long k) {
        int idx = (int) Math.floorMod(k, (long) i.series.length);
        double last = i.series[idx], high = last, low = last;
        for (int j = 0; j <= idx; j++) {
            high = Math.max(high, i.series[j]);
            low = Math.min(low, i.series[j]);
        }
        Quote q = new Quote();
        q.price_code = i.code;
        q.price_excode = i.excode;
        q.price_name = i.name;
        q.price_decimal = String.valueOf(i.decimal);
        q.price_last = fmt(last, i.decimal);
        q.price_open = fmt(i.series[0], i.decimal);
        q.price_high = fmt(high, i.decimal);
        q.price_low = fmt(low, i.decimal);
        q.price_lastclose = fmt(i.lastclose, i.decimal);
        q.price_updown = fmt(last - i.lastclose, i.decimal);
        q.price_updownrate = fmt((last - i.lastclose) / i.lastclose * 100, 2);
        q.price_quotetime = String.valueOf(t0 + k * step);
        q.p_start = i.p_start;
        q.p_middle = i.p_middle;
        q.p_end = i.p_end;
        q.p_draw = i.p_draw;
        return q;
    }

    static String fmt(double v, int decimals) {
        return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** The UDP quote channel: subscriptions per sender, and a pusher that sends each price change. */
    private static final class Channel implements AutoCloseable {
        private final DatagramSocket socket;
        private final Map<SocketAddress, Set<String>> subscribers = new ConcurrentHashMap<>();
        private volatile boolean running = true;

        Channel(DatagramSocket socket) {
            this.socket = socket;
        }

        void start() {
            Thread rx = new Thread(this::receive, "quote-udp-receive");
            Thread tx = new Thread(this::push, "quote-udp-push");
            rx.setDaemon(true);
            tx.setDaemon(true);
            rx.start();
            tx.start();
        }

        private void receive() {
            byte[] buf = new byte[4096];
            while (running) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (Exception e) {
                    continue;
                }
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                SocketAddress from = p.getSocketAddress();
                if (text.startsWith("1001=")) {
                    String rest = text.substring(5);
                    String codes = rest.indexOf('=') >= 0 ? rest.substring(rest.indexOf('=') + 1) : rest;
                    subscribers.put(from, new HashSet<>(Arrays.asList(codes.split("\\|"))));
                } else if (text.startsWith("2001=")) {
                    send(subscribers.containsKey(from) ? "2001" : "2002", from);
                } else if (text.startsWith("3001=")) {
                    subscribers.remove(from);
                }
            }
        }

        private void push() {
            long done = tick(System.currentTimeMillis() / 1000);
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                long k = tick(System.currentTimeMillis() / 1000);
                if (k == done) continue;
                done = k;
                for (Instrument i : INSTRUMENTS.values()) {
                    int len = i.series.length;
                    if (i.series[(int) Math.floorMod(k, (long) len)] == i.series[(int) Math.floorMod(k - 1, (long) len)]) continue;
                    String json = StubServer.GSON.toJson(quoteAt(i, k));
                    for (Map.Entry<SocketAddress, Set<String>> e : subscribers.entrySet()) {
                        if (e.getValue().contains(i.code)) send(json, e.getKey());
                    }
                }
            }
        }

        private void send(String text, SocketAddress to) {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            try {
                socket.send(new DatagramPacket(b, b.length, to));
            } catch (Exception ignored) {
                // the client is gone
            }
        }

        @Override
        public void close() {
            running = false;
            socket.close();
        }
    }
}
