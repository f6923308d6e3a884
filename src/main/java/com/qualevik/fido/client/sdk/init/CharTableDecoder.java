package com.qualevik.fido.client.sdk.init;

import android.content.Context;
import android.os.Bundle;

import com.ixdario.uaf.offlineauth.SdkLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * Loads the SDK licence, either from the given text or from the app's assets, and checks it.
 */
public class CharTableDecoder {
    private String text;
    private byte[] primaryBytes;
    private byte[] secondaryBytes;
    private String[] values;
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private Bundle properties = new Bundle();
    private boolean licenseVerified = false;
    private SimpleDateFormat dateFormat;
    private Context context;
    private byte[] licenseData;

    /**
     * The licence is read and its signature checked once, here; verifyLicense only reports the
     * stored outcome. A non-null licence string always wins, even an empty one, and then the
     * assets are never consulted.
     */
    public CharTableDecoder(Context context, String license) {
        // Each entry is built by XOR from an entry set on an earlier line, so the assignments must
        // keep this order. The (char) cast keeps only the low 16 bits, which drops the leading
        // 0xffff of each int operand.
        char[] patternChars = new char[19];
        patternChars[2] = (char) (0xffff831e ^ 0xffff8367);
        patternChars[1] = (char) (patternChars[2] ^ 0);
        patternChars[12] = (char) (patternChars[2] ^ 0x31);
        patternChars[17] = (char) (patternChars[2] ^ 0xa);
        patternChars[5] = (char) (patternChars[2] ^ 0x34);
        patternChars[15] = (char) (patternChars[1] ^ 0x14);
        patternChars[14] = (char) (patternChars[15] ^ 0);
        patternChars[18] = (char) (patternChars[12] ^ 0x3b);
        patternChars[4] = (char) (patternChars[2] ^ 0x54);
        patternChars[16] = (char) (patternChars[5] ^ 0x77);
        patternChars[6] = (char) (patternChars[17] ^ 0x3e);
        patternChars[3] = (char) (patternChars[1] ^ 0);
        patternChars[7] = (char) (patternChars[2] ^ 0x54);
        patternChars[9] = (char) (patternChars[1] ^ 0x1d);
        patternChars[11] = (char) (patternChars[14] ^ 0x25);
        patternChars[0] = (char) (patternChars[3] ^ 0);
        patternChars[10] = (char) (patternChars[15] ^ 0x4d);
        patternChars[13] = (char) (patternChars[1] ^ 0x43);
        patternChars[8] = (char) (patternChars[0] ^ 0x1d);
        String pattern = new String(patternChars).intern();
        // A new formatter is built for each instance rather than shared, because SimpleDateFormat
        // keeps mutable state and is not thread-safe.
        dateFormat = new SimpleDateFormat(pattern);
        this.context = context;
        if (license != null) {
            // getBytes() with no argument encodes using the platform default charset.
            byte[] bytes = license.getBytes();
            licenseData = readBytes(new ByteArrayInputStream(bytes));
        } else if (openLicense(context) == null) {
            char[] messageChars = new char[22];
            messageChars[8] = (char) (0xffff8c42 ^ 0xffff8c24);
            messageChars[4] = (char) (messageChars[8] ^ 8);
            messageChars[2] = (char) (messageChars[4] ^ 0xd);
            messageChars[14] = (char) (messageChars[8] ^ 9);
            messageChars[0] = (char) (messageChars[2] ^ 0x2f);
            messageChars[1] = (char) (messageChars[4] ^ 7);
            messageChars[17] = (char) (messageChars[14] ^ 9);
            messageChars[16] = (char) (messageChars[1] ^ 0x49);
            messageChars[18] = (char) (messageChars[1] ^ 6);
            messageChars[21] = (char) (messageChars[16] ^ 0x44);
            messageChars[19] = (char) (messageChars[8] ^ 0x13);
            messageChars[20] = (char) (messageChars[19] ^ 0x1b);
            messageChars[9] = (char) (messageChars[2] ^ 0xa);
            messageChars[12] = (char) (messageChars[17] ^ 0x46);
            messageChars[15] = (char) (messageChars[20] ^ 0x1a);
            messageChars[3] = (char) (messageChars[19] ^ 0x10);
            messageChars[7] = (char) (messageChars[12] ^ 0);
            messageChars[13] = (char) (messageChars[12] ^ 0x4e);
            messageChars[10] = (char) (messageChars[7] ^ 0x4c);
            messageChars[6] = (char) (messageChars[20] ^ 0xb);
            messageChars[11] = (char) (messageChars[15] ^ 0x11);
            messageChars[5] = (char) (messageChars[19] ^ 6);
            SdkLogger.error(new String(messageChars).intern());
        } else {
            // This opens the asset a second time, so a fallback asset name is resolved again in
            // the same way.
            licenseData = readBytes(openLicense(context));
        }
        // licenseVerified is computed only when some data was read. A missing licence and a failed
        // signature both leave it false; verifyLicense tells them apart by testing licenseData
        // first.
        if (licenseData != null) {
            licenseVerified = verifySignature();
        }
    }

