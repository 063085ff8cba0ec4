/* Stand-in for the curl_native library (com.github.yutianzuo.curl_native): only the members this app calls. */
package com.github.yutianzuo.curl_native;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One HTTP request, sent over HttpURLConnection on the manager's worker threads. */
public class RequestManager {

    /** Results of a request, delivered on the main thread. */
    public interface HttpCallback {
        /** The server answered 2xx; body is the response text (UTF-8). */
        void success(String body);

        /** The HTTP status when it is not 2xx, or -1 when no answer came (I/O error). */
        void fail(int code);
    }

    private static final int TIMEOUT_MS = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpManager manager;
    private String host;

    RequestManager(HttpManager manager) {
        this.manager = manager;
    }

    /** The full URL the request goes to. */
    public void setHost(String url) {
        this.host = url;
    }

    /** POSTs json (Content-Type application/json) to the host URL and reports the result. */
    public void postJson(final String json, final HttpCallback callback) {
        final String url = host;
        manager.executor().execute(() -> {
            int code;
            String body = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.setRequestProperty("User-Agent", manager.userAgent());
                    byte[] out = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
                    conn.setFixedLengthStreamingMode(out.length);
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(out);
                    }
                    code = conn.getResponseCode();
                    if (code / 100 == 2) {
                        try (InputStream in = conn.getInputStream()) {
                            body = read(in);
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                code = -1;
            }
            final int result = code;
            final String text = body;
            MAIN.post(() -> {
                if (text != null) {
                    callback.success(text);
                } else {
                    callback.fail(result);
                }
            });
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
