package com.syvitia.weather.core.httprequest.model;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the last exchange of each backend path, for error reports.
 */
public class RestLogger implements Interceptor {
    private static final Map<String, String> LOGS = new ConcurrentHashMap<>();

    /** The last exchange with path ("/v1/x" or "v1/x"), or "" if none. */
    public static String getLog(String path) {
        String log = LOGS.get(trim(path));
        return log == null ? "" : log;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = trim(request.url().encodedPath());
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            LOGS.put(path, "\n" + request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        } catch (IOException e) {
            LOGS.put(path, "\n" + request.method() + " " + request.url() + " -> " + e);
            throw e;
        }
    }

    private static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
