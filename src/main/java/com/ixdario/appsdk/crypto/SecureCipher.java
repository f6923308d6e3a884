/*
 * Encrypts or decrypts strings with a cipher that KeyStoreHelper provides for one alias, and
 * delivers results through a Callback instead of return values. The constructor fetches the
 * helper, and setListener must be called before crypt, which otherwise only logs and returns.
 * Encryption takes text, encodes it as UTF-8, and yields the ciphertext and the cipher's IV, both
 * as hex. Decryption takes those two hex strings and yields the text. Failed checks and cipher
 * errors reach onError, and logInfo only logs a report built from initKeyStore.
 */
package com.ixdario.appsdk.crypto;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ixdario.appsdk.util.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public class SecureCipher {
    /**
     * onResultWithIv receives encryption output, onResult receives decryption output, and onError
     * receives any exception from crypt. All three run synchronously inside crypt, on the caller's
     * thread.
     */
    public interface Callback{
        void onResult(String data);
        void onResultWithIv(String data,String iv);
        void onError(Exception e);
    }
    /**
     * Set only through setListener. It is null until then, and while it is null crypt does nothing
     * but write a log line.
     */
    private Callback listener;
    /**
     * Assigned only in the constructor and used for both modes, so it is null only if getInstance
     * returned null.
     */
    private KeyStoreHelper factory;

    /**
     * Any exception from KeyStoreHelper.getInstance propagates out of the constructor.
     */
    public SecureCipher(String alias) throws Exception {
        factory = KeyStoreHelper.getInstance(alias);

    }

    /**
     * Returns nothing. Any exception from initKeyStore or String.format propagates to the caller.
     */
    public void logInfo() {
        String keyStoreInfo = factory.initKeyStore();
        // The format string and tag are rebuilt from XOR chains on every call. Each char comes
        // from the seed or from entries assigned earlier, so reordering the lines changes the
        // text.
        char[] format = new char[36];
        format[20] = (char) (0xffffa52b ^ 0xffffa54a);
        format[17] = (char) (format[20] ^ 0xf);
        format[8] = (char) (format[17] ^ 0xb);
        format[33] = (char) (format[17] ^ 0x4e);
        format[14] = (char) (format[20] ^ 0x41);
        format[3] = (char) (format[20] ^ 0x41);
        format[27] = (char) (format[3] ^ 0x50);
        format[31] = (char) (format[8] ^ 0);
        format[9] = (char) (format[31] ^ 0x11);
        format[6] = (char) (format[3] ^ 0x43);
        format[16] = (char) (format[31] ^ 0);
        format[19] = (char) (format[27] ^ 2);
        format[24] = (char) (format[27] ^ 0x13);
        format[25] = (char) (format[24] ^ 0xc);
        format[2] = (char) (format[25] ^ 0x1c);
        format[22] = (char) (format[9] ^ 0x11);
        format[13] = (char) (format[33] ^ 0x59);
        format[35] = (char) (format[2] ^ 0);
        format[15] = (char) (format[24] ^ 4);
        format[34] = (char) (format[8] ^ 0x40);
        format[0] = (char) (format[22] ^ 4);
        format[12] = (char) (format[33] ^ 0x45);
        format[10] = (char) (format[9] ^ 0x54);
        format[5] = (char) (format[3] ^ 0x45);
        format[11] = (char) (format[8] ^ 0xe);
        format[32] = (char) (format[15] ^ 0x5d);
        format[26] = (char) (format[9] ^ 0x19);
        format[21] = (char) (format[14] ^ 0x54);
        format[18] = (char) (format[6] ^ 6);
        format[4] = (char) (format[15] ^ 0x14);
        format[28] = (char) (format[34] ^ 0x49);
        format[1] = (char) (format[16] ^ 0);
        format[30] = (char) (format[25] ^ 0x1b);
        format[23] = (char) (format[14] ^ 0);
        format[7] = (char) (format[13] ^ 0xb);
        format[29] = (char) (format[31] ^ 0);
        // keyStoreInfo is the only argument passed to the runtime-built format.
        String message = String.format(new String(format).intern(), keyStoreInfo);
        char[] tag = new char[9];
        tag[8] = (char) (0x7a8f ^ 0x7af7);
        tag[5] = (char) (tag[8] ^ 0x1f);
        tag[2] = (char) (tag[5] ^ 0x15);
        tag[4] = (char) (tag[5] ^ 9);
        tag[6] = (char) (tag[5] ^ 0x25);
        tag[0] = (char) (tag[6] ^ 0x11);
        tag[3] = (char) (tag[0] ^ 0x3c);
        tag[1] = (char) (tag[4] ^ 0x1a);
        tag[7] = (char) (tag[1] ^ 0x1b);
        // The formatted message is logged at info level under a runtime-built tag.
        Logger.i(new String(tag).intern(), message);
    }

    /**
     * The annotation only silences lint API-level warnings. The checks run in this order:
     * listener, factory, mode, then empty data. Apart from the listener check, each failure throws
     * an Exception with a runtime-built message, which is caught below and passed to onError.
     */
    @SuppressLint("NewApi")
    public void crypt(int opmode, String data, String iv){
        // With no listener there is nowhere to send a result or an error, so the call logs through
        // Logger.wtf and returns before any check or cipher work.
        if(listener == null) {
            char[] tag = new char[9];
            tag[4] = (char) (0xffffab9d ^ 0xffffabf3);
            tag[1] = (char) (tag[4] ^ 0x1a);
            tag[8] = (char) (tag[1] ^ 0xc);
            tag[6] = (char) (tag[1] ^ 0x36);
            tag[3] = (char) (tag[6] ^ 0x2d);
            tag[7] = (char) (tag[8] ^ 0x17);
            tag[0] = (char) (tag[3] ^ 0x3c);
            tag[5] = (char) (tag[7] ^ 8);
            tag[2] = (char) (tag[3] ^ 0x1d);
            char[] message = new char[42];
            message[8] = (char) (0x7655 ^ 0x7675);
            message[41] = (char) (message[8] ^ 0x54);
            message[31] = (char) (message[41] ^ 0x17);
            message[2] = (char) (message[31] ^ 6);
            message[37] = (char) (message[8] ^ 0x45);
            message[11] = (char) (message[8] ^ 0x4c);
            message[39] = (char) (message[11] ^ 0x19);
            message[1] = (char) (message[11] ^ 9);
            message[6] = (char) (message[41] ^ 0x11);
            message[28] = (char) (message[6] ^ 0x15);
            message[29] = (char) (message[6] ^ 0x17);
            message[30] = (char) (message[31] ^ 0xc);
            message[9] = (char) (message[37] ^ 6);
            message[17] = (char) (message[9] ^ 0x43);
            message[32] = (char) (message[28] ^ 0x15);
            message[3] = (char) (message[28] ^ 0x14);
            message[26] = (char) (message[39] ^ 0x1b);
            message[5] = (char) (message[29] ^ 1);
            message[40] = (char) (message[3] ^ 8);
            message[0] = (char) (message[32] ^ 0xb);
            message[21] = (char) (message[5] ^ 1);
            message[25] = (char) (message[17] ^ 0x52);
            message[33] = (char) (message[8] ^ 0x53);
            message[34] = (char) (message[28] ^ 3);
            message[15] = (char) (message[0] ^ 0xd);
            message[4] = (char) (message[3] ^ 0x44);
            message[22] = (char) (message[4] ^ 0x45);
            message[24] = (char) (message[5] ^ 6);
            message[14] = (char) (message[8] ^ 0x41);
            message[16] = (char) (message[2] ^ 0xe);
            message[35] = (char) (message[0] ^ 0x4e);
            message[23] = (char) (message[25] ^ 6);
            message[38] = (char) (message[32] ^ 0x16);
            message[7] = (char) (message[23] ^ 0);
            message[19] = (char) (message[40] ^ 3);
            message[10] = (char) (message[21] ^ 0x13);
            message[18] = (char) (message[40] ^ 0x18);
            message[27] = (char) (message[15] ^ 0x43);
            message[12] = (char) (message[8] ^ 0x4c);
            message[36] = (char) (message[15] ^ 0x11);
            message[20] = (char) (message[38] ^ 0x53);
            message[13] = (char) (message[5] ^ 0x11);
            Logger.wtf(new String(tag).intern(), new String(message).intern());
            return;
        }
        try {
            // A null factory means getInstance returned null in the constructor. The exception
            // thrown here reaches onError like any cipher failure.
            if (factory == null) {
                char[] message = new char[25];
                message[20] = (char) (0x1086 ^ 0x10a6);
                message[18] = (char) (message[20] ^ 0x49);
                message[5] = (char) (message[18] ^ 6);
                message[22] = (char) (message[5] ^ 0x1a);
                message[23] = (char) (message[20] ^ 0x4c);
                message[9] = (char) (message[22] ^ 0x1c);
                message[7] = (char) (message[20] ^ 0x45);
                message[2] = (char) (message[23] ^ 0x15);
                message[14] = (char) (message[7] ^ 0xb);
                message[13] = (char) (message[14] ^ 0xf);
                message[16] = (char) (message[20] ^ 0x45);
                message[11] = (char) (message[7] ^ 0x16);
                message[6] = (char) (message[2] ^ 0xb);
                message[15] = (char) (message[6] ^ 0x11);
                message[4] = (char) (message[2] ^ 0xd);
                message[3] = (char) (message[5] ^ 0x1c);
                message[21] = (char) (message[4] ^ 0x1a);
                message[10] = (char) (message[9] ^ 7);
                message[12] = (char) (message[7] ^ 0x11);
                message[8] = (char) (message[2] ^ 0x59);
                message[0] = (char) (message[15] ^ 8);
                message[1] = (char) (message[21] ^ 0xb);
                message[24] = (char) (message[11] ^ 0x1f);
                message[17] = (char) (message[21] ^ 0x4e);
                message[19] = (char) (message[6] ^ 1);
                throw new Exception(new String(message).intern());
            }
            // Only ENCRYPT_MODE and DECRYPT_MODE pass, and other Cipher modes such as WRAP_MODE
            // are rejected here. That is why the switch below needs no default branch.
            if (opmode != Cipher.ENCRYPT_MODE && opmode != Cipher.DECRYPT_MODE) {
                char[] message = new char[18];
                message[7] = (char) (0xffffc5fa ^ 0xffffc5da);
                message[4] = (char) (message[7] ^ 0x4f);
                message[15] = (char) (message[4] ^ 8);
                message[17] = (char) (message[7] ^ 0x4c);
                message[8] = (char) (message[4] ^ 6);
                message[9] = (char) (message[8] ^ 0x1a);
                message[1] = (char) (message[8] ^ 0x1c);
                message[2] = (char) (message[17] ^ 0x1e);
                message[12] = (char) (message[2] ^ 0x1e);
                message[14] = (char) (message[15] ^ 2);
                message[10] = (char) (message[9] ^ 0x53);
                message[6] = (char) (message[12] ^ 9);
                message[5] = (char) (message[15] ^ 0x14);
                message[16] = (char) (message[5] ^ 0x12);
                message[0] = (char) (message[12] ^ 0x1c);
                message[3] = (char) (message[14] ^ 0x15);
                message[13] = (char) (message[12] ^ 0);
                message[11] = (char) (message[1] ^ 0x1c);
                throw new Exception(new String(message).intern());
            }
            // TextUtils.isEmpty treats both null and "" as empty, so null data never reaches
            // getBytes or fromHex. iv is not checked here.
            if (TextUtils.isEmpty(data)) {
                char[] message = new char[19];
                message[6] = (char) (0x581b ^ 0x5874);
                message[2] = (char) (message[6] ^ 0x1b);
                message[4] = (char) (message[6] ^ 0x4f);
                message[14] = (char) (message[4] ^ 0);
                message[10] = (char) (message[2] ^ 0x11);
                message[3] = (char) (message[4] ^ 0x41);
                message[11] = (char) (message[14] ^ 0);
                message[7] = (char) (message[11] ^ 0x55);
                message[15] = (char) (message[6] ^ 1);
                message[5] = (char) (message[2] ^ 7);
                message[17] = (char) (message[6] ^ 3);
                message[1] = (char) (message[14] ^ 0x41);
                message[18] = (char) (message[5] ^ 0x1f);
                message[8] = (char) (message[6] ^ 0x1d);
                message[16] = (char) (message[8] ^ 7);
                message[13] = (char) (message[7] ^ 6);
                message[9] = (char) (message[1] ^ 2);
                message[0] = (char) (message[11] ^ 0x44);
                message[12] = (char) (message[2] ^ 0x1d);
                throw new Exception(new String(message).intern());
            }

            // Both branches report success through the listener and return no value.
            switch (opmode) {
                case Cipher.ENCRYPT_MODE:
                    // No IV is supplied for encryption. getIV after doFinal reads back the IV this
                    // cipher used, which is delivered as hex with the ciphertext. The caller must
                    // pass that same hex string as iv to decrypt. If getIV returns null, toHex
                    // passes null on.
                    Cipher mCipher = factory.getCipher(Cipher.ENCRYPT_MODE,null);
                    // The whole text is processed in a single doFinal call after UTF-8 encoding.
                    byte [] result = mCipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                    listener.onResultWithIv(HexCodec.toHex(result),HexCodec.toHex(mCipher.getIV()));
                    break;
                case Cipher.DECRYPT_MODE:
                    // Expects iv and data in the hex form that encryption produced. A null iv
                    // makes fromHex throw NullPointerException, which is caught below and passed
                    // to onError.
                    Cipher mCipher1 = factory.getCipher(Cipher.DECRYPT_MODE,HexCodec.fromHex(iv));
                    // The decrypted bytes become a String through the platform default charset.
                    listener.onResult(new String(mCipher1.doFinal(HexCodec.fromHex(data))));

                    break;
            }
        } catch (Exception e) {
            // Every exception from inside the try reaches onError and is also printed. That
            // includes exceptions thrown by the listener's own onResult or onResultWithIv, so
            // onError can follow a result callback that was already called.
            listener.onError(e);
            e.printStackTrace();
        }
    }
    /**
     * Replaces any earlier listener. Passing null makes later crypt calls only log.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
