/*
 * Stand-in for the FPS (Faster Payment System) side of the bank, which no one can reach from here:
 * - the FPS request host that another app's request points at (FpsHttpClient asks it over HTTPS
 *   only): an com.sun.net.httpserver HttpsServer on 127.0.0.1 with its own certificate chain (a
 *   server certificate for 127.0.0.1 issued by a stand-in CA; data/fps_server.p12, the CA
 *   alone in data/fps_ca.p12, password "standin"). It answers each request with the payment
 *   it describes (the query's fields) as JSON and records the paths asked for.
 * - the FPS web page that the app opens afterwards (the app's fps domain, /fps/ on BankServer):
 *   a page showing the payment details that the app appended to the address.
 * The devices that use it trust the stand-in CA as a system CA (a test adds it to the trust store).
 */
package com.brilalix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FpsHandlers {

    public static final String PASSWORD = "standin";

    /** Serves the FPS web page (/fps/...) of the bank host; false for any other path. */
    public static boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/fps/")) {
            return false;
        }
        String details = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(5), "UTF-8");
        send(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><h3>FPS payment</h3><p>"
                + details.replace("<", "&lt;") + "</p></body></html>");
        return true;
    }

    /** The CA that issued the FPS host's certificate, as a key store file. */
    public static Path caStore() {
        return Paths.get("stubs/com/brilalix/stubserver/data/fps_ca.p12").toAbsolutePath();
    }

    /** The FPS request host: HTTPS on 127.0.0.1 on a free port. */
    public static class FpsServer {

        private final HttpsServer server;
        /** Paths with their queries asked for, in order. */
        public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

        public FpsServer() throws Exception {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("stubs/com/brilalix/stubserver/data/fps_server.p12"))) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", this::handle);
        }

        public FpsServer start() {
            server.start();
            return this;
        }

        public void stop() {
            server.stop(0);
        }

        /** The address of a payment request for the given amount to the given payee. */
        public String requestUrl(String payee, String amount) {
            return "https://127.0.0.1:" + server.getAddress().getPort() + "/fps/request?payee=" + payee + "&amount=" + amount;
        }

        private void handle(HttpExchange ex) throws IOException {
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            StringBuilder json = new StringBuilder("{\"status\":\"0\"");
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                    json.append(",\"").append(k.replace("\"", "")).append("\":\"").append(v.replace("\"", "")).append('"');
                }
            }
            send(ex, "application/json; charset=utf-8", json.append('}').toString());
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
