package com.syvitia.weather.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syvitia.common.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDownloadKitTest {

    private static final byte[] CONTENT = "0123456789".getBytes(StandardCharsets.US_ASCII);

    private HttpServer server;
    private final List<String> ranges = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // a file server that honours "RANGE: bytes=N-"
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("RANGE");
            ranges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (CONTENT.length - 1) + "/" + CONTENT.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, CONTENT.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(CONTENT, from, CONTENT.length - from);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private boolean download(File file, boolean overwrite) throws Exception {
        OkHttpDownloadKit.DownloadRequest<Void> request = new OkHttpDownloadKit.DownloadRequest<>();
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
        request.filePath = file;
        request.overwriteFile = overwrite;
        request.cancelID = file.getName();
        CountDownLatch done = new CountDownLatch(1);
        boolean[] result = new boolean[1];
        OkHttpDownloadKit.downloadFile(request, new OkHttpDownloadKit.SimpleDownloadListener<Void>() {
            @Override
            public void onProgress(OkHttpDownloadKit.DownloadRequest<Void> r, long total, long position, long read) {
            }

            @Override
            public void onDownloaded(OkHttpDownloadKit.DownloadRequest<Void> r, boolean success, Throwable t, boolean cancelled) {
                result[0] = success;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void downloadsAndResumesFromThePartOnDisk() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl.bin");
        assertTrue(download(file, true));
        assertEquals("0123456789", FileUtil.readFileText(file));

        FileUtil.writeTextToFile("0123", file, false);
        assertTrue(download(file, false));
        assertEquals("bytes=4-", ranges.get(1));
        assertEquals("0123456789", FileUtil.readFileText(file));
    }
}
