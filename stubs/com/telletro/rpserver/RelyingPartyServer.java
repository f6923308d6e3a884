// Stand-in for the FIDO UAF relying-party ("FIO") server that the soft-token module talks to
// through com.ixdario.uaf.offlineauth.ServerRequestTask. Plain Java on 127.0.0.1 (HTTP or HTTPS).
// The request paths are built by the app from hidden strings, so the stand-in answers each call by
// its method and body: it issues UAF registration and authentication requests with fresh
// challenges and its policy, verifies every returned assertion (final-challenge hash and
// signature, with the attestation key on registration and the registered key on authentication),
// keeps the registrations, and answers the transaction, cancel, bio, device-model, policy,
// key-info and token calls, and the soft-token (sotp) pre-registration and registration results.
package com.telletro.rpserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

public class RelyingPartyServer {

    /** UAF status codes (FIDO UAF protocol, section 3.1.3). */
    public static final int OK = 1200, BAD_REQUEST = 1400, UNAUTHORIZED = 1401, NOT_FOUND = 1404,
            UNKNOWN_KEY_ID = 1481, UNACCEPTABLE_ALGORITHM = 1495, UNACCEPTABLE_CONTENT = 1498;

    private static final int TAG_REG_ASSERTION = 0x3E01, TAG_AUTH_ASSERTION = 0x3E02, TAG_KRD = 0x3E03,
            TAG_SIGNED_DATA = 0x3E04, TAG_SIGNATURE = 0x2E06, TAG_ATTESTATION_FULL = 0x3E07,
            TAG_ATTESTATION_SURROGATE = 0x3E08, TAG_ATTESTATION_CERT = 0x2E05, TAG_KEYID = 0x2E09,
            TAG_FINAL_CHALLENGE_HASH = 0x2E0A, TAG_AAID = 0x2E0B, TAG_PUB_KEY = 0x2E0C,
            TAG_COUNTERS = 0x2E0D, TAG_ASSERTION_INFO = 0x2E0E;

    /** One registered authenticator key. */
    public static class Registration {
        public final String userName, aaid, keyId;
        public final int signAlg;
        public final PublicKey publicKey;
        public long signCounter;

        Registration(String userName, String aaid, String keyId, int signAlg, PublicKey publicKey) {
            this.userName = userName;
            this.aaid = aaid;
            this.keyId = keyId;
            this.signAlg = signAlg;
            this.publicKey = publicKey;
        }
    }

    private static class Pending {
        final String challenge, userName, op;

