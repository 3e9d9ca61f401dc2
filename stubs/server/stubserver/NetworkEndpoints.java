/*
 * The user endpoints of FinanceApi (login.php) and the request-signature check the other areas can
 * use: key = lower-case MD5 hex of the signed parameters' values in order (the app's
 * DateFormatter.sign). Users and their passwords are in stubs/server/data/users.json; the tokens
 * handed out at login are kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkEndpoints {
    /** token -> openid of the logins made since the server started. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private NetworkEndpoints() {
    }

    static void install(StubServer s) {
        s.handle("/fx678/17/user/login.php", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (!signed(p, "mobile", "password", "time")) {
                StubServer.replyJson(ex, reply("2", "签名错误", null));
                return;
            }
            JsonObject user = userByMobile(p.get("mobile"));
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                StubServer.replyJson(ex, reply("1", "手机号或密码错误", null));
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            String openid = user.get("openid").getAsString();
            TOKENS.put(token, openid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("openid", openid);
            data.put("token", token);
            data.put("nickname", user.get("nickname").getAsString());
            StubServer.replyJson(ex, reply("0", "登录成功", data));
        });
    }

    /** The lower-case MD5 hex of the UTF-8 text, as the app's DateFormatter.sign computes it. */
    public static String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the request's key is the signature of the named parameters' values, concatenated in
     * the given order (a missing parameter counts as "").
     */
    public static boolean signed(Map<String, String> p, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            String v = p.get(n);
            b.append(v == null ? "" : v);
        }
        return sign(b.toString()).equals(p.get("key"));
    }

    /** The openid of a token handed out at login, or null. */
    public static String userOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** A user of users.json by openid, or null. */
    public static JsonObject user(String openid) throws IOException {
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get("openid").getAsString().equals(openid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject userByMobile(String mobile) throws IOException {
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray users() throws IOException {
        try (Reader r = StubServer.data("users.json")) {
            return JsonParser.parseReader(r).getAsJsonArray();
        }
    }

    private static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }
}
