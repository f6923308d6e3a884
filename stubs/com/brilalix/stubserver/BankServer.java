/*
 * Stand-in for the bank's content and service servers (json, coupon, mbs hosts), which no one can
 * reach from here: a plain com.sun.net.httpserver server on 127.0.0.1 that answers what the app
 * requests with JSON shaped as the app's data beans read it.
 * The app finds it through its own environment host strings (res/values/bankstart_strings.xml).
 *
 * Content files whose names are hidden in the app are served by what the request asks for, never
 * by name: a page that a web view asks for (Accept: application/xhtml+xml) gets the start page; a
 * plain file download that accepts any type (the branch database download) gets the branch
 * database file; the app's JSON client (no Accept header) gets the content document, the menu
 * data in every language.
 *
 * Pictures (img/...: banners, leaflets) are plain placeholders, each one solid colour taken from
 * its path.
 */
package com.brilalix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BankServer {

    private final HttpServer server;
    /** Paths asked for, in order (for tests). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Push and location-privilege settings the app sent, by field. */
    public final Map<String, String> pushSettings = Collections.synchronizedMap(new HashMap<String, String>());
    /** When set, content files and service calls fail with 503 (a server that is down). */
    public volatile boolean down;
    /** Promotions, e-coupons and online queuing (PromotionAndQueuingHandlers). */
    public final PromotionAndQueuingHandlers promotionAndQueuing = new PromotionAndQueuingHandlers();
    /** Market information, travel, routine information, tax loan content and directions (ContentFileHandlers). */
    public final ContentFileHandlers contentFiles = new ContentFileHandlers();
    /** E-cheque deposit and its captcha (EChequeHandlers). */
    public final EChequeHandlers echeque = new EChequeHandlers();
    /** E-coupons (claims, my coupons, redeeming) and events (CouponHandlers). */
    public final CouponHandlers coupon = new CouponHandlers();

    public BankServer(int port) throws IOException {
        server = bind(port);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Binds the port; while another run on this machine holds it, waits for it (up to two minutes). */
    private static HttpServer bind(int port) throws IOException {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    public BankServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            requests.add(path);
            if (down) {
                send(ex, 503, "text/plain", "down");
                return;
            }
            if (echeque.serve(ex)) return;
            if (FpsHandlers.serve(ex)) return;
            Map<String, String> query = parse(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                query.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String section = path.replaceFirst("^/([^/]*)/?.*$", "$1");
            String rest = path.replaceFirst("^/[^/]*/?", "");
            switch (section) {
                case "json":
                case "coupon":
                    json(ex, rest, query);
                    return;
                case "mbs":
                case "mbk":
                case "ivw":
                case "appsdollars":
                case "share":
                case "store":
                case "queuing":
                    send(ex, 200, "text/html; charset=utf-8", page("Online banking", "This page stands in for the bank's web page " + path + "."));
                    return;
                case "img": {
                    byte[] png = picture(path);
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, png.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(png);
                    }
                    return;
                }
                default:
                    send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void json(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
        String lang = q.containsKey("lang") ? q.get("lang") : "en_US";
        switch (rest) {
            case "jsonVersion":
                sendJson(ex, "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":[]}");
                return;
            case "appConfig":
                sendJson(ex, "{\"bankId\":\"boc\",\"result\":[]}");
                return;
            case "api/certificates":
                // nothing to pin on a plain http host
                sendJson(ex, "{\"bankId\":\"boc\",\"result\":[]}");
                return;
            case "api/branchDBUpdate":
                sendJson(ex, "{\"result\":{\"jsonName\":\"branch\",\"jsonVersion\":\"1\",\"jsonPath\":\"branch.db\"}}");
                return;
            case "api/appUpdate":
                sendJson(ex, "{\"storeId\":\"\",\"bundleId\":\"\",\"versionNumber\":\"" + q.getOrDefault("versionNumber", "")
                        + "\",\"lang\":\"" + lang + "\",\"device\":\"1\",\"isUpdate\":0,\"updateUrl\":\"\"}");
                return;
            case "api/status":
                sendJson(ex, "{\"status\":0}");
                return;
            case "api/fx":
                sendJson(ex, "{\"tmStmp\":\"2024-01-02 09:30\",\"fx\":[{\"exCd\":\"USD/HKD\",\"unit\":\"1\",\"cd\":\"USD\",\"name\":\"US Dollar\",\"buy\":\"7.7800\",\"sell\":\"7.8300\",\"lupdtm\":\"2024-01-02 09:30\",\"status\":\"1\",\"nameFx\":\"USD/HKD\"},"
                        + "{\"exCd\":\"CNY/HKD\",\"unit\":\"1\",\"cd\":\"CNY\",\"name\":\"Renminbi\",\"buy\":\"1.0850\",\"sell\":\"1.1050\",\"lupdtm\":\"2024-01-02 09:30\",\"status\":\"1\",\"nameFx\":\"CNY/HKD\"}]}");
                return;
            case "api/stock":
                // figures as the widgets parse them (plain numbers, MainStockData.StockData's field names); the index
                // first, or the stocks the user keeps (uuid)
                sendJson(ex, "{\"SEHKTime\":\"2024-01-02 16:08\",\"Data\":[" + (q.containsKey("uuid") ? "" : stock("HSI", "Hang Seng Index", "120.5", "17200.3", "0.71") + ",")
                        + stock("2388", "BOC Hong Kong", "0.20", "21.35", "0.95") + "," + stock("5", "HSBC Holdings", "-0.35", "60.45", "-0.58") + "]}");
                return;
            case "api/weather":
                sendJson(ex, "{\"currentTemperature\":\"19C\",\"maxTemperature\":\"22\",\"minTemperature\":\"16\",\"dayOrNight\":\"1\",\"type\":\"1\",\"warning\":[]}");
                return;
            case "api/push":
            case "api/locationPrivileges":
                pushSettings.putAll(q);
                sendJson(ex, "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"push\":\"" + q.getOrDefault("push", "") + "\"}}");
                return;
            case "api/track":
                sendJson(ex, "{}");
                return;
            case "leftpostmenu":
            case "settingmenu":
                sendJson(ex, menus(rest));
                return;
            default:
                String couponReply = coupon.handle(rest, q); if (couponReply != null) { sendJson(ex, couponReply); return; }
                String promotionAndQueuingReply = promotionAndQueuing.handle(rest, q); if (promotionAndQueuingReply != null) { sendJson(ex, promotionAndQueuingReply); return; }
                String contentFilesReply = contentFiles.handle(rest, q); if (contentFilesReply != null) { sendJson(ex, contentFilesReply); return; }
                String promotionContentReply = new PromotionContentHandlers().handle(rest, q); if (promotionContentReply != null) { sendJson(ex, promotionContentReply); return; }
                content(ex, rest);
        }
    }

    /** A content file: by what the request asks for (see the class comment). */
    private void content(HttpExchange ex, String key) throws IOException {
        String accept = ex.getRequestHeaders().getFirst("Accept");
        if (accept != null && accept.contains("application/xhtml+xml")) {
            send(ex, 200, "text/html; charset=utf-8", page("Terms and conditions",
                    "Please read these terms before you use the app. By tapping Accept you agree to them."));
        } else if (accept != null && accept.contains("*/*") || key.endsWith(".db")) {
            byte[] db = resource("data/branch.db");
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, db.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(db);
            }
        } else {
            sendJson(ex, PromotionContentHandlers.content(menus("bank")));
        }
    }

    /** A placeholder picture as a PNG: one solid colour, the same for the same path. */
    static byte[] picture(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (path.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Menu data, one list per language: groups and their children (MenuData). */
    static String menus(String which) {
        // two groups and their children: four entries, as long as the lists that other screens read
        // from the general content document (e.g. the four credit-card offer tabs)
        String[][] en = {{"m1", "Branches and ATMs"}, {"m2", "Exchange rates"}};
        String[][] hk = {{"m1", "分行及櫃員機"}, {"m2", "匯率"}};
        String[][] cn = {{"m1", "分行及柜员机"}, {"m2", "汇率"}};
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + list(which, en) + ",\"zh_HK\":" + list(which, hk)
                + ",\"zh_CN\":" + list(which, cn) + "}}";
    }

    /**
     * One flat list, as the app reads it: the groups (level 0), then each group's child (level 1)
     * whose path is "group/child". No platform is given, so every entry shows on every device.
     */
    private static String list(String which, String[][] items) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(',');
            String id = which + "_" + items[i][0];
            sb.append("{\"id\":\"").append(id).append("\",\"path\":\"").append(id).append("\",\"section\":\"")
                    .append(which).append("\",\"visibility\":\"1\",\"url\":\"\",\"aosUrl\":\"\",\"iosUrl\":\"\",\"urlMode\":0,\"title\":\"")
                    .append(items[i][1]).append("\",\"iconUrl\":\"\",\"iconUrlHighlight\":\"\",\"level\":0,\"enabled\":true}");
        }
        for (String[] item : items) {
            String id = which + "_" + item[0];
            sb.append(",{\"id\":\"").append(id).append("_web\",\"path\":\"").append(id).append("/").append(id).append("_web\",")
                    .append("\"url\":\"\",\"aosUrl\":\"http://127.0.0.1:PORT/mbs/").append(id).append("\",\"urlMode\":0,\"title\":\"")
                    .append(item[1]).append(" (web)\",\"level\":1,\"enabled\":true}");
        }
        return sb.append(']').toString();
    }

    /** One quote as MainStockData.StockData reads it. */
    private static String stock(String code, String name, String change, String nominal, String percent) {
        return "{\"Status\":\"1\",\"Code\":\"" + code + "\",\"NameEng\":\"" + name + "\",\"NameTChi\":\"" + name + "\",\"NameSChi\":\"" + name
                + "\",\"Change\":\"" + change + "\",\"Volume\":\"1.0M\",\"Nominal\":\"" + nominal + "\",\"%Change\":\"" + percent + "\",\"Turnover\":\"10M\"}";
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"/><title>" + title
                + "</title></head><body style=\"font-family:sans-serif;padding:16px\"><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    private void sendJson(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.replace("PORT", String.valueOf(port())));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BankServer.class.getResourceAsStream(name)) {
            if (in == null) {
                // the stand-in runs from the project folder when its data is not on the class path
                return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/com/brilalix/stubserver", name));
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String q) {
        Map<String, String> map = new HashMap<String, String>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = java.net.URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
