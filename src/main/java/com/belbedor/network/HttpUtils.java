/*
 * Blocking HTTP helpers built on HttpURLConnection. request turns the map into a URL-encoded form
 * body and passes it to send. send writes the body, requires status 200 and reads the whole answer
 * with readAll. Every IOException along the way is rethrown as the unchecked NetAccessException,
 * so callers need no checked-exception handling.
 */
package com.belbedor.network;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Synchronous HTTP calls for work done off the main thread; failures throw NetAccessException.
 */
public final class HttpUtils {

    /** Sends the params form-encoded as the body; returns the answer's body. */
    public static String request(String url, Map<String, String> params, String method) {
        // Pairs are joined with & in the map's iteration order, and keys and values are
        // percent-encoded by Uri.encode. For example, {a: "x y"} becomes a=x%20y. An empty map
        // sends an empty body.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(Uri.encode(param.getKey())).append('=')
                    .append(Uri.encode(param.getValue()));
        }
        return send(url, method, form.toString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded");
    }

    /** Sends body and returns the answer's body as UTF-8 text. */
    public static String send(String url, String method, byte[] body, String contentType) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 15 s; a timeout surfaces as an IOException and
            // so as a NetAccessException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            // Output is enabled for every method, so a body is always written, even an empty one.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Only 200 counts as success. Any other status, including other 2xx codes, becomes an
            // IOException carrying the code and the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new NetAccessException(e.getMessage(), e);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until the stream ends. The stream is not closed here; the caller
        // closes it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
