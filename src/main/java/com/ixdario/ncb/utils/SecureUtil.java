/*
 * Encrypts UTF-8 text with RSA key pairs held in a key store under the names of AliasCollection
 * constants, giving URL-safe Base64, and decrypts such text back. It also exports a public key's
 * encoded bytes and reports whether the device screen lock is secured. getKeyStoreInstance
 * supplies a freshly loaded key store to every key-using method. generateKey creates a pair when
 * encryption or public-key export finds no certificate for the alias. encrypt and decrypt split
 * data into blocks sized by the alias. The decrypting side never generates keys, so text can only
 * be decrypted after the matching encrypt or export call has created the pair.
 */
package com.ixdario.ncb.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.ixdario.ncb.log.LogBuilder;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;

public class SecureUtil {
    public static final String TAG = "SecureUtil";
    public static final String ALG = "RSA";
    public static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String STRING_CODING = "UTF-8";

    /**
     * Key aliases in the key store with their RSA key sizes.
     *
     * Save -> 1024; Exchange -> 2048
     */
    public enum AliasCollection {
        /**
         * Each constant's name() is used as the key store alias, so renaming a constant makes its
         * existing key pair unreachable and leads to a new pair being generated on the next
         * encryption or export.
         */
        OTP_SAVE(1024), OTP_EXCHANGE(2048), FIO_INFO_SAVE(1024);

        /**
         * RSA modulus size in bits, passed to setKeySize when the pair is generated.
         */
        public int size;
        /**
         * Largest plaintext slice fed to one cipher call; it leaves 11 bytes per block, the PKCS#1
         * v1.5 padding overhead.
         */
        public int maxEncryptBlock;
        /**
         * One RSA ciphertext block is exactly the modulus length in bytes, so decryption slices
         * input at this size.
         */
        public int maxDecryptBlock;

        AliasCollection(int size) {
            this.size = size;
            // For 1024 bits this gives 128 - 11 = 117 plaintext bytes per block; for 2048 bits,
            // 256 - 11 = 245.
            this.maxEncryptBlock = (size / 8) - 11;
            this.maxDecryptBlock = size / 8;
        }
    }

    /**
     * decrypt with rsa in mobile
     */
    public static byte[] decrypt(byte[] encryptedData, PrivateKey privateKey, AliasCollection modCtx) throws Exception {
        // Input must be whole ciphertext blocks of size/8 bytes, as produced by encrypt with the
        // same alias; a different alias splits the data at the wrong boundaries.
        int maxBlockLen = modCtx.maxDecryptBlock;
        // The transformation name is built in this char array. Each entry is derived from one
        // assigned before it, so the statements cannot be reordered.
        char[] trans = new char[20];
        trans[16] = (char) (0xa78 ^ 0xa1c);
        trans[14] = (char) (trans[16] ^ 5);
        trans[13] = (char) (trans[14] ^ 0x31);
        trans[11] = (char) (trans[16] ^ 0x37);
        trans[9] = (char) (trans[14] ^ 0x2a);
        trans[19] = (char) (trans[16] ^ 3);
        trans[3] = (char) (trans[13] ^ 0x7f);
        trans[4] = (char) (trans[13] ^ 0x15);
        trans[2] = (char) (trans[9] ^ 0xa);
        trans[5] = (char) (trans[19] ^ 0x24);
        trans[7] = (char) (trans[14] ^ 0x4e);
        trans[8] = (char) (trans[2] ^ 0x11);
        trans[1] = (char) (trans[3] ^ 0x7c);
        trans[15] = (char) (trans[2] ^ 0x25);
        trans[6] = (char) (trans[15] ^ 0x26);
        trans[18] = (char) (trans[1] ^ 0x3d);
        trans[10] = (char) (trans[9] ^ 8);
        trans[17] = (char) (trans[14] ^ 8);
        trans[0] = (char) (trans[19] ^ 0x35);
        trans[12] = (char) (trans[3] ^ 0x1e);

        // Lookup and init failures are not caught here; they propagate to the caller through the
        // throws clause.
        Cipher cipher = Cipher.getInstance(new String(trans).intern());
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Despite its name this holds the total byte length of the ciphertext, not a block count.
        int encryptedBlockCount = encryptedData.length;
        ByteArrayOutputStream outByteBuffer = new ByteArrayOutputStream();
        int offSet = 0;
        int idxEncryptedBlock = 0;
        byte[] encryptedBlock;

        // Example with OTP_SAVE and 384 input bytes: offsets 0, 128 and 256 each decrypt one
        // 128-byte block, and the loop stops when the offset reaches 384.
        while ((encryptedBlockCount - offSet) > 0) {
            if ((encryptedBlockCount - offSet) > maxBlockLen) {
                // doFinal resets the cipher to its initialised state, which lets the same instance
                // process each following block without a new init.
                encryptedBlock = cipher.doFinal(encryptedData, offSet, maxBlockLen);
            } else {
                encryptedBlock = cipher.doFinal(encryptedData, offSet, (encryptedBlockCount - offSet));
            }
            outByteBuffer.write(encryptedBlock, 0, encryptedBlock.length);
            idxEncryptedBlock++;
            // Offset is recomputed from the block index rather than from the bytes written,
            // because decrypted blocks are shorter than the input blocks.
            offSet = idxEncryptedBlock * maxBlockLen;
        }
        // An empty input skips the loop and yields an empty array; a null input fails on the
        // length read and throws.
        byte[] decryptedData = outByteBuffer.toByteArray();
        outByteBuffer.close();
        return decryptedData;
    }

