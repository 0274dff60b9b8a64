/*
 * Builds query strings with addParam, then fetches a URL on a new thread with getString, which
 * posts the body, or null, to the main looper. getJson adds JSON parsing on top of getString, so
 * its callback also runs on the main thread. init installs a process-wide CookieManager, so
 * HttpURLConnection sends back the cookies it has received.
 */
package com.gamesdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GET requests to the game server. Each runs on its own thread; the answer comes on the UI
 * thread. A request needs no init.
 */
public final class HttpHelper {
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread, whichever thread
     * loaded the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface StringCallback {
        /** The body, or null when the request failed. */
        void onResult(String res);
    }

    public interface JsonCallback {
        /** The parsed body, or an empty object when the request or the parsing failed. */
        void onResult(JSONObject object);
    }

    private HttpHelper() {
    }

    /**
     * Keeps the server's session cookies from here on.
     */
    public static void init(Context context) {
        // A manager is installed only when none exists, so a handler set elsewhere is kept and a
        // second call changes nothing.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * Appends key=value with ? or &amp;; the value is URL-encoded and a null value is sent empty.
     */
    public static String addParam(String url, String key, String value) {
        try {
            // For example, addParam("a?x=1", "k", "b c") gives "a?x=1&k=b+c"; the key is appended
            // as given, without encoding.
            return url + (url.indexOf('?') < 0 ? '?' : '&') + key + '='
                    + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static void getString(String url, long timeoutSeconds, StringCallback callback) {
        new Thread(() -> {
            String body = null;
            try {
                // Seconds become milliseconds, so 10 becomes 10000, used for both the connect and
                // the read timeout.
                body = get(url, (int) (timeoutSeconds * 1000));
            } catch (IOException e) {
                // answered as null
            }
            // Copied to an effectively final local so the posted lambda can capture it.
            String res = body;
            MAIN.post(() -> callback.onResult(res));
        }).start();
    }

    public static void getJson(String url, long timeoutSeconds, JsonCallback callback) {
        getString(url, timeoutSeconds, res -> {
            JSONObject object;
            try {
                // A null body makes the constructor throw as well, so a failed request and a body
                // that is not JSON both end as an empty object.
                object = new JSONObject(res);
            } catch (Exception e) {
                object = new JSONObject();
            }
            callback.onResult(object);
        });
    }

    private static String get(String url, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            int code = connection.getResponseCode();
            // Any status outside 200-299 is thrown as an IOException, which getString turns into a
            // null body.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
                // server declares.
                return out.toString("UTF-8");
            }
        } finally {
            // Runs after the return value is built, so the connection is released both on success
            // and on every failure.
            connection.disconnect();
        }
    }
}
