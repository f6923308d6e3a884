// Stand-in for the NCB soft-token backend that com.ixdario.ncb talks to through
// com.ixdario.ncb.http.HttpRequester (base address: Utils2.appId, set by
// SoftTokenOperationUtils.initConfig). Plain Java on 127.0.0.1. It checks the signature of signed
// requests the way the app builds it (Utils2.signRequest: digestHex over buildRequest of appId,
// deviceId, appSecret, timestamp, nonce, channel and the request fields) and refuses a bad one with
// HTTP 401; it keeps every request it accepted and serves the files put into it (the language
// files that LanguageRequestThread downloads). The app's reply field names are built from hidden
// strings, so the stand-in answers accepted posts with the reply set for the path (an empty JSON
// object by default).
package com.ixdario.ncbserver;

import com.ixdario.ncb.storage.Utils2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NcbServer {
    private final String appSecret;
    private final String deviceId;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<String> accepted = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> refused = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    /** @param appSecret the secret shared with the app; @param deviceId the device the app signs for */
    public NcbServer(String appSecret, String deviceId) {
        this.appSecret = appSecret;
        this.deviceId = deviceId;
    }

    public NcbServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The base address the app uses as Utils2.appId. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public void putReply(String path, String json) {
        replies.put(path, json);
    }

    public List<String> accepted() {
        return accepted;
    }

    public List<String> refused() {
        return refused;
    }

    /** True when the request carries a sign that matches its fields, nonce and timestamp. */
    public boolean verify(JSONObject request) {
        try {
            String sign = request.getString("sign");
            String nonce = request.getString("nonce");
            String timestamp = request.getString("timestamp");
            JSONObject fields = new JSONObject(request.toString());
            fields.remove("sign");
            fields.remove("nonce");
            fields.remove("timestamp");
            String signString = Utils2.buildRequest(baseUrl(), deviceId, appSecret, timestamp, nonce, "", null, fields);
            return sign.equals(Utils2.digestHex(signString));
        } catch (Exception e) {
            return false;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] file = files.get(path);
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(body);
            if (request.has("sign") && !verify(request)) {
                refused.add(body);
                send(exchange, 401, new byte[0]);
                return;
            }
            accepted.add(body);
            String reply = replies.containsKey(path) ? replies.get(path) : "{}";
            send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }
}