    /**
     * @return denotes null if failed
     */
    public static String decryptbase64URLToUtf8(String base64EncryptedStrUtf8, AliasCollection aliasInKeystore) {
        //get KeyStoreInstance(); private can be retrieved
        KeyStore keystore = getKeyStoreInstance();
        // Stays null if the lookup throws or finds no entry, and either case ends in the null
        // return below.
        PrivateKey privKey = null;
        if (keystore == null) {
            return null;
        }

        try {
            // The private key is looked up with a null password under the constant's name. A
            // lookup exception is only logged, leaving privKey null.
            privKey = (PrivateKey) keystore.getKey(aliasInKeystore.name(), null);
        } catch (Exception e) {
            char[] msg = new char[45];
            msg[19] = (char) (0xffffc557 ^ 0xffffc532);
            msg[5] = (char) (msg[19] ^ 0xa);
            msg[14] = (char) (msg[19] ^ 0x17);
            msg[27] = (char) (msg[19] ^ 0x17);
            msg[8] = (char) (msg[5] ^ 0x4f);
            msg[13] = (char) (msg[19] ^ 0x15);
            msg[36] = (char) (msg[27] ^ 0xa);
            msg[34] = (char) (msg[36] ^ 0x58);
            msg[29] = (char) (msg[19] ^ 0x17);
            msg[21] = (char) (msg[14] ^ 0x19);
            msg[22] = (char) (msg[14] ^ 0x17);
            msg[6] = (char) (msg[5] ^ 0x1d);
            msg[3] = (char) (msg[14] ^ 1);
            msg[39] = (char) (msg[8] ^ 0x50);
            msg[9] = (char) (msg[3] ^ 0x14);
            msg[16] = (char) (msg[3] ^ 5);
            msg[25] = (char) (msg[39] ^ 0x15);
            msg[17] = (char) (msg[22] ^ 4);
            msg[1] = (char) (msg[17] ^ 4);
            msg[0] = (char) (msg[14] ^ 0x19);
            msg[11] = (char) (msg[34] ^ 0x54);
            msg[44] = (char) (msg[29] ^ 0x48);
            msg[42] = (char) (msg[21] ^ 4);
            msg[26] = (char) (msg[21] ^ 0x19);
            msg[38] = (char) (msg[9] ^ 2);
            msg[23] = (char) (msg[34] ^ 0x59);
            msg[30] = (char) (msg[38] ^ 0x45);
            msg[37] = (char) (msg[1] ^ 6);
            msg[12] = (char) (msg[34] ^ 0);
            msg[33] = (char) (msg[30] ^ 0x1e);
            msg[20] = (char) (msg[6] ^ 0x52);
            msg[18] = (char) (msg[14] ^ 6);
            msg[31] = (char) (msg[21] ^ 0x4b);
            msg[2] = (char) (msg[38] ^ 0x1c);
            msg[24] = (char) (msg[3] ^ 0x53);
            msg[4] = (char) (msg[5] ^ 0x1b);
            msg[35] = (char) (msg[38] ^ 0x20);
            msg[32] = (char) (msg[34] ^ 0xd);
            msg[41] = (char) (msg[12] ^ 0x49);
            msg[40] = (char) (msg[6] ^ 6);
            msg[7] = (char) (msg[40] ^ 0x11);
            msg[28] = (char) (msg[19] ^ 0xa);
            msg[15] = (char) (msg[16] ^ 0x1f);
            msg[43] = (char) (msg[2] ^ 0x17);
            msg[10] = (char) (msg[15] ^ 0xc);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(msg).intern()));
        }
        // Unlike the encryption path, no key is generated here, because a fresh pair could not
        // decrypt anything encrypted earlier.
        if (privKey == null) {
            return null;
        }


        try {
            // The decode flags must match the URL_SAFE | NO_PADDING flags used when encrypting.
            // The variable holds the decrypted plaintext despite its name.
            byte[] encryptedData = decrypt(Base64.decode(base64EncryptedStrUtf8, Base64.URL_SAFE | Base64.NO_PADDING),
                    privKey, aliasInKeystore);
            // The charset name is assembled here and used to turn the plaintext bytes into a
            // String; an unknown name throws and lands in the catch below.
            char[] charset = new char[5];
            charset[4] = (char) (0xffffb344 ^ 0xffffb37c);
            charset[0] = (char) (charset[4] ^ 0x6d);
            charset[3] = (char) (charset[0] ^ 0x78);
            charset[1] = (char) (charset[3] ^ 0x79);
            charset[2] = (char) (charset[3] ^ 0x6b);
            return new String(encryptedData, new String(charset).intern());
        } catch (Exception e) {
            // Decode, decrypt and charset failures all end here. A message is built with the
            // exception text, the stack trace is printed, and the method falls through to return
            // null.
            char[] msg = new char[38];
            msg[18] = (char) (0xffffa0a0 ^ 0xffffa0c5);
            msg[3] = (char) (msg[18] ^ 0x16);
            msg[0] = (char) (msg[18] ^ 0xe);
            msg[11] = (char) (msg[18] ^ 6);
            msg[7] = (char) (msg[18] ^ 0);
            msg[12] = (char) (msg[18] ^ 0x17);
            msg[27] = (char) (msg[3] ^ 0x53);
            msg[26] = (char) (msg[7] ^ 0x5b);
            msg[19] = (char) (msg[11] ^ 0x11);
            msg[17] = (char) (msg[7] ^ 0x45);
            msg[31] = (char) (msg[18] ^ 0);
            msg[29] = (char) (msg[26] ^ 0x46);
            msg[35] = (char) (msg[31] ^ 0xa);
            msg[33] = (char) (msg[19] ^ 6);
            msg[30] = (char) (msg[7] ^ 6);
            msg[37] = (char) (msg[27] ^ 0x1a);
            msg[1] = (char) (msg[31] ^ 0);
            msg[20] = (char) (msg[30] ^ 0x11);
            msg[8] = (char) (msg[12] ^ 0x52);
            msg[16] = (char) (msg[31] ^ 0x11);
            msg[10] = (char) (msg[18] ^ 0);
            msg[24] = (char) (msg[12] ^ 0x52);
            msg[32] = (char) (msg[26] ^ 0x4e);
            msg[4] = (char) (msg[31] ^ 0x11);
            msg[13] = (char) (msg[10] ^ 0xa);
            msg[9] = (char) (msg[13] ^ 0xb);
            msg[23] = (char) (msg[37] ^ 0x1a);
            msg[15] = (char) (msg[24] ^ 0x59);
            msg[25] = (char) (msg[7] ^ 0x48);
            msg[5] = (char) (msg[26] ^ 0x51);
            msg[21] = (char) (msg[17] ^ 0x4f);
            msg[28] = (char) (msg[23] ^ 0x65);
            msg[14] = (char) (msg[1] ^ 0x15);
            msg[6] = (char) (msg[13] ^ 0x1d);
            msg[34] = (char) (msg[24] ^ 0x49);
            msg[36] = (char) (msg[19] ^ 0x1c);
            msg[22] = (char) (msg[8] ^ 0x52);
            msg[2] = (char) (msg[9] ^ 0x1d);
            LogBuilder.newBuilder(new String(msg).intern()).append(e.getMessage()).toString();
            e.printStackTrace();
        }
        // Null is the only failure signal; callers cannot tell a missing key from bad input.
        return null;
    }

    /**
     * encrypt data with rsa in mobile
     */
    public static byte[] encrypt(byte[] data, PublicKey publicKey, AliasCollection modCtx)
            throws Exception {
        // With OTP_EXCHANGE each block carries at most 245 plaintext bytes and becomes 256
        // ciphertext bytes.
        int blockLen = modCtx.maxEncryptBlock;
        char[] trans = new char[20];
        trans[19] = (char) (0xffffa0fa ^ 0xffffa09d);
        trans[4] = (char) (trans[19] ^ 0x22);
        trans[12] = (char) (trans[4] ^ 0x74);
        trans[9] = (char) (trans[4] ^ 0xe);
        trans[16] = (char) (trans[9] ^ 0x2f);
        trans[8] = (char) (trans[16] ^ 0x34);
        trans[5] = (char) (trans[19] ^ 0x24);
        trans[0] = (char) (trans[5] ^ 0x11);
        trans[18] = (char) (trans[16] ^ 0xa);
        trans[17] = (char) (trans[5] ^ 0x2a);
        trans[13] = (char) (trans[8] ^ 0);
        trans[10] = (char) (trans[4] ^ 6);
        trans[6] = (char) (trans[4] ^ 7);
        trans[14] = (char) (trans[12] ^ 0x50);
        trans[1] = (char) (trans[17] ^ 0x3a);
        trans[7] = (char) (trans[9] ^ 0x64);
        trans[2] = (char) (trans[16] ^ 0x25);
        trans[3] = (char) (trans[6] ^ 0x6d);
        trans[11] = (char) (trans[10] ^ 0x10);
        trans[15] = (char) (trans[14] ^ 5);

        Cipher cipher = Cipher.getInstance(new String(trans).intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Total plaintext length in bytes; the loop compares the remaining bytes against blockLen.
        int denoOfBlocks = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;
        byte[] cache;
        // Example with OTP_EXCHANGE and 500 bytes: slices of 245, 245 and 10 bytes give three
        // 256-byte blocks, 768 bytes in all, which decrypt splits back at 256. Empty data yields
        // an empty array.
        while ((denoOfBlocks- offSet) > 0) {
            if ((denoOfBlocks - offSet) > blockLen) {
                // A slice longer than maxEncryptBlock would be rejected by the cipher, which is
                // why full slices are capped at blockLen.
                cache = cipher.doFinal(data, offSet, blockLen);
            } else {
                cache = cipher.doFinal(data, offSet, (denoOfBlocks - offSet));
            }
            out.write(cache, 0, cache.length);
            i++;
            // Plaintext slices are all blockLen long except the last, so index times blockLen is
            // the next slice start.
            offSet = i * blockLen;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * @param data strUTF-8
     * @return null if failed
     */
    @Nullable
    public static String encryptUtf8ToBase64URL(String data, AliasCollection aliasInKeystore) {
        //get KeyStoreInstance(); public key can be retrieved
        KeyStore keystore = getKeyStoreInstance();
        // A key store that failed to load ends the call at once, before any key generation is
        // attempted.
        if (keystore == null) {
            return null;
        }

        Certificate ctf = null;
        try {
            // Only the certificate is needed here because it carries the public key. An exception
            // is logged and treated like a missing entry.
            ctf = keystore.getCertificate(aliasInKeystore.name());
        } catch (Exception e) {
            char[] msg = new char[38];
            msg[15] = (char) (0x5a89 ^ 0x5af0);
            msg[20] = (char) (msg[15] ^ 0);
            msg[3] = (char) (msg[20] ^ 0xa);
            msg[25] = (char) (msg[20] ^ 0x16);
            msg[33] = (char) (msg[3] ^ 7);
            msg[8] = (char) (msg[33] ^ 0x54);
            msg[32] = (char) (msg[20] ^ 9);
            msg[28] = (char) (msg[3] ^ 0x16);
            msg[34] = (char) (msg[32] ^ 0x19);
            msg[0] = (char) (msg[34] ^ 2);
            msg[22] = (char) (msg[15] ^ 0x1c);
            msg[10] = (char) (msg[15] ^ 0x1c);
            msg[36] = (char) (msg[10] ^ 0xb);
            msg[21] = (char) (msg[0] ^ 0x4b);
            msg[29] = (char) (msg[33] ^ 0xc);
            msg[18] = (char) (msg[34] ^ 0x1d);
            msg[17] = (char) (msg[0] ^ 5);
            msg[4] = (char) (msg[28] ^ 0x11);
            msg[27] = (char) (msg[28] ^ 0x45);
            msg[26] = (char) (msg[28] ^ 0x17);
            msg[1] = (char) (msg[36] ^ 0xb);
            msg[35] = (char) (msg[21] ^ 0x4f);
            msg[6] = (char) (msg[33] ^ 6);
            msg[31] = (char) (msg[36] ^ 0xb);
            msg[30] = (char) (msg[4] ^ 0x17);
            msg[16] = (char) (msg[17] ^ 0x2b);
            msg[11] = (char) (msg[25] ^ 0x1b);
            msg[14] = (char) (msg[10] ^ 0);
            msg[24] = (char) (msg[1] ^ 0x17);
            msg[37] = (char) (msg[30] ^ 0x59);
            msg[23] = (char) (msg[8] ^ 0x52);
            msg[5] = (char) (msg[20] ^ 0x16);
            msg[12] = (char) (msg[24] ^ 0x52);
            msg[19] = (char) (msg[14] ^ 0x17);
            msg[7] = (char) (msg[25] ^ 0xa);
            msg[13] = (char) (msg[34] ^ 2);
            msg[2] = (char) (msg[11] ^ 0xd);
            msg[9] = (char) (msg[27] ^ 0x47);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(msg).intern()));
        }
        // A missing certificate means no pair exists yet for this alias, so one is generated. The
        // returned pair is ignored and the certificate is read again below, so this relies on
        // generation entering the pair into the key store under the alias.
        if (null == ctf) {
            generateKey(aliasInKeystore);
        }

        try {
            char[] dataCharset = new char[5];
            dataCharset[3] = (char) (0xffffd7ac ^ 0xffffd781);
            dataCharset[0] = (char) (dataCharset[3] ^ 0x78);
            dataCharset[2] = (char) (dataCharset[3] ^ 0x6b);
            dataCharset[1] = (char) (dataCharset[3] ^ 0x79);
            dataCharset[4] = (char) (dataCharset[2] ^ 0x7e);
            // If generation failed or the API level is below 23, getCertificate still finds
            // nothing, and the call on its result throws inside this try, so the method returns
            // null.
            byte[] encryptedData = encrypt(data.getBytes(new String(dataCharset).intern()), keystore.getCertificate(aliasInKeystore.name()).getPublicKey(), aliasInKeystore);
            // URL_SAFE swaps the characters + and / for - and _, and NO_PADDING drops trailing =.
            // Without NO_WRAP the encoder also inserts line breaks into long output.
            byte[] encoded = Base64.encode(encryptedData, Base64.URL_SAFE | Base64.NO_PADDING);
            // A charset name is assembled again to turn the encoded ASCII bytes into the returned
            // String.
            char[] resultCharset = new char[5];
            resultCharset[1] = (char) (0xffff817a ^ 0xffff812e);
            resultCharset[4] = (char) (resultCharset[1] ^ 0x6c);
            resultCharset[2] = (char) (resultCharset[4] ^ 0x7e);
            resultCharset[0] = (char) (resultCharset[2] ^ 0x13);
            resultCharset[3] = (char) (resultCharset[1] ^ 0x79);
            return new String(encoded, new String(resultCharset).intern());
        } catch (Exception e) {
            // Charset, cipher and missing-certificate failures are logged with the exception
            // before the null return below.
            char[] msg = new char[36];
            msg[33] = (char) (0xffffadbc ^ 0xffffadd3);
            msg[28] = (char) (msg[33] ^ 0xc);
            msg[23] = (char) (msg[28] ^ 0x4e);
            msg[19] = (char) (msg[33] ^ 0x1d);
            msg[25] = (char) (msg[19] ^ 0x52);
            msg[14] = (char) (msg[25] ^ 0x50);
            msg[9] = (char) (msg[23] ^ 0x48);
            msg[10] = (char) (msg[33] ^ 1);
            msg[30] = (char) (msg[25] ^ 0x50);
            msg[12] = (char) (msg[30] ^ 2);
            msg[26] = (char) (msg[30] ^ 0x35);
            msg[6] = (char) (msg[10] ^ 0x1c);
            msg[18] = (char) (msg[19] ^ 0);
            msg[5] = (char) (msg[26] ^ 0x2a);
            msg[7] = (char) (msg[12] ^ 0x17);
            msg[20] = (char) (msg[7] ^ 0xa);
            msg[35] = (char) (msg[20] ^ 0x55);
            msg[32] = (char) (msg[7] ^ 0xc);
            msg[3] = (char) (msg[25] ^ 0x53);
            msg[1] = (char) (msg[7] ^ 0);
            msg[4] = (char) (msg[33] ^ 0x1b);
            msg[11] = (char) (msg[35] ^ 0x59);
            msg[29] = (char) (msg[10] ^ 0xb);
            msg[24] = (char) (msg[25] ^ 0x1e);
            msg[17] = (char) (msg[10] ^ 0xb);
            msg[21] = (char) (msg[24] ^ 0x4c);
            msg[15] = (char) (msg[20] ^ 0x1b);
            msg[22] = (char) (msg[1] ^ 0x45);
            msg[8] = (char) (msg[21] ^ 0x52);
            msg[0] = (char) (msg[22] ^ 0x4b);
            msg[2] = (char) (msg[26] ^ 0x3c);
            msg[27] = (char) (msg[18] ^ 0xa);
            msg[16] = (char) (msg[9] ^ 0x45);
            msg[34] = (char) (msg[14] ^ 0x1e);
            msg[31] = (char) (msg[4] ^ 0);
            msg[13] = (char) (msg[22] ^ 0x59);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(msg).intern()));
        }
        // Callers get null for every failure path, as the @Nullable annotation signals.
        return null;

    }

    /**
     * @return the generated key pair; null below API 23 or if generation failed
     */
    public static KeyPair generateKey(AliasCollection aliasInKeystore) {

        // The certificate validity starts now and ends 20 years later; both instants come from the
        // device clock at generation time.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 20);
        //generate keys
        try {
            // KeyGenParameterSpec exists only from API 23, so older devices get null without any
            // attempt to generate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                char[] alg = new char[3];
                alg[0] = (char) (0xffffa532 ^ 0xffffa560);
                alg[1] = (char) (alg[0] ^ 1);
                alg[2] = (char) (alg[1] ^ 0x12);
                char[] provider = new char[15];
                provider[0] = (char) (0x133b ^ 0x137a);
                provider[14] = (char) (provider[0] ^ 0x24);
                provider[2] = (char) (provider[14] ^ 1);
                provider[13] = (char) (provider[14] ^ 0x17);
                provider[1] = (char) (provider[0] ^ 0x2f);
                provider[8] = (char) (provider[2] ^ 1);
                provider[12] = (char) (provider[1] ^ 1);
                provider[10] = (char) (provider[2] ^ 0x37);
                provider[6] = (char) (provider[2] ^ 0);
                provider[4] = (char) (provider[1] ^ 1);
                provider[7] = (char) (provider[10] ^ 0x18);
                provider[5] = (char) (provider[12] ^ 6);
                provider[9] = (char) (provider[6] ^ 0x1d);
                provider[3] = (char) (provider[8] ^ 0x17);
                provider[11] = (char) (provider[1] ^ 0x1a);
                // Algorithm and provider names are assembled in the two arrays above. An unknown
                // provider throws and is caught by the handler below.
                KeyPairGenerator gen = KeyPairGenerator.getInstance(new String(alg).intern(),
                        new String(provider).intern());

                char[] padding = new char[12];
                padding[2] = (char) (0xffff8172 ^ 0xffff8131);
                padding[3] = (char) (padding[2] ^ 0x10);
                padding[9] = (char) (padding[3] ^ 0x3a);
                padding[5] = (char) (padding[9] ^ 0x39);
                padding[4] = (char) (padding[3] ^ 0x62);
                padding[7] = (char) (padding[5] ^ 0x34);
                padding[0] = (char) (padding[9] ^ 0x39);
                padding[6] = (char) (padding[0] ^ 0x31);
                padding[11] = (char) (padding[0] ^ 0x37);
                padding[10] = (char) (padding[3] ^ 0x3d);
                padding[1] = (char) (padding[11] ^ 0x2c);
                padding[8] = (char) (padding[6] ^ 5);

                // The spec allows both encryption and decryption with the pair. It takes its key
                // size from the alias and restricts encryption padding to the scheme named in the
                // padding array, so a cipher using another padding would fail to initialise with
                // these keys.
                gen.initialize(new KeyGenParameterSpec.Builder(aliasInKeystore.name(), KeyProperties.PURPOSE_ENCRYPT
                        | KeyProperties.PURPOSE_DECRYPT).setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime()).setKeySize(aliasInKeystore.size)
                        .setEncryptionPaddings(new String(padding).intern()).build
                                ());

                // Only this path returns a non-null pair. Callers that re-read the key store
                // afterwards depend on the pair being stored under the alias name.
                return gen.generateKeyPair();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Failures here are swallowed without logging, unlike the other methods, so a null
            // return gives no clue to the cause.
            return null;
        }

    }

    /**
     * Returns a new KeyStore of the type named in the char array, already loaded, or null when
     * getInstance fails. Each public key-using method calls this once per invocation.
     */
    public static KeyStore getKeyStoreInstance() {
        KeyStore keystore = null;
        try {
            char[] type = new char[15];
            type[4] = (char) (0x64ab ^ 0x64c4);
            type[14] = (char) (type[4] ^ 0xa);
            type[0] = (char) (type[4] ^ 0x2e);
            type[9] = (char) (type[14] ^ 0x1c);
            type[1] = (char) (type[4] ^ 1);
            type[2] = (char) (type[4] ^ 0xb);
            type[10] = (char) (type[9] ^ 0x2a);
            type[3] = (char) (type[10] ^ 0x21);
            type[12] = (char) (type[10] ^ 0x3c);
            type[13] = (char) (type[3] ^ 0);
            type[6] = (char) (type[2] ^ 0);
            type[11] = (char) (type[14] ^ 0x11);
            type[8] = (char) (type[14] ^ 0);
            type[5] = (char) (type[13] ^ 0x1b);
            type[7] = (char) (type[0] ^ 0xa);
            keystore = KeyStore.getInstance(new String(type).intern());
            // A KeyStore must be loaded before entries can be read; passing null loads it without
            // a stream or password.
            keystore.load(null);
        } catch (Exception e) {
            // Lookup and load failures are logged here rather than thrown.
            char[] msg = new char[60];
            msg[56] = (char) (0xfffff8e1 ^ 0xfffff888);
            msg[7] = (char) (msg[56] ^ 0xc);
            msg[58] = (char) (msg[7] ^ 0xb);
            msg[37] = (char) (msg[7] ^ 0);
            msg[59] = (char) (msg[56] ^ 0x53);
            msg[8] = (char) (msg[37] ^ 0x20);
            msg[29] = (char) (msg[8] ^ 0x31);
            msg[4] = (char) (msg[56] ^ 0x1d);
            msg[53] = (char) (msg[37] ^ 0);
            msg[2] = (char) (msg[4] ^ 0xd);
            msg[5] = (char) (msg[29] ^ 0x1b);
            msg[27] = (char) (msg[5] ^ 0x16);
            msg[36] = (char) (msg[37] ^ 0xf);
            msg[49] = (char) (msg[2] ^ 0x59);
            msg[19] = (char) (msg[7] ^ 0x17);
            msg[11] = (char) (msg[27] ^ 0x1c);
            msg[0] = (char) (msg[36] ^ 0x21);
            msg[3] = (char) (msg[0] ^ 0x18);
            msg[23] = (char) (msg[19] ^ 0x17);
            msg[26] = (char) (msg[19] ^ 0x17);
            msg[13] = (char) (msg[58] ^ 0x1a);
            msg[10] = (char) (msg[3] ^ 0x30);
            msg[45] = (char) (msg[27] ^ 0xb);
            msg[1] = (char) (msg[36] ^ 0xf);
            msg[17] = (char) (msg[45] ^ 0x52);
            msg[24] = (char) (msg[3] ^ 0x73);
            msg[25] = (char) (msg[5] ^ 4);
            msg[55] = (char) (msg[13] ^ 0);
            msg[40] = (char) (msg[17] ^ 0);
            msg[43] = (char) (msg[13] ^ 6);
            msg[41] = (char) (msg[17] ^ 0x45);
            msg[50] = (char) (msg[23] ^ 0x20);
            msg[30] = (char) (msg[58] ^ 1);
            msg[31] = (char) (msg[45] ^ 0);
            msg[18] = (char) (msg[30] ^ 0xc);
            msg[46] = (char) (msg[3] ^ 0x73);
            msg[48] = (char) (msg[25] ^ 0x55);
            msg[35] = (char) (msg[56] ^ 0xb);
            msg[44] = (char) (msg[8] ^ 0x2a);
            msg[12] = (char) (msg[36] ^ 0x1a);
            msg[38] = (char) (msg[10] ^ 0);
            msg[21] = (char) (msg[26] ^ 4);
            msg[34] = (char) (msg[30] ^ 0);
            msg[6] = (char) (msg[5] ^ 0x1d);
            msg[28] = (char) (msg[43] ^ 1);
            msg[22] = (char) (msg[36] ^ 0x1e);
            msg[33] = (char) (msg[59] ^ 0x1a);
            msg[9] = (char) (msg[4] ^ 0xc);
            msg[15] = (char) (msg[41] ^ 0xa);
            msg[16] = (char) (msg[33] ^ 0x4e);
            msg[51] = (char) (msg[15] ^ 0x17);
            msg[52] = (char) (msg[46] ^ 0x43);
            msg[32] = (char) (msg[24] ^ 0x45);
            msg[20] = (char) (msg[52] ^ 6);
            msg[42] = (char) (msg[25] ^ 0x19);
            msg[54] = (char) (msg[3] ^ 0x23);
            msg[14] = (char) (msg[50] ^ 0x2c);
            msg[47] = (char) (msg[55] ^ 0x59);
            msg[57] = (char) (msg[37] ^ 0xa);
            msg[39] = (char) (msg[30] ^ 0x1b);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(msg).intern()));
        }
        // Callers test this for null before use, and each returns null in turn.
        return keystore;
    }

    /**
     * @return denotes null if any error
     */
    public static String getPubkeyInPkcs1InBase64url(AliasCollection aliasInKeystore) {
        // Wraps getPubkeyInPkcs1InKeystore and Base64-encodes its result with the same URL-safe,
        // unpadded flags used for ciphertext, so it can create a key pair as a side effect. Any
        // exception becomes a logged null.
        try {
            // The bytes are whatever the public key's getEncoded returns; for Java RSA public keys
            // that is the X.509 SubjectPublicKeyInfo form.
            byte[] pkcs8edPublicKey = getPubkeyInPkcs1InKeystore(aliasInKeystore);
            byte[] encoded = Base64.encode(pkcs8edPublicKey, Base64.URL_SAFE | Base64.NO_PADDING);
            // The charset name for decoding the ASCII Base64 bytes into a String is assembled
            // here.
            char[] charset = new char[5];
            charset[1] = (char) (0x345d ^ 0x3409);
            charset[0] = (char) (charset[1] ^ 1);
            charset[4] = (char) (charset[1] ^ 0x6c);
            charset[2] = (char) (charset[0] ^ 0x13);
            charset[3] = (char) (charset[1] ^ 0x79);
            return new String(encoded, new String(charset).intern());
        } catch (Exception e) {
            char[] msg = new char[24];
            msg[12] = (char) (0x6de8 ^ 0x6dc6);
            msg[13] = (char) (msg[12] ^ 2);
            msg[14] = (char) (msg[13] ^ 0x69);
            msg[6] = (char) (msg[12] ^ 0x4b);
            msg[21] = (char) (msg[12] ^ 0x41);
            msg[2] = (char) (msg[21] ^ 0x1f);
            msg[11] = (char) (msg[6] ^ 0x4b);
            msg[17] = (char) (msg[14] ^ 0x20);
            msg[7] = (char) (msg[2] ^ 9);
            msg[9] = (char) (msg[7] ^ 0xffff8d5c);
            msg[20] = (char) (msg[6] ^ 0xc);
            msg[23] = (char) (msg[12] ^ 0x14);
            msg[18] = (char) (msg[12] ^ 0x5e);
            msg[0] = (char) (msg[14] ^ 0x755a);
            msg[1] = (char) (msg[17] ^ 0x6275);
            msg[16] = (char) (msg[6] ^ 6);
            msg[3] = (char) (msg[16] ^ 0x16);
            msg[5] = (char) (msg[16] ^ 8);
            msg[8] = (char) (msg[0] ^ 0x2c2e);
            msg[15] = (char) (msg[11] ^ 0x56);
            msg[4] = (char) (msg[9] ^ 0xffff8d47);
            msg[10] = (char) (msg[13] ^ 2);
            msg[19] = (char) (msg[17] ^ 0x11);
            msg[22] = (char) (msg[16] ^ 0xd);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(msg).intern()));
        }
        // Reached only through the catch, after the failure is logged.
        return null;
    }

    /**
     * @return null if any error
     */
    public static byte[] getPubkeyInPkcs1InKeystore(AliasCollection aliasInKeystore) {
        // The stored key pair under the alias is used; a new pair is generated only when none
        // exists yet. Null means the key store failed, API below 23 or a generation failure.
        KeyStore keystore = getKeyStoreInstance();
        // Without a key store no lookup or generation is possible, so null is returned straight
        // away.
        if (keystore == null) {
            return null;
        }

        try {
            // A certificate being present means a pair already exists, and its public key is
            // exported instead of creating a new one.
            Certificate ctf = keystore.getCertificate(aliasInKeystore.name());
            if (null == ctf) {
                // A fresh pair is generated only on first use of an alias, or after its entry has
                // been removed.
                KeyPair kp = generateKey(aliasInKeystore);
                // Null here covers API levels below 23 and any generation failure inside
                // generateKey.
                if (kp == null) {
                    return null;
                }
                return kp.getPublic().getEncoded();
            }
            // The encoded public key bytes are returned as they are.
            return ctf.getPublicKey().getEncoded();
        } catch (Exception e) {
            // Exceptions from the certificate lookup or from encoding are logged, and the method
            // then returns null.
            char[] msg = new char[38];
            msg[16] = (char) (0x6786 ^ 0x67e7);
            msg[3] = (char) (msg[16] ^ 0x17);
            msg[27] = (char) (msg[3] ^ 0x5a);
            msg[14] = (char) (msg[3] ^ 4);
            msg[8] = (char) (msg[14] ^ 0x19);
            msg[19] = (char) (msg[27] ^ 0x49);
            msg[29] = (char) (msg[14] ^ 0xa);
            msg[24] = (char) (msg[14] ^ 0x5c);
            msg[15] = (char) (msg[19] ^ 8);
            msg[23] = (char) (msg[14] ^ 0);
            msg[1] = (char) (msg[16] ^ 0xe);
            msg[9] = (char) (msg[19] ^ 0);
            msg[2] = (char) (msg[1] ^ 1);
            msg[0] = (char) (msg[1] ^ 0xc);
            msg[35] = (char) (msg[15] ^ 2);
            msg[32] = (char) (msg[29] ^ 8);
            msg[20] = (char) (msg[27] ^ 0x5e);
            msg[34] = (char) (msg[3] ^ 0x1f);
            msg[4] = (char) (msg[8] ^ 0xe);
            msg[5] = (char) (msg[0] ^ 0x11);
            msg[37] = (char) (msg[27] ^ 0x16);
            msg[26] = (char) (msg[1] ^ 0x41);
            msg[21] = (char) (msg[0] ^ 0x11);
            msg[13] = (char) (msg[26] ^ 0x41);
            msg[6] = (char) (msg[29] ^ 0xc);
            msg[22] = (char) (msg[24] ^ 0x41);
            msg[25] = (char) (msg[20] ^ 0x5c);
            msg[10] = (char) (msg[24] ^ 0x57);
            msg[18] = (char) (msg[19] ^ 0x45);
            msg[12] = (char) (msg[13] ^ 9);
            msg[28] = (char) (msg[18] ^ 0x65);
            msg[7] = (char) (msg[0] ^ 0x43);
            msg[30] = (char) (msg[6] ^ 0x17);
            msg[11] = (char) (msg[20] ^ 0x52);
            msg[17] = (char) (msg[25] ^ 0x5a);
            msg[31] = (char) (msg[16] ^ 4);
            msg[36] = (char) (msg[13] ^ 1);
            msg[33] = (char) (msg[36] ^ 0x1a);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(msg).intern()));
        }
        return null;
    }

    /**
     * Reports whether the device keyguard is secured. The system service name is assembled in the
     * char array and its result is cast straight to KeyguardManager.
     */
    public static boolean isSetScreenLock(Context ctx) {
        char[] service = new char[8];
        service[1] = (char) (0x5cab ^ 0x5cce);
        service[3] = (char) (service[1] ^ 2);
        service[0] = (char) (service[3] ^ 0xc);
        service[5] = (char) (service[1] ^ 4);
        service[6] = (char) (service[1] ^ 0x17);
        service[7] = (char) (service[6] ^ 0x16);
        service[2] = (char) (service[0] ^ 0x12);
        service[4] = (char) (service[0] ^ 0x1e);
        KeyguardManager km = (KeyguardManager) ctx.getSystemService(new String(service).intern());
        // isKeyguardSecure is true when a PIN, pattern or password is set, or when the SIM card is
        // locked.
        return km.isKeyguardSecure();
    }


}
