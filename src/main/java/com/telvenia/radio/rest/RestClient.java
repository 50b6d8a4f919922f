package com.telvenia.radio.rest;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asynchronous GETs through one shared OkHttp client; callbacks arrive on OkHttp's threads.
 */
public class RestClient {

    /**
     * Shared by every RestClient, so all requests reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public void requestGETAsync(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }
}
