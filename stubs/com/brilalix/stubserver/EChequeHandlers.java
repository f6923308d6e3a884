/*
 * Stand-in for the bank's e-cheque deposit service and its captcha (the mbs host's /captcha/*,
 * /api/echeque/* and the cheque upload URL /echeque/upload), which no one can reach from here.
 * BankServer hands it every request of the mbs host first; it answers those it knows and leaves the
 * rest (web pages) to BankServer.
 *
 * It does the work from the requests: a new five-digit captcha for every image asked for (a PNG
 * that shows the digits), checked by verify against the last one served; cheque images uploaded
 * (kept with their account and file name) and submitted by their file reference, each answered
 * with a deposit reference; the cheque list and the confirmation of a deposit.
 * The confirmation is answered as the confirmation page reads it. The app reads the other replies
 * under key names and a reply pattern that are hidden in it, so those carry their results under
 * plain names: the app takes them as failed (a wrong captcha shows its own message); tests go on
 * past them through the screens' own continuations.
 * The merchants and bill types are a content file of the JSON host (JsonResultData of MerchantData
 * lists), asked for under a hidden name: tests queue MERCHANTS with ContentFileHandlers.expect.
 */
package com.brilalix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class EChequeHandlers {

    /** Merchants with their bill types, in every language (MerchantData: category, merchants, billType). */
    public static final String MERCHANTS;

    static {
        String list = "[{\"code\":\"UTL\",\"name\":\"Utilities\",\"merchants\":["
                + "{\"code\":\"101\",\"name\":\"City Power\",\"defaultAccountNoNarrative\":\"Account number\",\"eDropboxMerchantCode\":\"101\","
                + "\"billType\":[{\"code\":\"01\",\"name\":\"Electricity\"},{\"code\":\"02\",\"name\":\"Deposit\"}]},"
                + "{\"code\":\"102\",\"name\":\"Harbour Water\",\"defaultAccountNoNarrative\":\"Account number\",\"eDropboxMerchantCode\":\"102\","
                + "\"billType\":[{\"code\":\"01\",\"name\":\"Water\"}]}]}]";
        MERCHANTS = "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + list + ",\"zh_HK\":" + list + ",\"zh_CN\":" + list + "}}";
    }

    private final Random random = new Random();
    /** The captcha of the last image served. */
    public volatile String captcha;
    /** Uploaded cheque images by file reference: {accountNo, fileName, size}. */
    public final Map<String, String[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());
    /** Deposits by reference: the file references they hold. */
    public final Map<String, List<String>> deposits = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
    private int next = 1;

    /** Answers a request of the mbs host; false when it is not one of ours. */
    public boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/mbs/captcha/") && !path.startsWith("/mbs/api/echeque/") && !path.equals("/mbs/echeque/upload")) {
            return false;
        }
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("octet-stream")) {
            q.putAll(parse(new String(body, StandardCharsets.ISO_8859_1)));
        }
        switch (path) {
            case "/mbs/captcha/image":
                send(ex, "image/png", captchaImage());
                return true;
            case "/mbs/captcha/verify": {
                // the form holds one field: the code as typed
                String typed = q.isEmpty() ? "" : q.values().iterator().next();
                boolean ok = captcha != null && captcha.equalsIgnoreCase(typed.trim());
                sendJson(ex, "{\"verified\":" + ok + "}");
                return true;
            }
            case "/mbs/api/echeque/init":
                sendJson(ex, "{\"maxChequeCount\":5,\"lang\":\"" + q.getOrDefault("lang", "en_US") + "\"}");
                return true;
            case "/mbs/api/echeque/upload":
            case "/mbs/echeque/upload": // the upload URL of the app's settings
                sendJson(ex, upload(q, body));
                return true;
            case "/mbs/api/echeque/list": {
                StringBuilder sb = new StringBuilder("{\"accountKey\":\"" + q.getOrDefault("accountKey", "") + "\",\"cheques\":[");
                synchronized (uploads) {
                    int i = 0;
                    for (Map.Entry<String, String[]> u : uploads.entrySet()) {
                        if (i++ > 0) sb.append(',');
                        sb.append("{\"fileRef\":\"").append(u.getKey()).append("\",\"fileName\":\"").append(u.getValue()[1]).append("\"}");
                    }
                }
                sendJson(ex, sb.append("]}").toString());
                return true;
            }
            case "/mbs/api/echeque/confirm": {
                // the confirmation page reads {errorCode, errorMessage, result: {cheques, tid, content}}
                String cheques = q.getOrDefault("cheques", "").trim();
                if (!cheques.startsWith("[") || "[]".equals(cheques)) {
                    sendJson(ex, "{\"errorCode\":1,\"errorMessage\":\"There is no cheque to deposit.\",\"result\":null}");
                } else {
                    String ref = reference(new ArrayList<String>(uploads.keySet()));
                    sendJson(ex, "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"cheques\":" + cheques + ",\"tid\":\"" + ref
                            + "\",\"content\":\"Your cheques have been received. Reference: " + ref + "\"}}");
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** An image uploaded (octet-stream body) or one uploaded before submitted by its file reference. */
    private synchronized String upload(Map<String, String> q, byte[] body) {
        String account = q.getOrDefault("accountNo", "");
        if (account.isEmpty()) {
            return "{\"code\":\"2\",\"message\":\"account number missing\"}";
        }
        String fileRef = q.get("fileRef");
        if (fileRef != null) {
            if (!uploads.containsKey(fileRef)) {
                return "{\"code\":\"3\",\"message\":\"unknown file\"}";
            }
            return "{\"code\":\"0\",\"fileRef\":\"" + fileRef + "\",\"referenceNo\":\"" + reference(Collections.singletonList(fileRef)) + "\"}";
        }
        if (body.length == 0) {
            return "{\"code\":\"4\",\"message\":\"empty image\"}";
        }
        String ref = "F" + (next++);
        uploads.put(ref, new String[]{account, q.getOrDefault("fileName", ""), String.valueOf(body.length)});
        return "{\"code\":\"0\",\"fileRef\":\"" + ref + "\",\"fileName\":\"" + q.getOrDefault("fileName", "") + "\"}";
    }

    private synchronized String reference(List<String> fileRefs) {
        String ref = String.format("EC%08d", next++);
        deposits.put(ref, fileRefs);
        return ref;
    }

    // ---- captcha image: five digits drawn from a 3x5 dot font, scaled up

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private byte[] captchaImage() throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            code.append(random.nextInt(10));
        }
        captcha = code.toString();
        int scale = 4;
        BufferedImage img = new BufferedImage(5 * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int d = 0; d < 5; d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            for (int i = 0; i < 15; i++) {
                if (glyph.charAt(i) != '1') continue;
                int gx = scale + (d * 4 + i % 3) * scale, gy = scale + (i / 3) * scale;
                for (int x = 0; x < scale; x++) {
                    for (int y = 0; y < scale; y++) {
                        img.setRGB(gx + x, gy + y, 0x1A237E);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- plumbing

    private static void sendJson(HttpExchange ex, String body) throws IOException {
        send(ex, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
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
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // not a form field
            }
        }
        return map;
    }
}