        Pending(String challenge, String userName, String op) {
            this.challenge = challenge;
            this.userName = userName;
            this.op = op;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final String appId;
    private final List<List<String>> acceptedAaids;
    private final List<String> deviceModels;
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, Registration> registrations = new ConcurrentHashMap<>();
    private final Map<String, String> fioIdToUser = new ConcurrentHashMap<>();
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    /**
     * @param appId          the UAF application id put in every request header
     * @param acceptedAaids  the policy: each inner list is one accepted combination of AAIDs
     * @param deviceModels   device models listed as supported
     */
    public RelyingPartyServer(String appId, List<List<String>> acceptedAaids, List<String> deviceModels) {
        this.appId = appId;
        this.acceptedAaids = acceptedAaids;
        this.deviceModels = deviceModels;
    }

    /** Starts on 127.0.0.1 on a free port; HTTPS when sslContext is given. */
    public RelyingPartyServer start(SSLContext sslContext) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        if (sslContext != null) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String getBaseUrl() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> getPaths() {
        return paths;
    }

    public Registration getRegistration(String keyId) {
        return registrations.get(keyId);
    }

    public Map<String, Registration> getRegistrations() {
        return registrations;
    }

    // ---------------------------------------------------------------- UAF requests

    /** A UAF registration request for userName, with a fresh challenge. */
    public String newRegistrationRequest(String userName) {
        String challenge = newChallenge();
        String serverData = newChallenge();
        pending.put(serverData, new Pending(challenge, userName, "Reg"));
        JsonObject request = header("Reg", serverData);
        request.addProperty("challenge", challenge);
        request.addProperty("username", userName);
        request.add("policy", policy(acceptedAaids, null));
        return array(request);
    }

    /** A UAF authentication request for the keys registered to userName, with a fresh challenge. */
    public String newAuthenticationRequest(String userName, String transactionText) {
        String challenge = newChallenge();
        String serverData = newChallenge();
        pending.put(serverData, new Pending(challenge, userName, "Auth"));
        JsonObject request = header("Auth", serverData);
        request.addProperty("challenge", challenge);
        if (transactionText != null) {
            JsonObject tx = new JsonObject();
            tx.addProperty("contentType", "text/plain");
            tx.addProperty("content", b64(transactionText.getBytes(StandardCharsets.UTF_8)));
            JsonArray txs = new JsonArray();
            txs.add(tx);
            request.add("transaction", txs);
        }
        List<List<String>> keyIds = new ArrayList<>();
        List<List<String>> aaids = new ArrayList<>();
        for (Registration r : registrations.values()) {
            if (r.userName.equals(userName)) {
                aaids.add(Collections.singletonList(r.aaid));
                keyIds.add(Collections.singletonList(r.keyId));
            }
        }
        request.add("policy", policy(aaids.isEmpty() ? acceptedAaids : aaids, aaids.isEmpty() ? null : keyIds));
        return array(request);
    }

    private JsonObject header(String op, String serverData) {
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        JsonObject header = new JsonObject();
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", appId);
        header.addProperty("serverData", serverData);
        JsonObject request = new JsonObject();
        request.add("header", header);
        return request;
    }

    private JsonObject policy(List<List<String>> aaidSets, List<List<String>> keyIdSets) {
        JsonArray accepted = new JsonArray();
        for (int i = 0; i < aaidSets.size(); i++) {
            JsonArray combination = new JsonArray();
            for (int j = 0; j < aaidSets.get(i).size(); j++) {
                JsonObject criteria = new JsonObject();
                JsonArray aaid = new JsonArray();
                aaid.add(aaidSets.get(i).get(j));
                criteria.add("aaid", aaid);
                if (keyIdSets != null) {
                    JsonArray keyIds = new JsonArray();
                    keyIds.add(keyIdSets.get(i).get(j));
                    criteria.add("keyIDs", keyIds);
                }
                combination.add(criteria);
            }
            accepted.add(combination);
        }
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        return policy;
    }

    // ---------------------------------------------------------------- UAF responses

    /** Checked result of one UAF response. */
    public static class Result {
        public final int code;
        public final String message;
        public final String userName;
        public final List<Registration> registered = new ArrayList<>();

        Result(int code, String message, String userName) {
            this.code = code;
            this.message = message;
            this.userName = userName;
        }
    }

    /** Verifies a UAF registration response and keeps its keys when every check passes. */
    public Result verifyRegistration(String uafResponse) {
        try {
            JsonObject response = first(uafResponse);
            Pending p = takePending(response, "Reg");
            if (p == null) {
                return new Result(BAD_REQUEST, "Unknown or reused server data", null);
            }
            String fcParams = response.get("fcParams").getAsString();
            // Only the challenge inside fcParams is compared here; FIDO UAF also has the server
            // check the appID and facetID that fcParams carries, and this stub does neither.
            if (!challengeOf(fcParams).equals(p.challenge)) {
                return new Result(BAD_REQUEST, "Challenge mismatch", p.userName);
            }
            Result result = new Result(OK, "OK", p.userName);
            for (JsonElement a : response.getAsJsonArray("assertions")) {
                Map<Integer, byte[]> outer = tlv(unb64(a.getAsJsonObject().get("assertion").getAsString()));
                Map<Integer, byte[]> assertion = tlv(outer.get(TAG_REG_ASSERTION));
                byte[] krdValue = assertion.get(TAG_KRD);
                Map<Integer, byte[]> krd = tlv(krdValue);
                int[] info = assertionInfo(krd.get(TAG_ASSERTION_INFO), true);
                int signAlg = info[2], keyFormat = info[3];
                if (!MessageDigest.isEqual(krd.get(TAG_FINAL_CHALLENGE_HASH), sha256(fcParams))) {
                    return new Result(BAD_REQUEST, "Final challenge hash mismatch", p.userName);
                }
                PublicKey key = publicKey(keyFormat, krd.get(TAG_PUB_KEY));
                byte[] signedKrd = concat(tagLength(TAG_KRD, krdValue.length), krdValue);
                byte[] attestation = assertion.containsKey(TAG_ATTESTATION_SURROGATE)
                        ? assertion.get(TAG_ATTESTATION_SURROGATE) : assertion.get(TAG_ATTESTATION_FULL);
                Map<Integer, byte[]> att = tlv(attestation);
                PublicKey attestationKey = key;
                // The attestation certificate is used only for its public key; this stub builds no
                // chain to a trust anchor, while a FIDO UAF server checks full basic attestation
                // against the authenticator's metadata.
                if (att.containsKey(TAG_ATTESTATION_CERT)) {
                    attestationKey = java.security.cert.CertificateFactory.getInstance("X.509")
                            .generateCertificate(new java.io.ByteArrayInputStream(att.get(TAG_ATTESTATION_CERT))).getPublicKey();
                }
                if (!verify(signAlg, attestationKey, signedKrd, att.get(TAG_SIGNATURE))) {
                    return new Result(UNAUTHORIZED, "Attestation signature is not valid", p.userName);
                }
                // This stub keeps the key without checking its AAID against the policy's accepted
                // list, which a FIDO UAF server checks before it accepts a registration.
                result.registered.add(new Registration(p.userName, new String(krd.get(TAG_AAID), StandardCharsets.UTF_8),
                        b64(krd.get(TAG_KEYID)), signAlg, key));
            }
            for (Registration r : result.registered) {
                registrations.put(r.keyId, r);
            }
            return result;
        } catch (Exception e) {
            return new Result(BAD_REQUEST, "Malformed registration response: " + e, null);
        }
    }

    /** Verifies a UAF authentication response against the registered keys. */
    public Result verifyAuthentication(String uafResponse) {
        try {
            JsonObject response = first(uafResponse);
            Pending p = takePending(response, "Auth");
            if (p == null) {
                return new Result(BAD_REQUEST, "Unknown or reused server data", null);
            }
            String fcParams = response.get("fcParams").getAsString();
            if (!challengeOf(fcParams).equals(p.challenge)) {
                return new Result(BAD_REQUEST, "Challenge mismatch", p.userName);
            }
            for (JsonElement a : response.getAsJsonArray("assertions")) {
                Map<Integer, byte[]> outer = tlv(unb64(a.getAsJsonObject().get("assertion").getAsString()));
                Map<Integer, byte[]> assertion = tlv(outer.get(TAG_AUTH_ASSERTION));
                byte[] signedValue = assertion.get(TAG_SIGNED_DATA);
                Map<Integer, byte[]> signed = tlv(signedValue);
                // The key is looked up by key ID alone; a FIDO UAF server also matches the
                // assertion's AAID with the one that was registered, and this stub does not.
                Registration r = registrations.get(b64(signed.get(TAG_KEYID)));
                if (r == null || !r.userName.equals(p.userName)) {
                    return new Result(UNKNOWN_KEY_ID, "Unknown key", p.userName);
                }
                if (!MessageDigest.isEqual(signed.get(TAG_FINAL_CHALLENGE_HASH), sha256(fcParams))) {
                    return new Result(BAD_REQUEST, "Final challenge hash mismatch", p.userName);
                }
                // No transaction content hash in the signed data is checked; a FIDO UAF server
                // compares it with the hash of the transaction it sent, but this stub verifies
                // only the final-challenge hash and the signature.
                byte[] data = concat(tagLength(TAG_SIGNED_DATA, signedValue.length), signedValue);
                if (!verify(r.signAlg, r.publicKey, data, assertion.get(TAG_SIGNATURE))) {
                    return new Result(UNAUTHORIZED, "Assertion signature is not valid", p.userName);
                }
                byte[] counters = signed.get(TAG_COUNTERS);
                if (counters != null && counters.length >= 4) {
                    long counter = ByteBuffer.wrap(counters, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                    if (counter != 0 && counter <= r.signCounter) {
                        return new Result(UNAUTHORIZED, "Signature counter did not increase", p.userName);
                    }
                    r.signCounter = counter;
                }
            }
            return new Result(OK, "OK", p.userName);
        } catch (Exception e) {
            return new Result(BAD_REQUEST, "Malformed authentication response: " + e, null);
        }
    }

    /** Removes a registration (UAF deregistration on the server side). */
    public boolean deregister(String keyId) {
        return registrations.remove(keyId) != null;
    }

    private Pending takePending(JsonObject response, String op) {
        JsonObject header = response.getAsJsonObject("header");
        if (!op.equals(header.get("op").getAsString())) {
            return null;
        }
        Pending p = pending.remove(header.get("serverData").getAsString());
        return p != null && p.op.equals(op) ? p : null;
    }

    private static String challengeOf(String fcParams) {
        JsonObject fc = new JsonParser().parse(new String(unb64(fcParams), StandardCharsets.UTF_8)).getAsJsonObject();
        return fc.get("challenge").getAsString();
    }

    private static JsonObject first(String uafMessage) {
        JsonElement e = new JsonParser().parse(uafMessage);
        if (e.isJsonObject() && e.getAsJsonObject().has("uafProtocolMessage")) {
            e = new JsonParser().parse(e.getAsJsonObject().get("uafProtocolMessage").getAsString());
        }
        return e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
    }

    /** Assertion info: auth version, auth mode (auth only), signature algorithm, key format (reg only). */
    private static int[] assertionInfo(byte[] v, boolean reg) {
        ByteBuffer b = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        int version = b.getShort() & 0xffff;
        int mode = reg ? 0 : b.get() & 0xff;
        if (reg) {
            b.get();
        }
        int alg = b.getShort() & 0xffff;
        int format = reg ? b.getShort() & 0xffff : 0;
        return new int[]{version, mode, alg, format};
    }

    private static PublicKey publicKey(int format, byte[] bytes) throws Exception {
        switch (format) {
            case 0x100: { // ECC X9.62 raw, uncompressed point on P-256
                java.security.AlgorithmParameters params = java.security.AlgorithmParameters.getInstance("EC");
                params.init(new java.security.spec.ECGenParameterSpec("secp256r1"));
                java.security.spec.ECParameterSpec spec = params.getParameterSpec(java.security.spec.ECParameterSpec.class);
                int n = (bytes.length - 1) / 2;
                ECPoint point = new ECPoint(new BigInteger(1, java.util.Arrays.copyOfRange(bytes, 1, 1 + n)),
                        new BigInteger(1, java.util.Arrays.copyOfRange(bytes, 1 + n, bytes.length)));
                return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, spec));
            }
            case 0x101:
                return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(bytes));
            case 0x102: { // RSA 2048 raw: modulus then exponent
                BigInteger modulus = new BigInteger(1, java.util.Arrays.copyOfRange(bytes, 0, 256));
                BigInteger exponent = new BigInteger(1, java.util.Arrays.copyOfRange(bytes, 256, bytes.length));
                return KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.RSAPublicKeySpec(modulus, exponent));
            }
            case 0x103:
                return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
            default:
                throw new IllegalArgumentException("key format " + format);
        }
    }

    private static boolean verify(int alg, PublicKey key, byte[] data, byte[] signature) throws Exception {
        Signature s;
        byte[] sig = signature;
        switch (alg) {
            case 0x01:
            case 0x05:
                s = Signature.getInstance("SHA256withECDSA");
                sig = rawToDer(signature);
                break;
            case 0x02:
            case 0x06:
                s = Signature.getInstance("SHA256withECDSA");
                break;
            case 0x03:
            case 0x04:
                s = Signature.getInstance("RSASSA-PSS");
                s.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
                break;
            case 0x08:
            case 0x09:
                s = Signature.getInstance("SHA256withRSA");
                break;
            default:
                throw new IllegalArgumentException("signature algorithm " + alg);
        }
        s.initVerify(key);
        s.update(data);
        try {
            return s.verify(sig);
        } catch (java.security.SignatureException e) {
            return false;
        }
    }

    private static byte[] rawToDer(byte[] raw) throws IOException {
        int n = raw.length / 2;
        byte[] r = new BigInteger(1, java.util.Arrays.copyOfRange(raw, 0, n)).toByteArray();
        byte[] s = new BigInteger(1, java.util.Arrays.copyOfRange(raw, n, raw.length)).toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x30);
        out.write(4 + r.length + s.length);
        out.write(0x02);
        out.write(r.length);
        out.write(r);
        out.write(0x02);
        out.write(s.length);
        out.write(s);
        return out.toByteArray();
    }

    /** Parses one level of UAF TLV (2-byte tag, 2-byte length, little endian). */
    private static Map<Integer, byte[]> tlv(byte[] data) {
        Map<Integer, byte[]> out = new LinkedHashMap<>();
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= 4) {
            int tag = b.getShort() & 0xffff;
            int len = b.getShort() & 0xffff;
            byte[] value = new byte[len];
            b.get(value);
            out.put(tag, value);
        }
        return out;
    }

    private static byte[] tagLength(int tag, int length) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) tag).putShort((short) length).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static byte[] sha256(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private String newChallenge() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return b64(b);
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] unb64(String s) {
        return Base64.getUrlDecoder().decode(s.trim().replace('+', '-').replace('/', '_').replace("=", ""));
    }

    private static String array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        paths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        String body = read(exchange.getRequestBody());
        Object reply;
        int status = 200;
        try {
            reply = "GET".equals(exchange.getRequestMethod()) ? answerGet() : answerPost(body);
        } catch (RuntimeException e) {
            status = 400;
            reply = error(BAD_REQUEST, String.valueOf(e.getMessage()));
        }
        if (reply instanceof ErrorReply) {
            status = ((ErrorReply) reply).httpStatus;
        }
        byte[] out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", reply instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Error body {code, message} that the app reads from a non-2xx reply. */
    private static class ErrorReply {
        final transient int httpStatus;
        final int code;
        final String message;

        ErrorReply(int httpStatus, int code, String message) {
            this.httpStatus = httpStatus;
            this.code = code;
            this.message = message;
        }
    }

    private static ErrorReply error(int code, String message) {
        return new ErrorReply(400, code, message);
    }

    /** GET calls: the accepted AAID sets and the supported device models (any GET answers 200). */
    private Object answerGet() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("aaids", acceptedAaids);
        List<Map<String, String>> models = new ArrayList<>();
        for (String m : deviceModels) {
            models.add(Collections.singletonMap("buildModel", m));
        }
        reply.put("aosWhitelistDaonList", models);
        return reply;
    }

    private Object answerPost(String body) {
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed != null && parsed.isJsonPrimitive()) {
            body = parsed.getAsString();
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) {
            return answerText(body);
        }
        JsonObject o = parsed.getAsJsonObject();
        if (o.has("fidoBioAuthenticationResponse")) {
            Result r = verifyAuthentication(o.get("fidoBioAuthenticationResponse").getAsString());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("fidoBioAuthenticationResponse", o.get("fidoBioAuthenticationResponse").getAsString());
            reply.put("fidoBioResponseCode", r.code);
            reply.put("fidoBioResponseMsg", r.message);
            reply.put("id", ids.incrementAndGet());
            reply.put("description", r.code == OK ? "Authenticated" : r.message);
            return reply;
        }
        if (o.has("fidoAuthenticationResponse")) {
            Result r = verifyAuthentication(o.get("fidoAuthenticationResponse").getAsString());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", o.has("transactionId") ? o.get("transactionId").getAsLong() : ids.incrementAndGet());
            reply.put("fidoAuthenticationResponse", o.get("fidoAuthenticationResponse").getAsString());
            reply.put("fidoResponseCode", r.code);
            reply.put("fidoResponseMsg", o.has("transactionId") && r.code == OK ? "Cancelled" : r.message);
            reply.put("statusCode", r.code);
            reply.put("uafMessage", o.get("fidoAuthenticationResponse").getAsString());
            reply.put("message", r.message);
            reply.put("timestamp", String.valueOf(System.currentTimeMillis()));
            if (r.code == OK && !o.has("transactionId")) {
                // A confirmed transaction goes on to its second (bio) authentication step.
                reply.put("fidoBioAuthenticationRequest", newAuthenticationRequest(r.userName, null));
                reply.put("bioTransactionRequestId", String.valueOf(ids.incrementAndGet()));
            }
            return reply;
        }
        if (o.has("fioKey")) {
            String user = fioIdToUser.get(o.get("fioKey").getAsString());
            if (user == null) {
                return new ErrorReply(404, NOT_FOUND, "No registration for this FIO key");
            }
            String transactionId = String.valueOf(ids.incrementAndGet());
            String request = newAuthenticationRequest(user, null);
            transactions.put(transactionId, request);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("transactionRequestId", transactionId);
            reply.put("fidoAuthenticationRequest", request);
            reply.put("keyId", transactionId);
            reply.put("keyName", user);
            reply.put("name", user);
            reply.put("url", request);
            return reply;
        }
        if (o.has("token") || o.has("key")) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", String.valueOf(ids.incrementAndGet()));
            reply.put("timestamp", System.currentTimeMillis());
            return reply;
        }
        if (o.has("appId") || o.has("requestId") || o.has("authData")) {
            // A transaction's second (bio) step carries its UAF authentication response in appId.
            Result r = o.has("appId") && o.get("appId").isJsonPrimitive() && o.get("appId").getAsString().contains("\"op\":\"Auth\"")
                    ? verifyAuthentication(o.get("appId").getAsString()) : null;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("statusCode", r == null ? OK : r.code);
            reply.put("message", r == null ? "OK" : r.message);
            reply.put("uafMessage", "");
            reply.put("timestamp", String.valueOf(System.currentTimeMillis()));
            return reply;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", Boolean.TRUE);
        reply.put("code", 0);
        reply.put("message", "OK");
        return reply;
    }

    /**
     * Plain-text calls of the FIO registration: a Base64URL FioRegResponse (the app's two UAF
     * registration responses) is verified and answered with a Base64URL FioRegResponseResponse;
     * any other text asks for a registration and is answered with a Base64URL FioRegRequestResponse.
     */
    private Object answerText(String text) {
        JsonObject decoded = null;
        try {
            JsonElement e = new JsonParser().parse(new String(unb64(text), StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                decoded = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not a Base64URL JSON object
        }
        if (decoded != null && decoded.has("cin")) {
            return answerSoftTokenInit(decoded);
        }
        if (decoded != null && decoded.has("callbackUrl") && decoded.has("merchantId")) {
            return answerSoftTokenRegistration(decoded);
        }
        if (decoded != null && decoded.has("fidoRegistrationResponse")) {
            Result silent = decoded.has("fidoSilentRegistrationResponse")
                    ? verifyRegistration(decoded.get("fidoSilentRegistrationResponse").getAsString()) : null;
            Result regular = verifyRegistration(decoded.get("fidoRegistrationResponse").getAsString());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("fidoSilentRegistrationConfirmation", "");
            reply.put("fidoSilentResponseCode", silent == null ? OK : silent.code);
            reply.put("fidoSilentResponseMsg", silent == null ? "OK" : silent.message);
            reply.put("fidoRegistrationConfirmation", "");
            reply.put("fidoResponseCode", regular.code);
            reply.put("fidoResponseMsg", regular.message);
            if (regular.code == OK && (silent == null || silent.code == OK)) {
                String fioId = decoded.has("fioId") && !decoded.get("fioId").isJsonNull()
                        ? decoded.get("fioId").getAsString() : newChallenge();
                fioIdToUser.put(fioId, regular.userName);
                reply.put("fioId", fioId);
            }
            return b64(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
        String user = text == null || text.trim().isEmpty() ? "user" + ids.incrementAndGet() : text.trim();
        String fioId = newChallenge();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("fioId", fioId);
        reply.put("fidoSilentRegistrationRequest", newRegistrationRequest(user));
        reply.put("silentRegistrationRequestId", String.valueOf(ids.incrementAndGet()));
        reply.put("fidoRegistrationRequest", newRegistrationRequest(user));
        reply.put("registrationRequestId", String.valueOf(ids.incrementAndGet()));
        return b64(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Soft-token registration, step 1: the pre-registration body (CIN, current FIO id, auth type) is
     * answered with a Base64URL registration order carrying a UAF registration request for the soft
     * token's FIO key.
     */
    private Object answerSoftTokenInit(JsonObject init) {
        // The soft token's UAF user name is its FIO key: the app picks its account by the FIO key
        // and checks its registrations with (aaid, FIO key, account id = appID). A device that
        // already holds a FIO key keeps it.
        String fioKey = init.has("fioId") && !init.get("fioId").isJsonNull() && !init.get("fioId").getAsString().isEmpty()
                ? init.get("fioId").getAsString() : newChallenge();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userId", fioKey);
        reply.put("sessionId", newChallenge());
        reply.put("tokenId", getBaseUrl() + "terms");
        reply.put("authenticatorAaid", init.has("authType") && !init.get("authType").isJsonNull()
                ? init.get("authType").getAsString() : "");
        reply.put("cancelled", Boolean.FALSE);
        reply.put("registrationRequest", newRegistrationRequest(fioKey));
        reply.put("fallbackRequired", Boolean.FALSE);
        reply.put("resultMessage", "");
        reply.put("resultCode", OK);
        reply.put("description", "Soft token");
        reply.put("channel", "");
        reply.put("signature", "");
        return b64(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Soft-token registration, step 2: the app's registration result (its UAF registration response
     * in callbackUrl) is verified; the Base64URL answer carries the result code and, on success, the
     * new FIO key and the user's data that the app stores.
     */
    private Object answerSoftTokenRegistration(JsonObject reg) {
        Result r = verifyRegistration(reg.get("callbackUrl").getAsString());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("requestId", "");
        reply.put("resultCode", r.code);
        reply.put("errorMessage", r.message);
        reply.put("biometric", Boolean.FALSE);
        if (r.code == OK && !r.registered.isEmpty()) {
            // What the app builds its offline authentication request from: the appID (account
            // id), and the registered authenticator's AAID and key ID.
            Registration registered = r.registered.get(0);
            fioIdToUser.put(r.userName, r.userName);
            reply.put("fioKey", r.userName);
            reply.put("userName", registered.keyId);
            reply.put("accountId", appId);
            reply.put("deviceName", registered.aaid);
            reply.put("sessionToken", registered.aaid);
        }
        return b64(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
