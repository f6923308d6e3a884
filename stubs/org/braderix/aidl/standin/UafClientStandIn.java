/*
 * Stand-in for the external FIDO UAF client app that com.ixdario.appsdk binds to
 * (org.braderix.aidl.IUAFOperation). It answers each UAF request it gets: registration and
 * authentication requests with a UAFV1TLV assertion signed by its own P-256 key over the final
 * challenge, deregistration with an empty result.
 */
package org.braderix.aidl.standin;

import android.content.Intent;
import android.os.IInterface;
import android.util.Base64;

import com.ixdario.appsdk.commlib.UAFMessage;

import org.braderix.aidl.IUAFOperation;
import org.braderix.aidl.IUAFResponseListener;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

public class UafClientStandIn extends IUAFOperation.Stub {

    private static final int URL_SAFE = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private final KeyPair key;
    /** Requests received, newest last. */
    public final List<String> requests = new ArrayList<>();

    public UafClientStandIn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        key = generator.generateKeyPair();
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    /** In-process callers get this object whatever descriptor they ask for. */
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
    }

    @Override
    public void process(Intent input, IUAFResponseListener response) {
        Intent result = new Intent();
        result.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
        try {
            String message = new UAFMessage(input.getStringExtra("message")).message;
            requests.add(message);
            JSONObject request = new JSONArray(message).getJSONObject(0);
            JSONObject header = request.getJSONObject("header");
            String op = header.getString("op");
            if ("Dereg".equals(op)) {
                result.putExtra("errorCode", (short) 0);
            } else {
                JSONObject fcp = new JSONObject().put("appID", header.optString("appID")).put("challenge", request.optString("challenge"));
                String fcParams = Base64.encodeToString(fcp.toString().getBytes(StandardCharsets.UTF_8), URL_SAFE);
                JSONObject out = new JSONObject().put("header", header).put("fcParams", fcParams)
                        .put("assertions", new JSONArray().put(new JSONObject().put("assertionScheme", "UAFV1TLV")
                                .put("assertion", assertion(fcParams))));
                UAFMessage answer = new UAFMessage();
                answer.message = new JSONArray().put(out).toString();
                result.putExtra("message", answer.toJson());
                result.putExtra("errorCode", (short) 0);
            }
        } catch (Exception e) {
            result.putExtra("errorCode", (short) 6);
        }
        response.onResult(result);
    }

    private String assertion(String fcParams) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(fcParams.getBytes(StandardCharsets.UTF_8));
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key.getPrivate());
        signer.update(hash);
        byte[] signature = signer.sign();
        byte[] pub = key.getPublic().getEncoded();
        ByteBuffer buf = ByteBuffer.allocate(12 + hash.length + pub.length + signature.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort((short) 0x2e0a).putShort((short) hash.length).put(hash);
        buf.putShort((short) 0x2e0c).putShort((short) pub.length).put(pub);
        buf.putShort((short) 0x2e06).putShort((short) signature.length).put(signature);
        return Base64.encodeToString(buf.array(), URL_SAFE);
    }
}
