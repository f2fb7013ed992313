// Stand-in, NOT the real service: a small in-process HTTP server (JDK com.sun.net.httpserver) that plays the
// hot-patch server of com.fast.mixsdk.patch.PatchUtil. The real server sits at a fixed LAN address that cannot
// be reached here. It listens on 127.0.0.1:PORT, the address that the key Fast_Patch_Url of
// src/main/assets/fast_developer_config.properties names, and offers one patch file (PATCH, a test may replace
// it): GET /sdk/downloadPatch?my_sdk_version=..&android_sdk_version=..&patch_md5=.. answers
// {"type":1,"fileUrl","filename":"patch_<my_sdk_version>.dex","isShowDialog":true,"dialogTitle","dialogMsg"}
// when patch_md5 differs from the MD5 of its patch, {"type":0} (nothing to do) when it is the same, and 400 when a
// parameter is missing; GET /sdk/patch/<filename> serves the patch bytes. Every request (path and query) is kept
// in "requests" for the tests. The tests (the host's part) call PatchServer.start() / stop().
package com.fast.mixsdk.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatchServer {

    /** The port of Fast_Patch_Url in assets/fast_developer_config.properties. */
    public static final int PORT = 8920;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;

    /** The patch offered to every client. */
    public static volatile byte[] PATCH = "dex\n035\0stand-in patch".getBytes(StandardCharsets.ISO_8859_1);

    /** Each request received, as "path?query". */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;

    private PatchServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/sdk/downloadPatch", PatchServer::downloadPatch);
        server.createContext("/sdk/patch/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            answer(exchange, 200, PATCH);
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        requests.clear();
    }

    private static void downloadPatch(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().getPath() + "?" + query);
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String version = params.get("my_sdk_version");
        if (version == null || params.get("android_sdk_version") == null || params.get("patch_md5") == null) {
            answer(exchange, 400, "missing parameter".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject json = new JsonObject();
        if (md5(PATCH).equals(params.get("patch_md5"))) {
            json.addProperty("type", 0);
        } else {
            String filename = "patch_" + version + ".dex";
            json.addProperty("type", 1);
            json.addProperty("fileUrl", BASE_URL + "/sdk/patch/" + filename);
            json.addProperty("filename", filename);
            json.addProperty("isShowDialog", true);
            json.addProperty("dialogTitle", "游戏更新");
            json.addProperty("dialogMsg", "新的补丁已下载，重启游戏后生效");
        }
        answer(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
