// Stand-in for the radar map's tile server (NormalTileProvider, SatradTileProvider): a PNG for each tile of an observed
// frame, /tiles/{type}/{ts}/{zoom}/{x}/{y}.png, or of a forecast frame, /tiles/{type}/{ts}/{fts}/{zoom}/{x}/{y}.png,
// ?key= the tile key of the /inventory/series reply. Each tile is drawn from its place and time: moving rain cells
// (radar types), cloud bands (satellite), both (satrad) or temperature by latitude and hour (tempHourlyFcst).
// Listens on 127.0.0.1 only.
package com.syvitia.stubs.tiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public final class TileServer {
    public static final int PORT = 18083;
    private static final int SIZE = 256;
    private static final int CELL = 8;
    private static HttpServer server;

    /** Starts the stand-in on its port once per process. */
    public static synchronized void start() throws IOException {
        if (server == null && System.getProperties().get(TileServer.class.getName()) == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/tiles/", TileServer::handle);
            server.start();
            // each Robolectric sandbox loads this class anew: the port is taken once per process
            System.getProperties().put(TileServer.class.getName(), PORT);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/tiles/".length()).replace(".png", "").split("/");
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        int status = 200;
        try {
            if (query == null || !query.startsWith("key=") || query.length() == "key=".length()) {
                status = 403;
                body = "no tile key".getBytes();
            } else {
                int n = parts.length;
                if (n != 5 && n != 6) {
                    throw new IllegalArgumentException(exchange.getRequestURI().getPath());
                }
                // a forecast frame is drawn at its forecast time
                long time = Long.parseLong(parts[n == 6 ? 2 : 1]);
                body = png(parts[0], time, Integer.parseInt(parts[n - 3]), Integer.parseInt(parts[n - 2]),
                        Integer.parseInt(parts[n - 1]));
            }
        } catch (RuntimeException e) {
            status = 404;
            body = "no such tile".getBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "image/png" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The tile x, y of a zoom level at a time in seconds, drawn in cells of 8 pixels. */
    static byte[] png(String type, long time, int zoom, int x, int y) throws IOException {
        if (!type.matches("twcRadarMosaic|radarFcst|sat|satrad|tempHourlyFcst")) {
            throw new IllegalArgumentException(type);
        }
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        double worldSize = SIZE * Math.pow(2, zoom);
        double hours = time / 3600.0;
        for (int cy = 0; cy < SIZE; cy += CELL) {
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y * SIZE + cy) / worldSize))));
            for (int cx = 0; cx < SIZE; cx += CELL) {
                double lon = (x * SIZE + cx) / worldSize * 360 - 180;
                int argb = color(type, lat, lon, hours);
                for (int py = cy; py < cy + CELL; py++) {
                    for (int px = cx; px < cx + CELL; px++) {
                        image.setRGB(px, py, argb);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int color(String type, double lat, double lon, double hours) {
        // rain cells drift east, cloud bands drift west, by the hour
        double rain = Math.sin(Math.toRadians(lat * 6)) * Math.cos(Math.toRadians((lon - hours * 2) * 4));
        double cloud = Math.sin(Math.toRadians(lat * 3 + (lon + hours) * 2));
        switch (type) {
            case "sat":
                return clouds(cloud);
            case "satrad":
                return rain > 0.4 ? radar(rain) : clouds(cloud);
            case "tempHourlyFcst":
                // warm at the equator and in the afternoon (UTC by longitude), cold at the poles
                double t = 1 - Math.abs(lat) / 90 + 0.1 * Math.sin(Math.toRadians((hours % 24 + lon / 15 - 9) * 15));
                int red = (int) (255 * Math.max(0, Math.min(1, t)));
                return 0x99 << 24 | red << 16 | 64 << 8 | (255 - red);
            default:
                return rain > 0.4 ? radar(rain) : 0;
        }
    }

    /** Light rain green, heavier yellow, heaviest red. */
    private static int radar(double intensity) {
        return intensity > 0.85 ? 0xCCE53935 : intensity > 0.65 ? 0xCCFDD835 : 0xCC43A047;
    }

    private static int clouds(double density) {
        return density > 0.3 ? (int) (0xB0 * density) << 24 | 0xEEEEEE : 0;
    }

    private TileServer() {
    }
}
