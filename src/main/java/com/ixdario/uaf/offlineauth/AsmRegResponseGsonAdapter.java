/*
 * Turns a JSON string holding a URL-safe Base64, little-endian TLV registration response into an
 * ASMRegResponse. deserialize decodes the string and steps into the outer tag. It reads the raw
 * KRD bytes, then a nested block that holds the signature followed by zero or more attestation
 * certificates. It then builds a KeyRegistrationData from the KRD bytes. A missing KRD or
 * signature raises an exception, and every exception inside deserialize reaches the caller as a
 * JsonParseException carrying the PROTOCOL_TLV_PARSING_FAILED text.
 */
package com.ixdario.uaf.offlineauth;

import android.util.Base64;

import com.ixdario.uaf.common.TLVTag;
import com.ixdario.uaf.protocol.v1.processor.exception.UAFErrorCode;
import com.ixdario.uaf.protocol.v1.schema.ASMRegResponse;
import com.ixdario.uaf.protocol.v1.schema.KeyRegistrationData;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;

public class AsmRegResponseGsonAdapter implements InstanceCreator, JsonDeserializer, JsonSerializer<ASMRegResponse> {

    @Override
    public Object createInstance(Type type) {
        // Ignores the requested type and always hands Gson a fresh, empty ASMRegResponse.
        return new ASMRegResponse();
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The catch below also catches the JsonParseExceptions thrown in this block, so callers
        // only ever see the TLV parsing error code, with the original exception as the cause.
        try {
            //read response in TLV format
            ByteBuffer byteBuffer = ByteBuffer.wrap(Base64.decode(json.getAsString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE))
                    .order(ByteOrder.LITTLE_ENDIAN);
            //parsing tag list
            TLVTag tlvTag = new TLVTag(TLVTag.readTag(byteBuffer));
            // Rewrapping the outer tag's value limits later reads to that tag's content.
            // Little-endian order must be set again because ByteBuffer.wrap starts every new
            // buffer big-endian.
            byteBuffer = ByteBuffer.wrap(tlvTag.parseByteArray(byteBuffer))
                    .order(ByteOrder.LITTLE_ENDIAN);
            //KRD
            tlvTag = new TLVTag(TLVTag.readTag(byteBuffer));
            // The KRD value is kept as raw bytes here and only checked for emptiness after the
            // certificates are read.
            byte[] krdBytes = tlvTag.parseByteArray(byteBuffer);
            //signature and attestation certs
            tlvTag = new TLVTag(TLVTag.readTag(byteBuffer));
            // The buffer is replaced by this third tag's value, so any bytes after it in the outer
            // content are never read.
            byteBuffer = ByteBuffer.wrap(tlvTag.parseByteArray(byteBuffer))
                    .order(ByteOrder.LITTLE_ENDIAN);
            tlvTag = new TLVTag(TLVTag.readTag(byteBuffer));
            // The first tag inside the nested block is taken as the signature without checking its
            // tag code.
            byte[] signature = tlvTag.parseByteArray(byteBuffer);
            //parse attestation certs
            ArrayList<Certificate> attestationCerts = new ArrayList<>();

            // Every tag left in the nested block is treated as a certificate whatever its tag
            // code. Tags with a null or empty value are skipped instead of failing.
            while (byteBuffer.hasRemaining()) {
                tlvTag = new TLVTag(TLVTag.readTag(byteBuffer));
                byte[] certData = tlvTag.parseByteArray(byteBuffer);
                if (certData != null && certData.length > 0) {
                    // A new CertificateFactory is requested for each certificate, using the type
                    // name built by decodeChars. If any one certificate cannot be parsed, the
                    // whole response is rejected through the catch below.
                    attestationCerts.add(CertificateFactory.getInstance(new String(decodeChars((0x48e752c1 ^ 0x51caae01) + 78)).intern())
                            .generateCertificate(new ByteArrayInputStream(certData)));
                }
            }

            //validate data
            ASMRegResponse asmRegResponse = new ASMRegResponse();
            // Both the KRD and the signature must be non-empty. The KRD is checked first, so a
            // response missing both reports the missing-KRD message.
            if (krdBytes != null && krdBytes.length > 0) {
                if (signature != null && signature.length > 0) {
                    KeyRegistrationData krd = new KeyRegistrationData();
                    // The raw bytes are handed over before parseTLVBytes parses the same array
                    // into the KRD fields.
                    krd.setReceivedKRDBytes(krdBytes);
                    krd.parseTLVBytes(krdBytes);
                    asmRegResponse.setKRD(krd);
                    asmRegResponse.setSignature(signature);
                    asmRegResponse.setAttestationCerts(attestationCerts);
                } else {
                    // Builds the missing-signature message one char at a time. The exception
                    // thrown with it is caught below and becomes the cause of the generic parsing
                    // error.
                    char[] message = new char[49];
                    message[2] = (char) (0xfffff0a3 ^ 0xfffff0c4);
                    message[5] = (char) (message[2] ^ 0x13);
                    message[12] = (char) (message[2] ^ 0x13);
                    message[39] = (char) (message[2] ^ 9);
                    message[17] = (char) (message[39] ^ 0x1a);
                    message[3] = (char) (message[39] ^ 0);
                    message[22] = (char) (message[39] ^ 0);
                    message[11] = (char) (message[3] ^ 0xf);
                    message[19] = (char) (message[2] ^ 1);
                    message[36] = (char) (message[39] ^ 0x1a);
                    message[41] = (char) (message[22] ^ 0x1c);
                    message[13] = (char) (message[22] ^ 0xf);
                    message[32] = (char) (message[5] ^ 7);
                    message[43] = (char) (message[22] ^ 0x1d);
                    message[8] = (char) (message[43] ^ 0x16);
                    message[47] = (char) (message[39] ^ 0x1d);
                    message[46] = (char) (message[12] ^ 0x1a);
                    message[42] = (char) (message[41] ^ 0x17);
                    message[40] = (char) (message[13] ^ 0x41);
                    message[48] = (char) (message[47] ^ 0x16);
                    message[38] = (char) (message[22] ^ 1);
                    message[44] = (char) (message[43] ^ 3);
                    message[20] = (char) (message[17] ^ 0x1b);
                    message[7] = (char) (message[32] ^ 1);
                    message[34] = (char) (message[32] ^ 1);
                    message[24] = (char) (message[32] ^ 0x53);
                    message[16] = (char) (message[42] ^ 0xa);
                    message[33] = (char) (message[20] ^ 0x1b);
                    message[25] = (char) (message[7] ^ 0x1b);
                    message[6] = (char) (message[32] ^ 6);
                    message[10] = (char) (message[20] ^ 0xb);
                    message[14] = (char) (message[3] ^ 0x4e);
                    message[21] = (char) (message[11] ^ 0x14);
                    message[1] = (char) (message[39] ^ 7);
                    message[37] = (char) (message[11] ^ 8);
                    message[45] = (char) (message[37] ^ 6);
                    message[29] = (char) (message[37] ^ 0xc);
                    message[0] = (char) (message[3] ^ 0x3d);
                    message[35] = (char) (message[1] ^ 8);
                    message[15] = (char) (message[5] ^ 0x1a);
                    message[27] = (char) (message[38] ^ 0x4f);
                    message[23] = (char) (message[15] ^ 0xa);
                    message[26] = (char) (message[48] ^ 0xb);
                    message[28] = (char) (message[41] ^ 0);
                    message[31] = (char) (message[7] ^ 0x1b);
                    message[30] = (char) (message[26] ^ 9);
                    message[4] = (char) (message[12] ^ 0x15);
                    message[9] = (char) (message[36] ^ 0x54);
                    message[18] = (char) (message[9] ^ 0);
                    throw new JsonParseException(new String(message).intern());
                }
            } else {
                // Builds the missing-KRD message one char at a time. Like the signature case, it
                // ends up as the cause of the parsing-failure exception.
                char[] message = new char[56];
                message[48] = (char) (0x50e1 ^ 0x5093);
                message[7] = (char) (message[48] ^ 0x1b);
                message[9] = (char) (message[48] ^ 6);
                message[32] = (char) (message[9] ^ 0x1d);
                message[2] = (char) (message[9] ^ 0xd);
                message[20] = (char) (message[48] ^ 0x13);
                message[15] = (char) (message[20] ^ 0xf);
                message[53] = (char) (message[20] ^ 0xf);
                message[4] = (char) (message[53] ^ 0x1c);
                message[30] = (char) (message[4] ^ 0x16);
                message[17] = (char) (message[20] ^ 5);
                message[54] = (char) (message[4] ^ 1);
                message[43] = (char) (message[32] ^ 0x1d);
                message[16] = (char) (message[53] ^ 0x4e);
                message[1] = (char) (message[48] ^ 0x17);
                message[51] = (char) (message[53] ^ 0x1e);
                message[39] = (char) (message[2] ^ 0xa);
                message[55] = (char) (message[54] ^ 0x16);
                message[52] = (char) (message[7] ^ 6);
                message[37] = (char) (message[54] ^ 0x14);
                message[33] = (char) (message[51] ^ 0x1e);
                message[42] = (char) (message[1] ^ 4);
                message[3] = (char) (message[55] ^ 0x45);
                message[46] = (char) (message[1] ^ 0xb);
                message[23] = (char) (message[42] ^ 0xe);
                message[27] = (char) (message[55] ^ 0xa);
                message[25] = (char) (message[7] ^ 0x49);
                message[11] = (char) (message[48] ^ 0x13);
                message[49] = (char) (message[48] ^ 0x17);
                message[41] = (char) (message[23] ^ 0x1d);
                message[6] = (char) (message[3] ^ 0x47);
                message[8] = (char) (message[54] ^ 0);
                message[31] = (char) (message[4] ^ 0x52);
                message[35] = (char) (message[46] ^ 0x1c);
                message[10] = (char) (message[43] ^ 6);
                message[40] = (char) (message[10] ^ 6);
                message[44] = (char) (message[4] ^ 0x1b);
                message[19] = (char) (message[44] ^ 0x1d);
                message[36] = (char) (message[52] ^ 0xa);
                message[45] = (char) (message[36] ^ 0xa);
                message[38] = (char) (message[54] ^ 0x1a);
                message[50] = (char) (message[1] ^ 0x16);
                message[18] = (char) (message[44] ^ 8);
                message[28] = (char) (message[33] ^ 0x1b);
                message[24] = (char) (message[35] ^ 6);
                message[12] = (char) (message[48] ^ 6);
                message[29] = (char) (message[9] ^ 0x1a);
                message[47] = (char) (message[28] ^ 0x55);
                message[13] = (char) (message[32] ^ 0);
                message[14] = (char) (message[16] ^ 0x4f);
                message[21] = (char) (message[9] ^ 0x54);
                message[26] = (char) (message[2] ^ 0x1f);
                message[22] = (char) (message[35] ^ 0x1c);
                message[34] = (char) (message[18] ^ 0x41);
                message[5] = (char) (message[39] ^ 0x16);
                message[0] = (char) (message[29] ^ 0x25);
                throw new JsonParseException(new String(message).intern());
            }
            return asmRegResponse;
        } catch (Exception e) {
            // Wraps any failure, whether a Base64 error, a buffer underflow, a certificate error
            // or the validation exceptions above, under one error code.
            throw new JsonParseException(UAFErrorCode.PROTOCOL_TLV_PARSING_FAILED.toString(), e);
        }
    }

    @Override
    public JsonElement serialize(ASMRegResponse src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

    // Rebuilds an obfuscated string from the given key
    private char[] decodeChars(int key) {
        // All five chars derive from chars[2], which is the only one that depends on key. The
        // result is therefore fixed by the single constant expression passed in.
        char[] chars = new char[5];
        chars[2] = (char) (0xfffffd3b ^ key);
        chars[4] = (char) (chars[2] ^ 0xc);
        chars[1] = (char) (chars[2] ^ 0x1b);
        chars[0] = (char) (chars[4] ^ 0x61);
        chars[3] = (char) (chars[0] ^ 0x68);
        return chars;
    }

}
