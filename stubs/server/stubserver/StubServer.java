/*
 * Stand-in for the app's servers, which cannot be had here: a small working server on 127.0.0.1
 * (JDK HttpServer, Gson; UDP channels are added by the areas that use them). Every reply is computed
 * from the request and from the data files in stubs/server/data. The ports come from the app's own
 * src/main/res/values/settings.xml, so the app and the server agree.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer running;
    /** Where a running server leaves its stop action, seen by every class loader of this JVM. */
    private static final String HANDOFF = "stubserver.stop";
    private static final Runnable STOP = StubServer::stop;

    private final HttpServer http;
    /** Things to stop with the server (UDP channels, timers). */
    private final List<AutoCloseable> closeables = new ArrayList<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, setting("server_http_port")), 0);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running != null) return running;
        // A server started under another class loader (another Robolectric sandbox) holds the ports.
        Object other = System.getProperties().get(HANDOFF);
        if (other instanceof Runnable) ((Runnable) other).run();
        try {
            StubServer s = new StubServer();
            // Each area installs its endpoints here.
            ChartEndpoints.install(s);
            TradeEndpoints.install(s);
            FlashEndpoints.install(s);
            HomeEndpoints.install(s);
            QuoteEndpoints.install(s);
            CalendarEndpoints.install(s);
            NetworkEndpoints.install(s);
            AnalystEndpoints.install(s);
            MimeraEndpoints.install(s);
            s.http.start();
            running = s;
            System.getProperties().put(HANDOFF, STOP);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        for (AutoCloseable c : running.closeables) {
            try { c.close(); } catch (Exception ignored) { }
        }
        running = null;
        System.getProperties().remove(HANDOFF, STOP);
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** Serves every request whose path starts with the given one. */
    public void handle(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
    }

    public void onStop(AutoCloseable c) {
        closeables.add(c);
    }

    /** The query string's and (for a form or JSON-less POST) the body's parameters. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (!body.trim().startsWith("{")) parseForm(body, p);
            else p.put("_body", body);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    public static void replyJson(HttpExchange ex, Object body) throws IOException {
        reply(ex, 200, body instanceof String ? (String) body : GSON.toJson(body));
    }

    public static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        }
    }

    /** A data file of stubs/server/data. */
    public static Reader data(String name) throws IOException {
        return Files.newBufferedReader(new File(root(), "stubs/server/data/" + name).toPath(), StandardCharsets.UTF_8);
    }

    /** An integer of the app's res/values/settings.xml. */
    public static int setting(String name) {
        try {
            String xml = new String(Files.readAllBytes(new File(root(), "src/main/res/values/settings.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<integer name=\"" + name + "\">(\\d+)</integer>").matcher(xml);
            if (!m.find()) throw new IllegalStateException("no setting " + name);
            return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File root() {
        File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (d != null && !new File(d, "pom.xml").exists()) d = d.getParentFile();
        return d == null ? new File(".") : d;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + HOST + ":" + setting("server_http_port"));
        Thread.currentThread().join();
    }
}
