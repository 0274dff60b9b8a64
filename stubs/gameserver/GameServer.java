/*
 * Stand-in for the game server and the publisher's two endpoints: a small HTTP server on
 * 127.0.0.1 for the start, the examples and the tests. Every answer is made from the request's
 * own parameters, in the JSON shape SdkManager reads.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    private final HttpServer server;
    private final Set<String> players = new HashSet<>();
    private final Set<String> orders = new HashSet<>();
    private int nextOrder = 1;
    /** How many requests each path (with its module and func) has had. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in "/": the app's serverUrl and publisherUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // SdkManager appends "/login/" to a base that ends in "/"; a URI would read "//login/" as
        // a host, so the path is taken from the request's text.
        String path = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String key = path.startsWith("/login/") ? q.get("module") + "/" + q.get("func") : path;
        JSONObject answer;
        synchronized (this) {
            hits.merge(key, 1, Integer::sum);
            try {
                answer = answer(key, path, q);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String key, String path, Map<String, String> q) throws JSONException {
        switch (key) {
            case "index/getCmGid":
                return empty(q.get("plat")) ? refuse("result", false, "no plat")
                        : new JSONObject().put("result", true)
                        .put("data", new JSONObject().put("gid", q.get("plat").toLowerCase() + "-302"));
            case "Notice/getgameqq":
                return empty(q.get("id")) ? refuse("code", 0, "no server id")
                        : new JSONObject().put("code", 1).put("data",
                        new JSONObject().put("show", true).put("qq", "8000" + q.get("id")));
            case "Notice/minigameparameter":
                return new JSONObject().put("code", 1).put("data", new JSONObject().put("gid", q.get("gid")));
            default:
                break;
        }
        if (path.startsWith("/api/platform/gameLogin/")) {
            if (empty(q.get("uid")) || empty(q.get("token"))) {
                return refuse("result", false, "uid and token are needed");
            }
            players.add(q.get("uid"));
            return new JSONObject().put("result", true)
                    .put("data", new JSONObject().put("uid", q.get("uid")).put("exparam", "guest"));
        }
        if (path.startsWith("/api/platform/gameRecharge/")) {
            String rechargeId = q.get("rechargeid");
            if (empty(q.get("roleid")) || empty(rechargeId)) {
                return refuse("result", false, "roleid and rechargeid are needed");
            }
            String orderId = q.get("gid") + "-" + q.get("roleid") + "-" + nextOrder++;
            orders.add(orderId);
            long price = rechargeId.matches("\\d{1,9}") ? Long.parseLong(rechargeId) * 100 : 100;
            return new JSONObject().put("result", true).put("data", new JSONObject()
                    .put("orderId", orderId).put("productName", "recharge " + rechargeId)
                    .put("price", price).put("productId", rechargeId));
        }
        if (path.equals("/api/game/getIsRegister")) {
            return empty(q.get("uid")) ? refuse("code", 1, "no uid")
                    : new JSONObject().put("code", 0).put("isRegister", players.contains(q.get("uid")));
        }
        if (path.equals("/api/pay/getPayCallbackDetail")) {
            return orders.contains(q.get("orderId"))
                    ? new JSONObject().put("code", true).put("data", new JSONObject().put("payMethod", 1))
                    : refuse("code", false, "no such order");
        }
        return null;
    }

    private static JSONObject refuse(String name, Object value, String msg) throws JSONException {
        return new JSONObject().put(name, value).put("msg", msg);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
