/*
 * Sends a single GET to a URL with optional headers and returns the raw Apache HttpResponse, which
 * the caller reads.
 */
package com.fenralix.app.util;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Plain HTTP requests to the feed service.
 */
public class HttpUtils {

    private static HttpUtils instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance on every
     * later call.
     */
    public static HttpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * Sends a GET with the given headers, none when null.
     */
    public HttpResponse getRequest(String url, Map<String, String> headers) throws IOException {
        HttpGet request = new HttpGet(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        // A new DefaultHttpClient is built for each call, so no connection or cookie state carries
        // over between requests; network failures reach the caller as IOException.
        return new DefaultHttpClient().execute(request);
    }
}
