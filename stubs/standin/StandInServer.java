/*
 * Runs an HTTP server on a free loopback port until stop(). The version endpoint gives 404 unless
 * the query is exactly mobileType=android, else JSON whose URL is url() plus APK_PATH; the token
 * endpoint gives ret 0 and a random accesstoken only for a known usertoken with non-empty appid
 * and appsign, else ret 1001.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in server on 127.0.0.1 for the BPM server (its version and APK file) and for the sign-in
 * platform's token service. Neither real server can be had here.
 */
public class StandInServer {

    public static final String APK_PATH = "/twbpm/app.apk";

    private final HttpServer server;
    private final String versionNumber;
    private final String mustUpdate;
    private final byte[] apk;
    private final Set<String> userTokens;

    /** Offers versionNumber and its apk; knows the given user tokens. */
    public StandInServer(String versionNumber, String mustUpdate, byte[] apk, String... userTokens) throws IOException {
        this.versionNumber = versionNumber;
        this.mustUpdate = mustUpdate;
        this.apk = apk;
        this.userTokens = new HashSet<>(Arrays.asList(userTokens));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/twbpm/erweima/getVersion.jsp", this::version);
        server.createContext(APK_PATH, exchange -> reply(exchange, 200, this.apk));
        server.createContext("/api/platform/get_access_token", this::token);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void version(HttpExchange exchange) throws IOException {
        if (!"mobileType=android".equals(exchange.getRequestURI().getRawQuery())) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        JSONObject json = new JSONObject(Map.of("versionNumber", versionNumber,
                "URL", url() + APK_PATH, "ISMUSTUPDATE", mustUpdate));
        reply(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        Map<String, Object> json = new HashMap<>();
        if (userTokens.contains(form.get("usertoken")) && !form.getOrDefault("appid", "").isEmpty()
                && !form.getOrDefault("appsign", "").isEmpty()) {
            json.put("ret", 0);
            json.put("msg", "ok");
            json.put("accesstoken", UUID.randomUUID().toString());
        } else {
            json.put("ret", 1001);
            json.put("msg", "无效的令牌");
        }
        reply(exchange, 200, new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
