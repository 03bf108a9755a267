// Starts the stand-ins of the app's backend and statistics servers (which can't be had here) on the fixed ports
// of this machine that the app's settings name.
package com.syvitia.stubs;

import com.syvitia.stubs.backend.BackendServer;
import com.syvitia.stubs.statistics.StatisticsServer;

import java.io.IOException;

public final class StandInServers {
    public static final int BACKEND_PORT = 18080;
    public static final int STATISTICS_PORT = 18082;

    /** Starts both with fresh state. */
    public static void start() throws IOException {
        BackendServer.start(BACKEND_PORT);
        StatisticsServer.start(STATISTICS_PORT);
    }

    public static void stop() {
        BackendServer.stop();
        StatisticsServer.stop();
    }

    private StandInServers() {
    }
}
