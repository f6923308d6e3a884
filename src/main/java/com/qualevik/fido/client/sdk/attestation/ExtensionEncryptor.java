/*
 * Sets up a message codec from a bundle of extras and then uses it to rewrite selected extension
 * payloads. initialize must run first. It reads an X.509-encoded public key from the bundle,
 * fetches a codec by name from CodecFactory, pairs the key with a signature byte array from the
 * same bundle, and saves that record into the codec. encryptExtensions then parses the data of
 * each listed extension with that codec and replaces the data with the URL-safe Base64 form of the
 * parsed payload. It returns a new bundle that carries the attestation and signature bytes of the
 * last parsed message. Calling it before initialize throws IllegalStateException.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.qualevik.fido.client.sdk.exception.NoDekException;
import com.qualevik.fido.client.sdk.model.Extension;
import com.ixdario.uaf.offlineauth.CodecFactory;
import com.ixdario.uaf.offlineauth.MessageCodec;
import com.ixdario.uaf.offlineauth.PublicKeyRecord;
import com.ixdario.uaf.offlineauth.SignedMessage;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class ExtensionEncryptor {
    /**
     * Assigned at the start of initialize, before the key is loaded. encryptExtensions uses its
     * non-null value as the sign that initialize has been called.
     */
    private Bundle extras;
    /**
     * Codec returned by CodecFactory in initialize. It receives the public-key record there and
     * later parses every listed extension's data.
     */
    private MessageCodec dekSession;

    public void initialize(@NonNull Bundle extras) throws Exception {
        if (extras != null) {
            this.extras = extras;
            PublicKey pk = loadPublicKey(extras);
            // The codec name is assembled at run time from XOR-ed constants. Each element after
            // the first is derived from one set earlier, so the assignment order must be kept.
            char[] codecName = new char[5];
            codecName[1] = (char) (0xffffccc4 ^ 0xffffcc80);
            codecName[4] = (char) (codecName[1] ^ 0x75);
            codecName[3] = (char) (codecName[4] ^ 0x7c);
            codecName[0] = (char) (codecName[3] ^ 0xe);
            codecName[2] = (char) (codecName[3] ^ 8);
            dekSession = CodecFactory.getCodec(new String(codecName).intern());
            // The signature is read from the same bundle under a two-character key built the same
            // way. Bundle.getByteArray gives null when that key is absent.
            PublicKeyRecord record = new PublicKeyRecord(pk);
            char[] signatureKey = new char[2];
            signatureKey[1] = (char) (0xffff9279 ^ 0xffff920f);
            signatureKey[0] = (char) (signatureKey[1] ^ 0x1f);
            record.setSignature(extras.getByteArray(new String(signatureKey).intern()));
            // The record is saved into the codec here, before any parse call in encryptExtensions
            // uses the codec.
            dekSession.save(record);
        } else {
            // Builds the exception text for the null-bundle case from the same kind of XOR chain,
            // then throws it as a NullPointerException.
            char[] message = new char[36];
            message[33] = (char) (0x3dfb ^ 0x3d8f);
            message[22] = (char) (message[33] ^ 0x3d);
            message[20] = (char) (message[33] ^ 0x24);
            message[7] = (char) (message[20] ^ 0x22);
            message[21] = (char) (message[7] ^ 0x3b);
            message[1] = (char) (message[21] ^ 0x3c);
            message[34] = (char) (message[7] ^ 0x1d);
            message[9] = (char) (message[20] ^ 0x3d);
            message[17] = (char) (message[9] ^ 0x19);
            message[14] = (char) (message[17] ^ 0x1a);
            message[15] = (char) (message[9] ^ 9);
            message[23] = (char) (message[34] ^ 0x2b);
            message[27] = (char) (message[9] ^ 0x28);
            message[13] = (char) (message[20] ^ 0x35);
            message[18] = (char) (message[33] ^ 0x1b);
            message[3] = (char) (message[1] ^ 0x19);
            message[35] = (char) (message[15] ^ 0x16);
            message[6] = (char) (message[13] ^ 4);
            message[11] = (char) (message[3] ^ 0x4c);
            message[29] = (char) (message[14] ^ 0xd);
            message[5] = (char) (message[17] ^ 4);
            message[10] = (char) (message[13] ^ 0x16);
            message[28] = (char) (message[3] ^ 2);
            message[8] = (char) (message[17] ^ 0x15);
            message[12] = (char) (message[7] ^ 1);
            message[4] = (char) (message[13] ^ 0x45);
            message[19] = (char) (message[5] ^ 0x50);
            message[16] = (char) (message[23] ^ 0x64);
            message[26] = (char) (message[14] ^ 0xf);
            message[25] = (char) (message[33] ^ 0);
            message[24] = (char) (message[29] ^ 2);
            message[31] = (char) (message[1] ^ 0xc);
            message[2] = (char) (message[9] ^ 1);
            message[30] = (char) (message[24] ^ 0x13);
            message[0] = (char) (message[25] ^ 0x3a);
            message[32] = (char) (message[24] ^ 0x11);
            throw new NullPointerException(new String(message).intern());
        }
    }

    /**
     * Mutates the passed Extension objects in place and returns a fresh bundle. The bundle stays
     * empty when extensions is null, encrypt is null or empty, or no listed extension has non-null
     * data.
     */
    public Bundle encryptExtensions(List<Extension> extensions, String[] encrypt) throws Exception {
        if (extras != null) {
            // This local shadows the field. The check just above reads the field, while the bundle
            // that is filled and returned is this new one.
            Bundle extras = new Bundle();
            if (extensions != null && encrypt != null && encrypt.length != 0) {
                SignedMessage attestedMessage = null;
                for (Extension e : extensions) {
                    // Extensions whose id is not in encrypt, or whose data is null, are left
                    // untouched and do not affect which message supplies the extras.
                    if (isIdListed(e, encrypt) && e.data != null) {
                        // The string is turned into bytes with the platform default charset. The
                        // parse result is cast, so a codec result of another type throws
                        // ClassCastException.
                        attestedMessage = (SignedMessage) dekSession.parse(e.data.getBytes());
                        // NO_WRAP stops line breaks, and URL_SAFE uses '-' and '_' but keeps '='
                        // padding. For example, a 3-byte payload becomes 4 characters, and a
                        // 1-byte payload also becomes 4 characters ending in "==".
                        e.data = Base64.encodeToString(attestedMessage.getPayload(), Base64.URL_SAFE | Base64.NO_WRAP);
                    }
                }
                // the last converted extension supplies the attestation and signature
                if (attestedMessage != null) {
                    // The bundle key for the attestation bytes is built at run time, two
                    // characters long. The signature key below is four characters long.
                    char[] attestationKey = new char[2];
                    attestationKey[1] = (char) (0x4f3 ^ 0x485);
                    attestationKey[0] = (char) (attestationKey[1] ^ 0x1f);
                    extras.putByteArray(new String(attestationKey).intern(), attestedMessage.getAttestation());
                    char[] signatureKey = new char[4];
                    signatureKey[2] = (char) (0xffff8e4b ^ 0xffff8e2e);
                    signatureKey[1] = (char) (signatureKey[2] ^ 1);
                    signatureKey[0] = (char) (signatureKey[1] ^ 1);
                    signatureKey[3] = (char) (signatureKey[1] ^ 0xf);
                    extras.putByteArray(new String(signatureKey).intern(), attestedMessage.getSignature());
                }
            }
            // Gets here with an empty bundle in every skip case above, never null.
            return extras;
        } else {
            // Exception text for use before initialize, built by the same chained-XOR method.
            char[] message = new char[31];
            message[16] = (char) (0x730c ^ 0x732c);
            message[12] = (char) (message[16] ^ 0x50);
            message[22] = (char) (message[12] ^ 0x1e);
            message[7] = (char) (message[22] ^ 0x2b);
            message[28] = (char) (message[12] ^ 3);
            message[2] = (char) (message[22] ^ 0x27);
            message[24] = (char) (message[16] ^ 0x54);
            message[23] = (char) (message[24] ^ 0x1d);
            message[9] = (char) (message[22] ^ 0xd);
            message[1] = (char) (message[23] ^ 0x20);
            message[6] = (char) (message[24] ^ 0x15);
            message[27] = (char) (message[24] ^ 0x1d);
            message[10] = (char) (message[23] ^ 0x1b);
            message[11] = (char) (message[24] ^ 0xd);
            message[8] = (char) (message[11] ^ 0x17);
            message[14] = (char) (message[23] ^ 6);
            message[17] = (char) (message[28] ^ 0x1d);
            message[20] = (char) (message[7] ^ 0x65);
            message[13] = (char) (message[28] ^ 7);
            message[15] = (char) (message[14] ^ 0x1d);
            message[25] = (char) (message[28] ^ 0x12);
            message[26] = (char) (message[11] ^ 0x15);
            message[21] = (char) (message[13] ^ 0x1d);
            message[5] = (char) (message[23] ^ 0x1d);
            message[4] = (char) (message[27] ^ 8);
            message[19] = (char) (message[14] ^ 0x1b);
            message[18] = (char) (message[16] ^ 0x4f);
            message[3] = (char) (message[2] ^ 0xd);
            message[29] = (char) (message[18] ^ 0xa);
            message[0] = (char) (message[6] ^ 0x31);
            message[30] = (char) (message[22] ^ 0xa);
            throw new IllegalStateException(new String(message).intern());
        }
    }

    /**
     * Linear scan with case-sensitive equals that stops at the first match, so duplicates in
     * encrypt are harmless. e.id must be non-null or equals throws.
     */
    private boolean isIdListed(Extension e, String[] encrypt) {
        if (e == null || encrypt == null)
            return false;
        for (String s : encrypt) {
            if (e.id.equals(s))
                return true;
        }
        return false;
    }

    /**
     * Reads the key bytes under a three-character bundle key. It builds a PublicKey with a
     * KeyFactory for a three-character algorithm name, also built at run time, using an
     * X509EncodedKeySpec. An unknown algorithm or malformed bytes surface as the checked
     * exceptions of KeyFactory.
     */
    private PublicKey loadPublicKey(Bundle extras) throws Exception {
        PublicKey pk;
        char[] keyName = new char[3];
        keyName[2] = (char) (0xffffdf92 ^ 0xffffdff9);
        keyName[1] = (char) (keyName[2] ^ 0xe);
        keyName[0] = (char) (keyName[2] ^ 0xf);
        byte[] pkbytes = extras.getByteArray(new String(keyName).intern());
        if (pkbytes != null) {
            char[] algorithm = new char[3];
            algorithm[2] = (char) (0xffff9462 ^ 0xffff9423);
            algorithm[1] = (char) (algorithm[2] ^ 0x12);
            algorithm[0] = (char) (algorithm[2] ^ 0x13);
            KeyFactory kf = KeyFactory.getInstance(new String(algorithm).intern());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pkbytes);
            pk = kf.generatePublic(keySpec);
        } else {
            // Exception text used when the bundle holds no key bytes, thrown as NoDekException.
            char[] message = new char[55];
            message[0] = (char) (0x3006 ^ 0x3048);
            message[39] = (char) (message[0] ^ 0x1e);
            message[19] = (char) (message[0] ^ 0x27);
            message[8] = (char) (message[39] ^ 0x22);
            message[2] = (char) (message[0] ^ 0x6e);
            message[24] = (char) (message[39] ^ 0x70);
            message[21] = (char) (message[19] ^ 0x19);
            message[10] = (char) (message[8] ^ 4);
            message[29] = (char) (message[24] ^ 0x4d);
            message[3] = (char) (message[8] ^ 0x36);
            message[46] = (char) (message[21] ^ 0x35);
            message[9] = (char) (message[0] ^ 0x21);
            message[40] = (char) (message[46] ^ 0xc);
            message[11] = (char) (message[29] ^ 4);
            message[13] = (char) (message[19] ^ 0xc);
            message[30] = (char) (message[39] ^ 0x35);
            message[4] = (char) (message[24] ^ 0x65);
            message[31] = (char) (message[24] ^ 0x54);
            message[49] = (char) (message[29] ^ 0x1f);
            message[41] = (char) (message[4] ^ 0xc);
            message[37] = (char) (message[24] ^ 0x4f);
            message[33] = (char) (message[2] ^ 0x52);
            message[43] = (char) (message[40] ^ 0x28);
            message[18] = (char) (message[46] ^ 0x65);
            message[44] = (char) (message[49] ^ 6);
            message[45] = (char) (message[2] ^ 0x41);
            message[35] = (char) (message[49] ^ 0x52);
            message[15] = (char) (message[10] ^ 0x56);
            message[32] = (char) (message[13] ^ 0);
            message[38] = (char) (message[10] ^ 0x56);
            message[42] = (char) (message[38] ^ 0x64);
            message[25] = (char) (message[40] ^ 0x39);
            message[17] = (char) (message[35] ^ 0x4e);
            message[50] = (char) (message[41] ^ 0x30);
            message[36] = (char) (message[46] ^ 0x31);
            message[54] = (char) (message[37] ^ 0x1d);
            message[22] = (char) (message[36] ^ 1);
            message[6] = (char) (message[15] ^ 0);
            message[34] = (char) (message[33] ^ 1);
            message[28] = (char) (message[9] ^ 0xe);
            message[14] = (char) (message[37] ^ 0xb);
            message[51] = (char) (message[3] ^ 0x34);
            message[52] = (char) (message[25] ^ 4);
            message[16] = (char) (message[28] ^ 8);
            message[5] = (char) (message[35] ^ 0x6b);
            message[26] = (char) (message[22] ^ 0x14);
            message[7] = (char) (message[28] ^ 0x11);
            message[12] = (char) (message[14] ^ 0);
            message[47] = (char) (message[31] ^ 0x1a);
            message[20] = (char) (message[38] ^ 0x4e);
            message[27] = (char) (message[12] ^ 0x16);
            message[1] = (char) (message[8] ^ 0x1d);
            message[23] = (char) (message[27] ^ 6);
            message[53] = (char) (message[45] ^ 0xe);
            message[48] = (char) (message[43] ^ 2);
            throw new NoDekException(new String(message).intern());
        }
        return pk;
    }

}
