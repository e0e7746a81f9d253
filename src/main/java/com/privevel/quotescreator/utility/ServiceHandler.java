/*
 * Encodes the params as a form body, sends them with the given method, and returns the response
 * body as text. Timeouts and connection failures surface as IOException. The call blocks, and
 * Android refuses network I/O on the main thread, so it must run on a background thread.
 */
package com.privevel.quotescreator.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP request of the old quote screens: the params go as a form body and the answer
 * comes back as text. Any status but 200 throws.
 */
public class ServiceHandler {
    public static final String POST = "POST";
    public static final String REQUEST_METHOD = POST;

    public String request(String url, HashMap<String, String> params, String method) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            // Each key and value is URL-encoded as UTF-8, so key q with value "a b&c" becomes
            // "q=a+b%26c". String.valueOf turns a null value into the text "null". Pairs follow
            // HashMap iteration order, so the order of parameters is not fixed.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both timeouts are in milliseconds (30 s). A timeout is raised as
            // SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            // setDoOutput must come before getOutputStream. The body is fully written and closed
            // before getResponseCode, which sends the request and waits for the status.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // readLine strips line endings and a newline is added after each line, so every
                // line, the last one included, ends in '\n'; a reply of "ok" returns "ok\n".
                for (String line; (line = reader.readLine()) != null; ) body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            // disconnect runs in finally, so the connection is released on success, on a non-200
            // status and on any exception.
            connection.disconnect();
        }
    }
}
