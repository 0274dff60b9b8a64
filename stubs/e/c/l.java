/*
 * Stand-in for the HTTP library that the request kit calls under shortened names: a small
 * replacement on HttpURLConnection. A request without a save path answers its body as a String,
 * one with a save path the saved File. Each request runs on its own thread; every callback
 * comes on the main thread, onFinished last.
 */
package e.c;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import e.c.f.a_2;
import e.c.j.f_2;

public class l {
    private static final l INSTANCE = new l();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The sender. */
    public static l c() {
        return INSTANCE;
    }

    /** Posts the params' fields as a form. */
    public <T> void d(f_2 params, a_2.e_2<T> callback) {
        submit("POST", params, callback);
    }

    /** Gets the params' URL. */
    public <T> void e(f_2 params, a_2.e_2<T> callback) {
        submit("GET", params, callback);
    }

    private <T> void submit(String method, f_2 params, a_2.e_2<T> callback) {
        final a_2.h<T> progress = callback instanceof a_2.h ? (a_2.h<T>) callback : null;
        if (progress != null) {
            progress.e();
        }
        new Thread(() -> {
            try {
                if (progress != null) {
                    main.post(progress::a);
                }
                T result = run(method, params, progress);
                main.post(() -> callback.onSuccess(result));
            } catch (Exception ex) {
                main.post(() -> callback.onError(ex, false));
            }
            main.post(callback::onFinished);
        }).start();
    }

    @SuppressWarnings("unchecked")
    private <T> T run(String method, f_2 params, a_2.h<T> progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUrl()).openConnection();
        try {
            connection.setRequestMethod(method);
            File file = params.getSavePath() == null ? null : new File(params.getSavePath());
            long have = file != null && params.isAutoResume() && file.isFile() ? file.length() : 0;
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if ("POST".equals(method)) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : params.getFields().entrySet()) {
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + params.getUrl());
            }
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long total = connection.getContentLengthLong();
            long current = append ? have : 0;
            if (total >= 0 && append) {
                total += have;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = file == null ? new ByteArrayOutputStream()
                         : new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (progress != null && file != null) {
                        long total0 = total, current0 = current;
                        main.post(() -> progress.h(total0, current0, true));
                    }
                }
                if (file == null) {
                    return (T) ((ByteArrayOutputStream) out).toString("UTF-8");
                }
            }
            return (T) file;
        } finally {
            connection.disconnect();
        }
    }
}
