/*
 * Builds one HTTP request to the URL host + router, collects URL-encoded parameters, and runs the
 * request on a new thread named "QfqHttpUtil". The reply body must be a JSON object. The callback
 * gets the parsed object or an error string, always posted to the main looper, so callers never
 * touch it from the worker thread.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the game's server, GET with a query string or POST with a form body, run on its own thread; the
 * callback is answered on the main thread.
 */
public class QfqHttpUtil {
    private final String method;
    private final String url;
    private final StringBuilder params = new StringBuilder();

    private QfqHttpUtil(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static QfqHttpUtil get(String host, String router) {
        return new QfqHttpUtil("GET", host + router);
    }

    public static QfqHttpUtil post(String host, String router) {
        return new QfqHttpUtil("POST", host + router);
    }

    /**
     * Pairs are joined with "&" and none goes before the first, so params("coin",
     * 2).params("additional", "5") gives "coin=2&additional=5"; a null value becomes the text
     * "null" through String.valueOf.
     */
    public QfqHttpUtil params(String key, Object value) {
        params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        return this;
    }

    public void send(com.tik.sdk.tool.inner.e.a_2 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // UnityStandIn.requestInFlight finds requests by this thread name, and settle waits until
        // no such thread is alive; renaming it lets tests read results before the reply is in.
        new Thread(() -> {
            try {
                // A status that makes getInputStream throw, or a body that is not a JSON object,
                // falls through to the error callback instead.
                JSONObject json = new JSONObject(request());
                main.post(() -> callback.onResponse(json));
            } catch (IOException | JSONException e) {
                // Only the exception's toString reaches the callback, e.g.
                // "java.net.ConnectException: ..." when nothing listens.
                main.post(() -> callback.onErrorResponse(e.toString()));
            }
        }, "QfqHttpUtil").start();
    }

    private String request() throws IOException {
        boolean post = method.equals("POST");
        // Only GET puts the parameters in the URL, and only when there are any, so an empty GET
        // has no trailing "?".
        String query = post || params.length() == 0 ? "" : "?" + params;
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        connection.setRequestMethod(method);
        if (post) {
            // Must be set before getOutputStream, which is what writes the form body for POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the response sends the request even for GET, which never opens an output stream.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
