// Stand-in for the statistics server the app's StatisticsAgent uploads to (setting core_statistics_url): it takes
// each posted batch of events (a JSON array), keeps it for tests to read and answers {"code": 0}. Listens on
// 127.0.0.1 only.
package com.syvitia.stubs.statistics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.syvitia.stubs.JsonServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StatisticsServer extends JsonServer {
    private static StatisticsServer instance;

    private final List<JsonArray> batches = new ArrayList<>();

    /** Starts the server on the port with no batches kept, stopping a running one. */
    public static synchronized void start(int port) throws IOException {
        stop();
        StatisticsServer server = new StatisticsServer();
        server.listen(port);
        instance = server;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /** For tests: the batches received, oldest first. */
    public static synchronized List<JsonArray> batches() {
        synchronized (instance.batches) {
            return new ArrayList<>(instance.batches);
        }
    }

    @Override
    protected Reply answer(Request request) {
        JsonElement json = request.json();
        if (!request.method.equals("POST") || json == null || !json.isJsonArray()) {
            return Reply.json(400, map("code", 400, "msg", "POST a JSON array of events"));
        }
        synchronized (batches) {
            batches.add(json.getAsJsonArray());
        }
        return Reply.json(200, map("code", 0, "msg", "success"));
    }
}