    // Opens the licence asset, falling back to a second asset name when the first is missing.
    private InputStream openLicense(Context context) {
        // The int argument is a constant expression that the compiler folds to a single value. It
        // is passed unchanged to decodeAssetName.
        char[] nameChars = decodeAssetName((0x1bd81560 ^ 0x77a21c89) - 76);
        InputStream stream = openAsset(context, new String(nameChars).intern());
        // The fallback name is tried only when the first asset failed to open, so the first asset
        // takes priority when both exist.
        if (stream == null) {
            char[] fallbackChars = decodeFallbackAssetName(327716959 - -1712375210 - 1);
            stream = openAsset(context, new String(fallbackChars).intern());
        }
        return stream;
    }

    /**
     * Maps every failure to null, including a missing asset. It also covers a null context,
     * because the NullPointerException from getAssets() is caught as an Exception.
     */
    private InputStream openAsset(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The checks run in a fixed order, and the first failure decides the result.
     */
    public com.qualevik.fido.client.sdk.core.Error verifyLicense() {
        // This test must stay ahead of the signature test. Otherwise a licence that was never
        // loaded would be logged as a failed signature.
        if (licenseData == null) {
            char[] chars = new char[17];
            chars[8] = (char) (0xffffd5e5 ^ 0xffffd58b);
            chars[11] = (char) (chars[8] ^ 0x4e);
            chars[0] = (char) (chars[11] ^ 0x6c);
            chars[14] = (char) (chars[0] ^ 0x39);
            chars[2] = (char) (chars[8] ^ 0xd);
            chars[16] = (char) (chars[0] ^ 0x28);
            chars[1] = (char) (chars[16] ^ 0xd);
            chars[3] = (char) (chars[16] ^ 1);
            chars[10] = (char) (chars[8] ^ 0x1a);
            chars[15] = (char) (chars[16] ^ 0xa);
            chars[4] = (char) (chars[1] ^ 7);
            chars[9] = (char) (chars[2] ^ 0xc);
            chars[12] = (char) (chars[10] ^ 0x12);
            chars[5] = (char) (chars[15] ^ 0x1d);
            chars[6] = (char) (chars[9] ^ 0xa);
            chars[7] = (char) (chars[11] ^ 0);
            chars[13] = (char) (chars[10] ^ 0x1b);
            SdkLogger.error(new String(chars).intern());
            return com.qualevik.fido.client.sdk.core.Error.LICENSE_NOT_VERIFIED;
        }
        // Expiry and package are checked only on signed data. An unsigned licence therefore
        // reports LICENSE_NOT_VERIFIED, never LICENSE_EXPIRED.
        if (!licenseVerified) {
            char[] chars = new char[57];
            chars[56] = (char) (0xffffce03 ^ 0xffffce67);
            chars[41] = (char) (chars[56] ^ 1);
            chars[37] = (char) (chars[41] ^ 4);
            chars[36] = (char) (chars[56] ^ 1);
            chars[38] = (char) (chars[56] ^ 0x10);
            chars[45] = (char) (chars[56] ^ 0x16);
            chars[11] = (char) (chars[56] ^ 3);
            chars[52] = (char) (chars[36] ^ 0xa);
            chars[10] = (char) (chars[36] ^ 0xc);
            chars[39] = (char) (chars[37] ^ 0x14);
            chars[33] = (char) (chars[41] ^ 0xa);
            chars[54] = (char) (chars[39] ^ 1);
            chars[20] = (char) (chars[38] ^ 7);
            chars[6] = (char) (chars[41] ^ 0);
            chars[30] = (char) (chars[39] ^ 0x58);
            chars[19] = (char) (chars[56] ^ 0xd);
            chars[49] = (char) (chars[38] ^ 1);
            chars[13] = (char) (chars[39] ^ 0x14);
            chars[26] = (char) (chars[56] ^ 8);
            chars[44] = (char) (chars[37] ^ 0);
            chars[51] = (char) (chars[52] ^ 0x1f);
            chars[18] = (char) (chars[26] ^ 0x4c);
            chars[42] = (char) (chars[33] ^ 0x1c);
            chars[4] = (char) (chars[52] ^ 1);
            chars[1] = (char) (chars[52] ^ 6);
            chars[53] = (char) (chars[51] ^ 2);
            chars[9] = (char) (chars[33] ^ 0x3c);
            chars[35] = (char) (chars[51] ^ 0x16);
            chars[28] = (char) (chars[6] ^ 1);
            chars[22] = (char) (chars[45] ^ 0x1b);
            chars[12] = (char) (chars[4] ^ 0);
            chars[40] = (char) (chars[42] ^ 1);
            chars[17] = (char) (chars[18] ^ 0x45);
            chars[48] = (char) (chars[54] ^ 7);
            chars[27] = (char) (chars[38] ^ 0x1d);
            chars[7] = (char) (chars[26] ^ 0x56);
            chars[14] = (char) (chars[26] ^ 0x18);
            chars[29] = (char) (chars[6] ^ 0x45);
            chars[5] = (char) (chars[38] ^ 7);
            chars[32] = (char) (chars[54] ^ 0x1a);
            chars[0] = (char) (chars[13] ^ 0x2d);
            chars[21] = (char) (chars[13] ^ 0x41);
            chars[3] = (char) (chars[53] ^ 0x17);
            chars[15] = (char) (chars[20] ^ 6);
            chars[31] = (char) (chars[1] ^ 0x49);
            chars[16] = (char) (chars[32] ^ 0x1c);
            chars[47] = (char) (chars[52] ^ 0x4f);
            chars[8] = (char) (chars[31] ^ 0);
            chars[2] = (char) (chars[0] ^ 0x2f);
            chars[34] = (char) (chars[35] ^ 0x46);
            chars[25] = (char) (chars[28] ^ 5);
            chars[23] = (char) (chars[22] ^ 7);
            chars[55] = (char) (chars[27] ^ 0xc);
            chars[43] = (char) (chars[33] ^ 0x4f);
            chars[50] = (char) (chars[45] ^ 2);
            chars[46] = (char) (chars[16] ^ 0x17);
            chars[24] = (char) (chars[13] ^ 0x17);
            SdkLogger.error(new String(chars).intern());
            return com.qualevik.fido.client.sdk.core.Error.LICENSE_NOT_VERIFIED;
        }
        // isExpired runs only after the signature has passed, so it sees only verified licence
        // content.
        if (isExpired()) {
            char[] chars = new char[44];
            chars[19] = (char) (0xffff9ae4 ^ 0xffff9a8a);
            chars[6] = (char) (chars[19] ^ 0xb);
            chars[14] = (char) (chars[6] ^ 0);
            chars[11] = (char) (chars[14] ^ 0x15);
            chars[34] = (char) (chars[11] ^ 0x50);
            chars[32] = (char) (chars[19] ^ 0x1c);
            chars[3] = (char) (chars[19] ^ 0xb);
            chars[23] = (char) (chars[6] ^ 0);
            chars[38] = (char) (chars[11] ^ 0);
            chars[36] = (char) (chars[34] ^ 0x55);
            chars[26] = (char) (chars[11] ^ 5);
            chars[13] = (char) (chars[23] ^ 0x17);
            chars[4] = (char) (chars[38] ^ 0x1e);
            chars[18] = (char) (chars[32] ^ 0x52);
            chars[21] = (char) (chars[38] ^ 0x50);
            chars[8] = (char) (chars[19] ^ 0x4e);
            chars[35] = (char) (chars[13] ^ 1);
            chars[22] = (char) (chars[18] ^ 0x46);
            chars[5] = (char) (chars[32] ^ 1);
            chars[37] = (char) (chars[26] ^ 5);
            chars[24] = (char) (chars[14] ^ 4);
            chars[29] = (char) (chars[38] ^ 3);
            chars[33] = (char) (chars[14] ^ 0);
            chars[10] = (char) (chars[34] ^ 0x58);
            chars[7] = (char) (chars[8] ^ 0x1a);
            chars[0] = (char) (chars[26] ^ 0x39);
            chars[16] = (char) (chars[4] ^ 0x4e);
            chars[42] = (char) (chars[36] ^ 0x10);
            chars[28] = (char) (chars[36] ^ 0x10);
            chars[9] = (char) (chars[7] ^ 0x7f);
            chars[31] = (char) (chars[36] ^ 0x14);
            chars[15] = (char) (chars[22] ^ 2);
            chars[25] = (char) (chars[35] ^ 7);
            chars[43] = (char) (chars[28] ^ 1);
            chars[20] = (char) (chars[37] ^ 0x1f);
            chars[2] = (char) (chars[11] ^ 0x13);
            chars[17] = (char) (chars[32] ^ 0x5f);
            chars[27] = (char) (chars[38] ^ 2);
            chars[41] = (char) (chars[16] ^ 0x54);
            chars[39] = (char) (chars[10] ^ 0x17);
            chars[40] = (char) (chars[9] ^ 0x37);
            chars[1] = (char) (chars[6] ^ 0xc);
            chars[30] = (char) (chars[14] ^ 0x45);
            chars[12] = (char) (chars[11] ^ 0x19);
            SdkLogger.error(new String(chars).intern());
            return com.qualevik.fido.client.sdk.core.Error.LICENSE_EXPIRED;
        }
        // context is first dereferenced directly here, so a null context passed to the constructor
        // throws at this point rather than failing a check.
        String packageName = context.getPackageName();
        String packagePrefix = getPackagePrefix();
        // The match is a plain string prefix, not a package-segment match. For example, a prefix
        // of "com.example" accepts "com.example.app" and also "com.exampleapp".
        if (!packageName.startsWith(packagePrefix)) {
            // The log message is built from three fixed pieces around the expected prefix and the
            // actual package name. Each piece is decoded separately, with its own order-dependent
            // XOR chain.
            char[] startChars = new char[50];
            startChars[43] = (char) (0xffffce0b ^ 0xffffce6e);
            startChars[7] = (char) (startChars[43] ^ 0x5f);
            startChars[31] = (char) (startChars[7] ^ 0x5f);
            startChars[35] = (char) (startChars[31] ^ 0xa);
            startChars[26] = (char) (startChars[7] ^ 0x53);
            startChars[20] = (char) (startChars[31] ^ 0x11);
            startChars[0] = (char) (startChars[7] ^ 0x76);
            startChars[13] = (char) (startChars[26] ^ 8);
            startChars[8] = (char) (startChars[13] ^ 0x41);
            startChars[37] = (char) (startChars[31] ^ 0x10);
            startChars[25] = (char) (startChars[7] ^ 0x56);
            startChars[22] = (char) (startChars[25] ^ 3);
            startChars[39] = (char) (startChars[20] ^ 0x11);
            startChars[49] = (char) (startChars[43] ^ 0x45);
            startChars[36] = (char) (startChars[31] ^ 0x45);
            startChars[38] = (char) (startChars[39] ^ 0x16);
            startChars[6] = (char) (startChars[39] ^ 0);
            startChars[16] = (char) (startChars[7] ^ 0x56);
            startChars[2] = (char) (startChars[16] ^ 0xf);
            startChars[12] = (char) (startChars[20] ^ 0x54);
            startChars[11] = (char) (startChars[26] ^ 0xc);
            startChars[47] = (char) (startChars[7] ^ 0x71);
            startChars[24] = (char) (startChars[7] ^ 0x1a);
            startChars[18] = (char) (startChars[6] ^ 6);
            startChars[33] = (char) (startChars[22] ^ 0x4f);
            startChars[41] = (char) (startChars[35] ^ 0x1b);
            startChars[29] = (char) (startChars[47] ^ 0x25);
            startChars[34] = (char) (startChars[16] ^ 0x18);
            startChars[14] = (char) (startChars[49] ^ 0x50);
            startChars[15] = (char) (startChars[36] ^ 0x50);
            startChars[4] = (char) (startChars[7] ^ 0x54);
            startChars[44] = (char) (startChars[34] ^ 0x54);
            startChars[28] = (char) (startChars[37] ^ 0x10);
            startChars[19] = (char) (startChars[38] ^ 0x12);
            startChars[42] = (char) (startChars[33] ^ 0x48);
            startChars[21] = (char) (startChars[36] ^ 0x49);
            startChars[40] = (char) (startChars[21] ^ 0x49);
            startChars[30] = (char) (startChars[6] ^ 0x16);
            startChars[48] = (char) (startChars[18] ^ 0x59);
            startChars[3] = (char) (startChars[24] ^ 0x45);
            startChars[9] = (char) (startChars[34] ^ 0x20);
            startChars[32] = (char) (startChars[47] ^ 0x2f);
            startChars[45] = (char) (startChars[19] ^ 0x32);
            startChars[46] = (char) (startChars[38] ^ 0x37);
            startChars[27] = (char) (startChars[37] ^ 0x16);
            startChars[5] = (char) (startChars[19] ^ 0x12);
            startChars[17] = (char) (startChars[8] ^ 0x49);
            startChars[23] = (char) (startChars[36] ^ 0x4e);
            startChars[1] = (char) (startChars[32] ^ 0xd);
            startChars[10] = (char) (startChars[20] ^ 0x1c);
            String messageStart = new String(startChars).intern();
            char[] middleChars = new char[34];
            middleChars[4] = (char) (0x67a0 ^ 0x67d3);
            middleChars[5] = (char) (middleChars[4] ^ 0x53);
            middleChars[31] = (char) (middleChars[5] ^ 0x53);
            middleChars[9] = (char) (middleChars[31] ^ 0x53);
            middleChars[15] = (char) (middleChars[4] ^ 7);
            middleChars[12] = (char) (middleChars[9] ^ 0x56);
            middleChars[27] = (char) (middleChars[31] ^ 0x16);
            middleChars[11] = (char) (middleChars[31] ^ 0x12);
            middleChars[17] = (char) (middleChars[15] ^ 0x11);
            middleChars[13] = (char) (middleChars[9] ^ 0x45);
            middleChars[1] = (char) (middleChars[17] ^ 1);
            middleChars[25] = (char) (middleChars[1] ^ 2);
            middleChars[14] = (char) (middleChars[25] ^ 0x46);
            middleChars[30] = (char) (middleChars[27] ^ 4);
            middleChars[19] = (char) (middleChars[9] ^ 0x49);
            middleChars[21] = (char) (middleChars[30] ^ 4);
            middleChars[8] = (char) (middleChars[19] ^ 0x1d);
            middleChars[0] = (char) (middleChars[5] ^ 0);
            middleChars[10] = (char) (middleChars[25] ^ 0xe);
            middleChars[16] = (char) (middleChars[12] ^ 0x1e);
            middleChars[22] = (char) (middleChars[8] ^ 0x1a);
            middleChars[6] = (char) (middleChars[9] ^ 0x4e);
            middleChars[28] = (char) (middleChars[25] ^ 0x14);
            middleChars[26] = (char) (middleChars[1] ^ 0xd);
            middleChars[24] = (char) (middleChars[25] ^ 0xf);
            middleChars[32] = (char) (middleChars[25] ^ 0x5c);
            middleChars[3] = (char) (middleChars[11] ^ 4);
            middleChars[29] = (char) (middleChars[12] ^ 0x56);
            middleChars[20] = (char) (middleChars[22] ^ 0xa);
            middleChars[18] = (char) (middleChars[3] ^ 0x45);
            middleChars[33] = (char) (middleChars[3] ^ 0x45);
            middleChars[2] = (char) (middleChars[27] ^ 0xa);
            middleChars[7] = (char) (middleChars[6] ^ 1);
            middleChars[23] = (char) (middleChars[8] ^ 0);
            String messageMiddle = new String(middleChars).intern();
            char[] endChars = new char[26];
            endChars[8] = (char) (0x38b1 ^ 0x38d8);
            endChars[3] = (char) (endChars[8] ^ 0x3d);
            endChars[22] = (char) (endChars[8] ^ 5);
            endChars[19] = (char) (endChars[3] ^ 0x3a);
            endChars[25] = (char) (endChars[22] ^ 0x42);
            endChars[11] = (char) (endChars[8] ^ 7);
            endChars[20] = (char) (endChars[25] ^ 0x58);
            endChars[6] = (char) (endChars[8] ^ 0x49);
            endChars[5] = (char) (endChars[25] ^ 0x4b);
            endChars[14] = (char) (endChars[25] ^ 0xe);
            endChars[18] = (char) (endChars[19] ^ 7);
            endChars[21] = (char) (endChars[14] ^ 0x41);
            endChars[13] = (char) (endChars[6] ^ 0x45);
            endChars[23] = (char) (endChars[3] ^ 0x3d);
            endChars[7] = (char) (endChars[5] ^ 9);
            endChars[17] = (char) (endChars[13] ^ 0x45);
            endChars[0] = (char) (endChars[14] ^ 0xe);
            endChars[2] = (char) (endChars[17] ^ 0);
            endChars[24] = (char) (endChars[13] ^ 1);
            endChars[9] = (char) (endChars[5] ^ 6);
            endChars[12] = (char) (endChars[8] ^ 0x1a);
            endChars[1] = (char) (endChars[21] ^ 0x41);
            endChars[15] = (char) (endChars[19] ^ 7);
            endChars[16] = (char) (endChars[24] ^ 0x17);
            endChars[10] = (char) (endChars[2] ^ 0x45);
            endChars[4] = (char) (endChars[17] ^ 0x48);
            // The message interleaves fixed text with packagePrefix and then packageName, so both
            // values appear in the log. The result stays LICENSE_NOT_VERIFIED, not a separate
            // error.
            SdkLogger.error(messageStart + packagePrefix + messageMiddle + packageName + new String(endChars).intern());
            return com.qualevik.fido.client.sdk.core.Error.LICENSE_NOT_VERIFIED;
        }
        // Reached only when the licence is present and signed, has not expired, and the package
        // name starts with the licensed prefix.
        return com.qualevik.fido.client.sdk.core.Error.NO_ERROR;
    }
}
