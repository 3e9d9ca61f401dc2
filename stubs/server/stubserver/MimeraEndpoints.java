/*
 * The other version's (com.mimera.finance) endpoints: the advert configuration
 * (advert/app_advert.php, signed platform+version+time) built from stubs/server/data/mimera-adverts.json
 * the way HomeEndpoints builds the app's adverts: the request names no screen size, so the launch
 * advert is made for the 720x1280 key the app falls back to; and the papers that can be ordered
 * (fx678/17/paper/list.php, signed time) from mimera-papers.json.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

final class MimeraEndpoints {

    private MimeraEndpoints() {
    }

    static void install(StubServer s) {
        s.handle("/advert/app_advert.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "platform", "version", "time")) return;
            StubServer.replyJson(ex, HomeEndpoints.adverts(load("mimera-adverts.json"), "720", "1280", base(ex)));
        });
        s.handle("/fx678/17/paper/list.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!checked(ex, p, "time")) return;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", "0");
            r.put("msg", "ok");
            r.put("data", load("mimera-papers.json").getAsJsonArray("papers"));
            StubServer.replyJson(ex, r);
        });
    }

    private static boolean checked(HttpExchange ex, Map<String, String> p, String... names) throws IOException {
        if (NetworkEndpoints.signed(p, names)) return true;
        StubServer.reply(ex, 403, "{\"code\":403,\"msg\":\"bad key\"}");
        return false;
    }

    private static JsonObject load(String name) throws IOException {
        try (Reader r = StubServer.data(name)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static String base(HttpExchange ex) {
        return "http://" + StubServer.HOST + ":" + ex.getLocalAddress().getPort() + "/";
    }
}
