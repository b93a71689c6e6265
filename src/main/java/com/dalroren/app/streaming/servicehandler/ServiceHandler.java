/*
 * Every public method goes through call, which encodes the name/value pairs, opens an
 * HttpURLConnection with 15-second connect and read timeouts, optionally sets an Authorization
 * header, and reads the whole body as UTF-8. A status of 400 or more returns the error body text,
 * not null. The Context is used only to read the saved token from the "MyPref" preferences.
 */
package com.dalroren.app.streaming.servicehandler;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP calls for background threads. Method 1 is GET (the parameters go into the query),
 * 2 is POST (the parameters go into a form body). Each call returns the body, or null on failure.
 */
public class ServiceHandler {
    /**
     * Only POST sends a body. Any other value sends the default GET, and only GET puts the
     * parameters in the URL.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Stays null with the no-argument constructor; the header call then sends an empty token.
     */
    private Context context;

    public ServiceHandler() {
    }

    public ServiceHandler(Context context) {
        this.context = context;
    }

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        return call(url, method, params, null);
    }

    /** Sends the store's saved access token in the Authorization header. */
    public String makeServiceCallHeader1(String url, int method) {
        // The saved token is sent exactly as stored, with no scheme prefix. It is "" when there is
        // no context or nothing is saved.
        String token = context == null ? "" : context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("auth_token", "");
        return call(url, method, null, token);
    }

    /** Asks the store for an access token. */
    public String makeServiceCallProduct(String url, int method) {
        // Makes the same request as makeServiceCall(url, method): no parameters and no header.
        return call(url, method, null, null);
    }

    private String call(String url, int method, List<NameValuePair> params, String authorization) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            // Joins with "&" when the URL already has a query, e.g. "a?x=1" plus "b=2" gives
            // "a?x=1&b=2".
            if (method == GET && form.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only null skips the header; an empty string still sends one.
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            // With no parameters a POST sends an empty form body.
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Error statuses read the error stream, so the server's error text is returned; that
            // stream can be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each name and value is form-encoded as UTF-8, and a null value becomes empty, e.g. ("q", "a
     * b") gives "q=a+b".
     */
    private static String encode(List<NameValuePair> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }
}
