package com.syvitia.app.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client, and builders that share its connection pool and dispatcher.
 */
public final class OkHttpClientProvider {

    private static final int TIMEOUT_SECONDS = 30;

    private static volatile OkHttpClient client;

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpClientProvider.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    public static OkHttpClient.Builder newClientBuilder() {
        return getOkHttpClient().newBuilder();
    }
}
