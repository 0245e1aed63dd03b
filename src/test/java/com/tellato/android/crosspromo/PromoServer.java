/*
 * Serves the cross-promotion API from an in-JVM HttpServer on a free local port. The handler takes
 * the location from each request path and answers from fields tests may change between runs: apps
 * sets the promotion content, date the modification date and status the HTTP code. Every request
 * path is recorded first, so tests can count what the client asked.
 */
package com.tellato.android.crosspromo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helper: the cross-promotion server on 127.0.0.1. It answers the metadata and the promotion
 * of each location from {@link #apps} (comma-separated app names), records every path asked and
 * points the client stand-in at itself through crosspromo.rootUrl until closed.
 */
class PromoServer implements AutoCloseable {

    static final String DATE = "2024-01-02T03:04:05Z";

    final HttpServer http;
    /**
     * Handler threads append while tests read, so the list is synchronized, and count locks it
     * while streaming.
     */
    final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, String> apps = new ConcurrentHashMap<>();
    /** Preview images live under a path of their own per server, so no image cache answers them. */
    final String images = "img" + System.nanoTime() + "/";
    /**
     * These are volatile because tests set them on their own thread while the handler reads them
     * on the server's.
     */
    volatile String date = DATE;
    volatile int status = 200;

    PromoServer() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            // This captures the segment after /locations/: for
            // /crosspromo/v1/apps/p/locations/launcher/promotion it gives launcher. A path without
            // /locations/ stays whole and matches no entry in apps.
            String location = path.replaceAll(".*/locations/([^/]*)/.*", "$1");
            String json = path.endsWith("/metadata") ? "{\"lastModificationDate\":\"" + date + "\"}"
                    : path.endsWith("/promotion") ? promotion(apps.getOrDefault(location, "")) : "";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // Paths that are neither metadata nor promotion get an empty body and 404, whatever
            // status is set.
            ex.sendResponseHeaders(json.isEmpty() ? 404 : status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        // The property is set only after start, so the client never gets a URL that does not
        // answer yet.
        System.setProperty("crosspromo.rootUrl", url(""));
    }

    String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
    }

    long count(String pathEnd) {
        synchronized (paths) {
            return paths.stream().filter(p -> p.endsWith(pathEnd)).count();
        }
    }

    private String promotion(String names) {
        List<String> list = new ArrayList<>();
        // An empty names string splits into one empty string, which is skipped, giving an empty
        // appPromotions array.
        for (String n : names.split(",")) {
            if (!n.isEmpty()) {
                // sequenceNo is list.size() before the add, so names are numbered 0, 1 and so on
                // in order; for "a,b", b gets 1.
                list.add(String.format("{\"sequenceNo\":%d,\"adViewEventId\":\"%2$s_view\","
                        + "\"adClickEventId\":\"%2$s_click\",\"app\":{\"previewImageURL\":\"%3$s\","
                        + "\"appDownloadURL\":\"market://details?id=%2$s\",\"title\":\"Title %2$s\","
                        + "\"name\":\"%2$s\"}}", list.size(), n, url(images + n)));
            }
        }
        return "{\"lastModificationDate\":\"" + date + "\",\"keyString\":\"key1\",\"appPromotions\":["
                + String.join(",", list) + "]}";
    }

    @Override
    public void close() {
        http.stop(0);
        System.clearProperty("crosspromo.rootUrl");
    }
}
