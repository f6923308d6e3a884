/*
 * Keeps one secret key for the app's offline use and stores it in one of two ways. On newer
 * platform releases the key lives in a provider-backed key store. On older releases it lives in a
 * password-protected key-store file in the app's files directory. loadOrCreateKey first calls
 * loadKey, which checks the provider store and then the file store, and generates and saves a key
 * only when neither returns one. getKey reads from a separate pair of sources, a provider alias
 * and a hex string in the default shared preferences, and deleteKey removes the entry from
 * whichever of those two holds it. Store types, aliases, file and preference names and log text
 * are built at run time from XOR-chained char values, and caught failures are logged with Log.e.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Has no fields, so each call reopens the stores and files it needs, and separate instances work
 * on the same saved key.
 */
public class OfflineKeyManager{

    /**
     * Returns the saved key, or creates and saves a new one when loading finds nothing. It returns
     * null when loading throws or when creation fails. A load that throws does not go on to
     * creation, so an unreadable store is reported as null rather than replaced.
     */
    public SecretKey loadOrCreateKey(Context context)
    {
        SecretKey key;

        try
        {
            // loadKey returns null, without throwing, when nothing is saved yet; that null is the
            // only way to reach the creation code below.
            key = loadKey(context);
        }
        catch(Exception e)
        {
            // The log tag and message are built one char at a time. Each XOR step reads an element
            // assigned earlier, so moving an assignment above the one it reads would produce a
            // different string.
            char[] tag = new char[4];
            tag[3] = (char) (0x621c ^ 0x6252);
            tag[2] = (char) (tag[3] ^ 1);
            tag[1] = (char) (tag[3] ^ 0xf);
            tag[0] = (char) (tag[3] ^ 0xa);
            // intern returns the pooled instance of an equal string; the text passed to Log.e is
            // the same either way.
            String tagText = new String(tag).intern();
            char[] message = new char[25];
            message[5] = (char) (0x5b12 ^ 0x5b76);
            message[6] = (char) (message[5] ^ 0x44);
            message[17] = (char) (message[5] ^ 0xc);
            message[16] = (char) (message[6] ^ 0x50);
            message[19] = (char) (message[5] ^ 0x16);
            message[20] = (char) (message[6] ^ 0);
            message[22] = (char) (message[5] ^ 1);
            message[11] = (char) (message[20] ^ 0x45);
            message[15] = (char) (message[16] ^ 0x19);
            message[3] = (char) (message[6] ^ 0x4c);
            message[7] = (char) (message[6] ^ 0x54);
            message[9] = (char) (message[11] ^ 0x45);
            message[12] = (char) (message[19] ^ 6);
            message[10] = (char) (message[15] ^ 0xe);
            message[8] = (char) (message[17] ^ 7);
            message[1] = (char) (message[19] ^ 0x13);
            message[13] = (char) (message[11] ^ 0x45);
            message[21] = (char) (message[8] ^ 4);
            message[0] = (char) (message[3] ^ 0x2a);
            message[2] = (char) (message[12] ^ 0x1d);
            message[24] = (char) (message[22] ^ 0x4b);
            message[14] = (char) (message[20] ^ 0x43);
            message[18] = (char) (message[19] ^ 0x17);
            message[23] = (char) (message[0] ^ 0x3f);
            message[4] = (char) (message[15] ^ 0xc);
            // Log.e records the exception with its stack trace, so the cause of the load failure
            // is not lost even though the method returns null.
            Log.e(tagText, new String(message).intern(), e);
            // Returning here skips creation entirely, so a caller that gets null cannot tell a
            // failed load from a failed creation.
            return null;
        }

        // Reached only when loadKey finished without throwing and found no key in either store.
        if(key==null)
        {
            // This check picks the storage: a key generated inside a provider on newer releases,
            // or a key kept in a key-store file on older ones. loadKey uses the same check, so a
            // key is looked up in the kind of store it was saved to.
            if(com.qualevik.sdk.crypto.provider.AndroidVersion.isMarshmallowOrLater())
            {
                try
                {
                    // The three-char algorithm name is the first argument to
                    // KeyGenerator.getInstance below. The second argument names the provider that
                    // must create the key.
                    char[] algorithm = new char[3];
                    algorithm[1] = (char) (0xfffff142 ^ 0xfffff107);
                    algorithm[0] = (char) (algorithm[1] ^ 4);
                    algorithm[2] = (char) (algorithm[1] ^ 0x16);
                    String algorithmText = new String(algorithm).intern();
                    // Naming the provider in getInstance makes it, rather than the default
                    // provider list, generate the key. If that provider is not installed,
                    // getInstance throws and the catch below logs and returns null.
                    char[] provider = new char[15];
                    provider[13] = (char) (0xffffd783 ^ 0xffffd7f1);
                    provider[8] = (char) (provider[13] ^ 0x17);
                    provider[12] = (char) (provider[8] ^ 0xa);
                    provider[3] = (char) (provider[8] ^ 0x17);
                    provider[4] = (char) (provider[13] ^ 0x1d);
                    provider[5] = (char) (provider[8] ^ 0xc);
                    provider[6] = (char) (provider[5] ^ 0xd);
                    provider[10] = (char) (provider[6] ^ 0x37);
                    provider[7] = (char) (provider[5] ^ 0x22);
                    provider[1] = (char) (provider[8] ^ 0xb);
                    provider[0] = (char) (provider[13] ^ 0x33);
                    provider[2] = (char) (provider[4] ^ 0xb);
                    provider[9] = (char) (provider[4] ^ 0x16);
                    provider[14] = (char) (provider[4] ^ 0xa);
                    provider[11] = (char) (provider[4] ^ 0x1b);
                    KeyGenerator keyGenerator =
                            KeyGenerator.getInstance(algorithmText, new String(provider).intern());

                    // The 36-char alias is the entry name under which the provider keeps the
                    // generated key. loadKey builds its own alias to look the key up again, so
                    // both must produce the same text for the key to be found on a later run.
                    char[] alias = new char[36];
                    alias[6] = (char) (0xffffb1e0 ^ 0xffffb1d3);
                    alias[27] = (char) (alias[6] ^ 0x55);
                    alias[16] = (char) (alias[6] ^ 0xa);
                    alias[34] = (char) (alias[16] ^ 0x5b);
                    alias[13] = (char) (alias[27] ^ 0x4b);
                    alias[23] = (char) (alias[16] ^ 0x14);
                    alias[9] = (char) (alias[13] ^ 0x19);
                    alias[22] = (char) (alias[34] ^ 0x52);
                    alias[26] = (char) (alias[6] ^ 0xa);
                    alias[21] = (char) (alias[16] ^ 0xe);
                    alias[35] = (char) (alias[34] ^ 0);
                    alias[32] = (char) (alias[6] ^ 5);
                    alias[0] = (char) (alias[27] ^ 5);
                    alias[10] = (char) (alias[32] ^ 0x54);
                    alias[28] = (char) (alias[13] ^ 0x4f);
                    alias[4] = (char) (alias[9] ^ 2);
                    alias[18] = (char) (alias[28] ^ 0x4f);
                    alias[19] = (char) (alias[35] ^ 0x5b);
                    alias[20] = (char) (alias[28] ^ 6);
                    alias[33] = (char) (alias[13] ^ 0x1c);
                    alias[14] = (char) (alias[18] ^ 0x19);
                    alias[8] = (char) (alias[35] ^ 0x4f);
                    alias[12] = (char) (alias[10] ^ 1);
                    alias[29] = (char) (alias[10] ^ 7);
                    alias[31] = (char) (alias[18] ^ 0x1c);
                    alias[1] = (char) (alias[12] ^ 2);
                    alias[2] = (char) (alias[33] ^ 5);
                    alias[15] = (char) (alias[18] ^ 0x4b);
                    alias[11] = (char) (alias[15] ^ 0x5e);
                    alias[24] = (char) (alias[8] ^ 0x49);
                    alias[7] = (char) (alias[2] ^ 4);
                    alias[30] = (char) (alias[33] ^ 0x52);
                    alias[3] = (char) (alias[4] ^ 5);
                    alias[5] = (char) (alias[24] ^ 5);
                    alias[17] = (char) (alias[7] ^ 5);
                    alias[25] = (char) (alias[18] ^ 0x4b);

                    // The block mode and padding names follow, each built from its own starting
                    // constant and passed into the spec below.
                    char[] blockMode = new char[3];
                    blockMode[1] = (char) (0xfffff91a ^ 0xfffff958);
                    blockMode[0] = (char) (blockMode[1] ^ 1);
                    blockMode[2] = (char) (blockMode[1] ^ 1);

                    char[] padding = new char[12];
                    padding[0] = (char) (0x7405 ^ 0x7455);
                    padding[8] = (char) (padding[0] ^ 0x34);
                    padding[10] = (char) (padding[0] ^ 0x3e);
                    padding[11] = (char) (padding[0] ^ 0x37);
                    padding[2] = (char) (padding[0] ^ 0x13);
                    padding[7] = (char) (padding[11] ^ 3);
                    padding[3] = (char) (padding[0] ^ 3);
                    padding[5] = (char) (padding[3] ^ 3);
                    padding[9] = (char) (padding[2] ^ 0x2a);
                    padding[4] = (char) (padding[2] ^ 0x74);
                    padding[6] = (char) (padding[0] ^ 0x31);
                    padding[1] = (char) (padding[5] ^ 0x1b);

                    // The spec allows encryption and decryption only, with one block mode and one
                    // encryption padding. setUserAuthenticationRequired(false) lets the key be
                    // used without the user authenticating first. A cipher that asks this key for
                    // another mode or padding is not permitted to use it.
                    KeyGenParameterSpec keyGenParameterSpec =
                            new KeyGenParameterSpec.Builder(new String(alias).intern(),
                                    KeyProperties.PURPOSE_ENCRYPT
                                            | KeyProperties.PURPOSE_DECRYPT
                            )
                                    .setBlockModes(new String(blockMode).intern())
                                    .setUserAuthenticationRequired(false)
                                    .setEncryptionPaddings(new String(padding).intern())
                                    .build();

                    // init must come before generateKey. With this spec, generation itself stores
                    // the key under the alias, so no separate save step follows in this branch.
                    keyGenerator.init(keyGenParameterSpec);

                    // Nothing is written to the app's files in this branch; the key is reached
                    // again only through the provider and the alias.
                    key = keyGenerator.generateKey();
                }
                catch (Exception e)
                {
                    // Any failure in provider lookup, spec building or generation ends here. It is
                    // logged and null is returned, and since this branch writes no files there is
                    // nothing left to undo.
                    char[] tag = new char[4];
                    tag[2] = (char) (0xffffc173 ^ 0xffffc13c);
                    tag[1] = (char) (tag[2] ^ 0xe);
                    tag[0] = (char) (tag[1] ^ 5);
                    tag[3] = (char) (tag[1] ^ 0xf);
                    String tagText = new String(tag).intern();
                    char[] message = new char[30];
                    message[16] = (char) (0x4ea9 ^ 0x4edd);
                    message[4] = (char) (message[16] ^ 0x11);
                    message[6] = (char) (message[4] ^ 0x45);
                    message[5] = (char) (message[16] ^ 0x10);
                    message[2] = (char) (message[6] ^ 0x49);
                    message[8] = (char) (message[2] ^ 6);
                    message[13] = (char) (message[8] ^ 0xa);
                    message[3] = (char) (message[5] ^ 8);
                    message[18] = (char) (message[4] ^ 0x45);
                    message[20] = (char) (message[4] ^ 0xc);
                    message[23] = (char) (message[16] ^ 0x11);
                    message[25] = (char) (message[2] ^ 0x49);
                    message[21] = (char) (message[5] ^ 0x14);
                    message[9] = (char) (message[3] ^ 0x4c);
                    message[27] = (char) (message[2] ^ 0xc);
                    message[15] = (char) (message[4] ^ 4);
                    message[24] = (char) (message[25] ^ 0x52);
                    message[11] = (char) (message[3] ^ 9);
                    message[0] = (char) (message[16] ^ 0x32);
                    message[7] = (char) (message[9] ^ 0x54);
                    message[17] = (char) (message[5] ^ 1);
                    message[12] = (char) (message[13] ^ 0xb);
                    message[10] = (char) (message[13] ^ 2);
                    message[1] = (char) (message[2] ^ 8);
                    message[22] = (char) (message[2] ^ 1);
                    message[14] = (char) (message[10] ^ 0x15);
                    message[28] = (char) (message[10] ^ 0x1e);
                    message[19] = (char) (message[1] ^ 2);
                    message[29] = (char) (message[7] ^ 0x5a);
                    message[26] = (char) (message[1] ^ 0xa);
                    Log.e(tagText, new String(message).intern(), e);
                    return null;
                }
            }
            else
            {
                // Older-release path: the key is made by the default provider and saved into a
                // password-protected key-store file. The two passwords that guard it are saved in
                // two further files.
                try
                {
                    // The codec turns each random password into bytes before it is written, so the
                    // password files do not hold the text as generated. initRandom is called
                    // before toBytes here, and loadKey calls it before toText.
                    com.qualevik.sdk.crypto.stream.RandomPaddedXorCodec xorCodec = new com.qualevik.sdk.crypto.stream.RandomPaddedXorCodec();
                    xorCodec.initRandom();

                    // These are two independently generated random strings. The first becomes the
                    // password of the key-store file; the second protects the single key entry
                    // inside it, so reading the key back needs both.
                    String xorCodecKey = generateRandomString();
                    String keyStoreKey = generateRandomString();

                    // Each password goes to its own file in the app's files directory, and
                    // writeKeyFile replaces any earlier file of that name. The salt 387519610 +
                    // 1214443223 + 120 adds up to 1601962953, which stays within int range, so no
                    // overflow changes it.
                    writeKeyFile(context, new String(buildName3((387519610 + 1214443223 + 120))).intern(),
                            xorCodec.toBytes(xorCodecKey));
                    // In (0x3b80d12d ^ 0x307a4718) - 15 the parentheses make the XOR happen first.
                    // Without them the subtraction would bind tighter than ^ and give a different
                    // salt.
                    writeKeyFile(context, new String(buildName8((0x3b80d12d ^ 0x307a4718) - 15)).intern(),
                            xorCodec.toBytes(keyStoreKey));

                    // Without a provider argument, getInstance below takes the first installed
                    // provider that supports this algorithm name.
                    char[] algorithm = new char[3];
                    algorithm[1] = (char) (0x2f50 ^ 0x2f15);
                    algorithm[0] = (char) (algorithm[1] ^ 4);
                    algorithm[2] = (char) (algorithm[1] ^ 0x16);
                    KeyGenerator keyGenerator =
                            KeyGenerator.getInstance(new String(algorithm).intern());

                    // 256 is the key size in bits. This key exists only in memory once generated,
                    // so it is saved into the file key store explicitly below.
                    keyGenerator.init(256);

                    key = keyGenerator.generateKey();

                    char[] storePassword = xorCodecKey.toCharArray();
                    // A file left from an earlier run holds no usable entry and was stored with a
                    // different password, so it is removed and an empty file protected by the new
                    // store password is created.
                    getKeyFile(context, new String(buildName10((0x11d52e12 ^ 0x7ac690a0) + 106)).intern()).delete();
                    // After the delete above, openKeyStoreFile finds no file. It creates an empty
                    // store, writes it protected by storePassword, and returns it ready for
                    // setEntry.
                    KeyStore keyStore = openKeyStoreFile(context, new String(buildName10((0x11d52e12 ^ 0x7ac690a0) + 106)).intern(), storePassword);

                    // The entry wraps the new key. The PasswordProtection supplies the entry
                    // password, keyStoreKey, which is separate from the store password,
                    // xorCodecKey.
                    KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(key);
                    KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(keyStoreKey.toCharArray());

                    // This alias names the entry inside the file store. loadKey builds its own
                    // copy to read the entry, and the two must match for the saved key to be
                    // found.
                    char[] alias = new char[36];
                    alias[26] = (char) (0x2802 ^ 0x283b);
                    alias[15] = (char) (alias[26] ^ 0x5f);
                    alias[8] = (char) (alias[15] ^ 0x4b);
                    alias[3] = (char) (alias[8] ^ 0x1e);
                    alias[7] = (char) (alias[3] ^ 3);
                    alias[6] = (char) (alias[26] ^ 0xa);
                    alias[21] = (char) (alias[8] ^ 0x1a);
                    alias[14] = (char) (alias[26] ^ 0xd);
                    alias[27] = (char) (alias[7] ^ 0x56);
                    alias[18] = (char) (alias[21] ^ 0x1a);
                    alias[24] = (char) (alias[15] ^ 2);
                    alias[29] = (char) (alias[26] ^ 0x5c);
                    alias[13] = (char) (alias[21] ^ 0x1a);
                    alias[10] = (char) (alias[24] ^ 6);
                    alias[32] = (char) (alias[14] ^ 2);
                    alias[9] = (char) (alias[7] ^ 4);
                    alias[25] = (char) (alias[7] ^ 0x56);
                    alias[11] = (char) (alias[21] ^ 0xf);
                    alias[22] = (char) (alias[6] ^ 3);
                    alias[31] = (char) (alias[9] ^ 5);
                    alias[5] = (char) (alias[11] ^ 0x59);
                    alias[28] = (char) (alias[9] ^ 0x56);
                    alias[33] = (char) (alias[27] ^ 0x57);
                    alias[19] = (char) (alias[32] ^ 0xf);
                    alias[30] = (char) (alias[25] ^ 5);
                    alias[12] = (char) (alias[11] ^ 0x5b);
                    alias[2] = (char) (alias[13] ^ 0x19);
                    alias[4] = (char) (alias[11] ^ 0xe);
                    alias[20] = (char) (alias[15] ^ 2);
                    alias[35] = (char) (alias[21] ^ 0x55);
                    alias[34] = (char) (alias[10] ^ 0);
                    alias[1] = (char) (alias[3] ^ 0x52);
                    alias[16] = (char) (alias[7] ^ 9);
                    alias[17] = (char) (alias[33] ^ 4);
                    alias[23] = (char) (alias[12] ^ 0x4e);
                    alias[0] = (char) (alias[27] ^ 5);

                    // setEntry changes only the in-memory store; nothing reaches the file until
                    // store is called.
                    keyStore.setEntry(new String(alias).intern(), secretKeyEntry, keyPassword);

                    // Subtraction binds tighter than ^, so the salt is (-1 - 728979283) ^
                    // 0xe00b4b0b, that is -728979284 ^ 0xe00b4b0b. The file is named by
                    // buildName1.
                    File file = getKeyFile(context, new String(buildName1(-1 - 728979283 ^ 0xe00b4b0b)).intern());

                    // store writes every entry of the store to the file, protected by
                    // storePassword, and replaces whatever the file held before.
                    keyStore.store(new FileOutputStream(file), storePassword);
                }
                catch (Exception e)
                {
                    // Any failure while writing files or saving the key is logged and returns
                    // null. Password files already written stay on disk.
                    char[] tag = new char[4];
                    tag[2] = (char) (0xffff9906 ^ 0xffff9949);
                    tag[0] = (char) (tag[2] ^ 0xb);
                    tag[3] = (char) (tag[2] ^ 1);
                    tag[1] = (char) (tag[3] ^ 0xf);
                    String tagText = new String(tag).intern();
                    char[] message = new char[30];
                    message[27] = (char) (0x4383 ^ 0x43e6);
                    message[6] = (char) (message[27] ^ 0x45);
                    message[20] = (char) (message[27] ^ 0xc);
                    message[14] = (char) (message[6] ^ 0x52);
                    message[0] = (char) (message[27] ^ 0x23);
                    message[10] = (char) (message[27] ^ 2);
                    message[13] = (char) (message[14] ^ 0x17);
                    message[7] = (char) (message[13] ^ 0x11);
                    message[18] = (char) (message[27] ^ 0x45);
                    message[28] = (char) (message[6] ^ 0x59);
                    message[16] = (char) (message[20] ^ 0x1d);
                    message[2] = (char) (message[13] ^ 0xc);
                    message[8] = (char) (message[16] ^ 0x1b);
                    message[25] = (char) (message[16] ^ 0x54);
                    message[9] = (char) (message[14] ^ 0x52);
                    message[3] = (char) (message[27] ^ 9);
                    message[23] = (char) (message[0] ^ 0x23);
                    message[15] = (char) (message[8] ^ 0xe);
                    message[19] = (char) (message[28] ^ 0x1a);
                    message[4] = (char) (message[7] ^ 0x11);
                    message[11] = (char) (message[7] ^ 0x11);
                    message[12] = (char) (message[13] ^ 0xb);
                    message[21] = (char) (message[14] ^ 2);
                    message[17] = (char) (message[7] ^ 0x11);
                    message[1] = (char) (message[28] ^ 0x18);
                    message[22] = (char) (message[18] ^ 0x48);
                    message[26] = (char) (message[14] ^ 0x19);
                    message[5] = (char) (message[22] ^ 0xc);
                    message[29] = (char) (message[16] ^ 0x5a);
                    message[24] = (char) (message[7] ^ 6);
                    Log.e(tagText, new String(message).intern(), e);
                    return null;
                }
            }
        }

        // Holds either the key found by loadKey or the one just generated and saved.
        return key;
    }

    /**
     * Returns the secret key or null if not found
     */
    public SecretKey getKey(Context context)
    {
        // These sources differ from loadOrCreateKey's. The provider alias comes from buildName13,
        // and the fallback is a hex string in the default shared preferences rather than the
        // password-protected file.
        try
        {
            if(com.qualevik.sdk.crypto.provider.AndroidVersion.isMarshmallowOrLater())
            {
                // A null result means the provider has no entry under that alias. Control then
                // falls through to the preference lookup instead of returning null.
                SecretKey key = loadKeyStoreKey();

                if(key!=null)
                {
                    return key;
                }
            }

            // On older releases this preference lookup is the only source tried; it returns null
            // when the preference is missing.
            return loadPrefsKey(context);
        }
        catch (Exception e)
        {
            // Failures are logged and turned into null, so the result alone does not show whether
            // the key was missing or could not be loaded.
            char[] tag = new char[4];
            tag[2] = (char) (0x40bd ^ 0x40f2);
            tag[0] = (char) (tag[2] ^ 0xb);
            tag[3] = (char) (tag[2] ^ 1);
            tag[1] = (char) (tag[3] ^ 0xf);
            String tagText = new String(tag).intern();
            char[] message = new char[25];
            message[22] = (char) (0x4f3f ^ 0x4f5a);
            message[1] = (char) (message[22] ^ 4);
            message[18] = (char) (message[1] ^ 2);
            message[5] = (char) (message[1] ^ 5);
            message[13] = (char) (message[18] ^ 0x43);
            message[3] = (char) (message[22] ^ 9);
            message[24] = (char) (message[5] ^ 0x4a);
            message[20] = (char) (message[24] ^ 0xe);
            message[16] = (char) (message[3] ^ 0xb);
            message[6] = (char) (message[1] ^ 0x41);
            message[10] = (char) (message[6] ^ 0x47);
            message[7] = (char) (message[22] ^ 0x11);
            message[2] = (char) (message[16] ^ 0xe);
            message[15] = (char) (message[5] ^ 1);
            message[8] = (char) (message[18] ^ 0xc);
            message[0] = (char) (message[6] ^ 0x66);
            message[19] = (char) (message[0] ^ 0x3f);
            message[17] = (char) (message[6] ^ 0x41);
            message[14] = (char) (message[8] ^ 3);
            message[12] = (char) (message[22] ^ 0x11);
            message[21] = (char) (message[10] ^ 0xc);
            message[23] = (char) (message[20] ^ 0x59);
            message[11] = (char) (message[13] ^ 0x45);
            message[9] = (char) (message[11] ^ 0x45);
            message[4] = (char) (message[7] ^ 0x11);
            Log.e(tagText, new String(message).intern(), e);
            return null;
        }
    }

    /**
     * Reads a key from a provider-backed store, passing null as the entry password, and returns
     * null when the alias is absent. If the entry holds some other kind of key, the cast throws
     * ClassCastException, which getKey catches and logs.
     */
    private SecretKey loadKeyStoreKey()
            throws Exception
    {
        char[] type = new char[15];
        type[3] = (char) (0x1de3 ^ 0x1d91);
        type[11] = (char) (type[3] ^ 6);
        type[5] = (char) (type[3] ^ 0x1b);
        type[4] = (char) (type[3] ^ 0x1d);
        type[12] = (char) (type[3] ^ 0x1d);
        type[10] = (char) (type[11] ^ 0x27);
        type[8] = (char) (type[4] ^ 0xa);
        type[14] = (char) (type[8] ^ 0);
        type[0] = (char) (type[3] ^ 0x33);
        type[1] = (char) (type[12] ^ 1);
        type[2] = (char) (type[3] ^ 0x16);
        type[13] = (char) (type[2] ^ 0x16);
        type[6] = (char) (type[11] ^ 0x10);
        type[9] = (char) (type[6] ^ 0x1d);
        type[7] = (char) (type[12] ^ 0x24);
        // The 15-char type names the provider-backed store. If no provider offers it, getInstance
        // throws and getKey turns that into a logged null.
        KeyStore keyStore =
                KeyStore.getInstance(new String(type).intern());

        // load must be called before any lookup; otherwise getKey throws because the store is not
        // initialized. Passing null initializes the store without reading from a stream.
        keyStore.load(null);

        // The salt is (0x1d217a3a ^ 0x282090f0) + 56, with the XOR forced first by the
        // parentheses.
        return (SecretKey) keyStore.getKey(new String(buildName13((0x1d217a3a ^ 0x282090f0) + 56)).intern(), null);
    }

    /**
     * Rebuilds a key from a hex string in the default shared preferences. ByteUtils.hexToBytes
     * turns the text into bytes, which are wrapped in a SecretKeySpec with the algorithm name
     * built below. Returns null when the preference is missing.
     */
    private SecretKey loadPrefsKey(Context context)
            throws Exception
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The preference name comes from buildName11. The default value null is how a missing
        // entry is detected below.
        String secretKeyValue = prefs.getString(new String(buildName11(-107 - 1143087368 ^ 0xbdfb235d)).intern(), null);

        if(secretKeyValue!=null)
        {
            // The decoded bytes become the key material as they are, with no length check, so the
            // key length follows the stored string. An empty result makes the SecretKeySpec
            // constructor throw IllegalArgumentException.
            byte[] secretKeyBytes = ByteUtils.hexToBytes(secretKeyValue);

            char[] algorithm = new char[3];
            algorithm[2] = (char) (0xffffc137 ^ 0xffffc164);
            algorithm[1] = (char) (algorithm[2] ^ 0x16);
            algorithm[0] = (char) (algorithm[2] ^ 0x12);

            // SecretKeySpec only pairs the bytes with the algorithm name; it does not check that
            // the length suits that algorithm.
            SecretKey key =
                    new SecretKeySpec(secretKeyBytes,
                            new String(algorithm).intern());

            return key;
        }

        // A missing preference is not an error; getKey passes this null through as "not found".
        return null;
    }


    /**
     * Removes the stored key from the provider store or, if that holds no entry under the checked
     * alias, from the preferences. Exceptions are logged and swallowed, so callers get no signal
     * that deletion failed.
     */
    public void deleteKey(Context context)
    {
        try
        {
            if(com.qualevik.sdk.crypto.provider.AndroidVersion.isMarshmallowOrLater())
            {
                // This builds the provider store type again, locally, before opening the store.
                char[] type = new char[15];
                type[0] = (char) (0x1af8 ^ 0x1ab9);
                type[12] = (char) (type[0] ^ 0x2e);
                type[14] = (char) (type[0] ^ 0x24);
                type[5] = (char) (type[14] ^ 0xc);
                type[13] = (char) (type[14] ^ 0x17);
                type[11] = (char) (type[12] ^ 0x1b);
                type[4] = (char) (type[12] ^ 0);
                type[2] = (char) (type[0] ^ 0x25);
                type[6] = (char) (type[12] ^ 0xb);
                type[1] = (char) (type[2] ^ 0xa);
                type[8] = (char) (type[11] ^ 0x11);
                type[9] = (char) (type[2] ^ 0x1d);
                type[3] = (char) (type[6] ^ 0x16);
                type[10] = (char) (type[5] ^ 0x3a);
                type[7] = (char) (type[3] ^ 0x39);
                KeyStore keyStore =
                        KeyStore.getInstance(new String(type).intern());

                // load(null) initializes the provider store; without it containsAlias and
                // deleteEntry throw.
                keyStore.load(null);

                // containsAlias checks the alias built by buildName5, while deleteEntry removes
                // the one built by buildName6. After a deletion the method returns at once, so a
                // preference entry, if any, is left in place.
                if(keyStore.containsAlias(new String(buildName5((0x42dbda69 ^ 0x493a823e) + 65)).intern()))
                {
                    keyStore.deleteEntry(new String(buildName6(1778450013 - 1091869359 + 14)).intern());
                    return;
                }
            }

            // Reached on older releases, or on newer ones when the provider has no entry under the
            // checked alias.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Checking first avoids opening an editor when there is nothing to remove. The name
            // looked up comes from buildName9 and the name removed comes from buildName2.
            if(prefs.getString(new String(buildName9((0x7df26628 ^ 0x76354719) - 117)).intern(), null)!=null)
            {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.remove(new String(buildName2((1775530003 - 1292528970) + 42 - 111)).intern());
                // commit writes the change synchronously, so the preference is gone from storage
                // before deleteKey returns.
                prefsEditor.commit();
            }
        }
        catch (Exception e)
        {
            // deleteKey returns nothing, so this catch only logs. A half-finished delete leaves
            // the caller unaware.
            char[] tag = new char[4];
            tag[0] = (char) (0xfffffd15 ^ 0xfffffd51);
            tag[1] = (char) (tag[0] ^ 5);
            tag[3] = (char) (tag[1] ^ 0xf);
            tag[2] = (char) (tag[0] ^ 0xb);
            String tagText = new String(tag).intern();
            char[] message = new char[28];
            message[2] = (char) (0xffff9766 ^ 0xffff970f);
            message[14] = (char) (message[2] ^ 0x1f);
            message[1] = (char) (message[14] ^ 0x17);
            message[19] = (char) (message[14] ^ 0x11);
            message[11] = (char) (message[1] ^ 4);
            message[20] = (char) (message[2] ^ 8);
            message[12] = (char) (message[1] ^ 0xc);
            message[16] = (char) (message[14] ^ 0x56);
            message[6] = (char) (message[12] ^ 0x4d);
            message[8] = (char) (message[20] ^ 0xe);
            message[3] = (char) (message[11] ^ 9);
            message[4] = (char) (message[11] ^ 0);
            message[10] = (char) (message[1] ^ 0x13);
            message[21] = (char) (message[16] ^ 0x43);
            message[25] = (char) (message[21] ^ 6);
            message[17] = (char) (message[16] ^ 0x4c);
            message[18] = (char) (message[21] ^ 6);
            message[7] = (char) (message[12] ^ 0x19);
            message[13] = (char) (message[6] ^ 0x4f);
            message[0] = (char) (message[2] ^ 0x2f);
            message[27] = (char) (message[19] ^ 0x49);
            message[9] = (char) (message[19] ^ 0x47);
            message[15] = (char) (message[11] ^ 0);
            message[5] = (char) (message[18] ^ 1);
            message[22] = (char) (message[6] ^ 0x59);
            message[23] = (char) (message[15] ^ 0x45);
            message[24] = (char) (message[13] ^ 4);
            message[26] = (char) (message[20] ^ 0x18);
            Log.e(tagText, new String(message).intern(), e);
        }
    }

    /**
     * Reads a whole file from the app's files directory into a byte array. It returns null when
     * the file does not exist, so loadKey treats a missing password file as "no key saved" rather
     * than as an error.
     */
    private byte[] readKeyFile(Context context, String filename) throws Exception
    {
        File keyFile = getKeyFile(context, filename);

        if(!keyFile.exists())
        {
            return null;
        }

        InputStream in = new FileInputStream(keyFile);
        OutputStream out = new ByteArrayOutputStream();
        // The buffer is sized from in.available() before reading, and the file is read with one
        // call to read.
        byte[] buffer = new byte[in.available()];
        try
        {
            in.read(buffer);
        }
        finally
        {
            // The finally block closes the input even when read throws, so a failed read does not
            // hold the file open.
            in.close();
            out.close();
        }

        return buffer;
    }

    /**
     * Creates the named file or truncates an existing one, then writes all of data. The stream is
     * closed in finally even when write throws.
     */
    private void writeKeyFile(Context context, String filename, byte[] data) throws Exception
    {
        File keyFile = getKeyFile(context, filename);
        OutputStream out = new FileOutputStream(keyFile);
        try
        {
            out.write(data);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Makes a random password from 10 bytes drawn from a new SecureRandom, rendered as text by
     * ByteUtils.bytesToHex. Each call draws fresh bytes, so the two passwords in loadOrCreateKey
     * are generated independently.
     */
    private String generateRandomString()
    {
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[10];
        random.nextBytes(bytes);

        return ByteUtils.bytesToHex(bytes);
    }

    /**
     * Opens a password-protected key-store file and creates it when absent. An existing file is
     * loaded with pin; a missing one is initialized empty and written at once so that the next
     * open with the same pin finds it. KeyStore.load reports an incorrect password by throwing
     * IOException, which propagates to the caller.
     */
    private KeyStore openKeyStoreFile(Context context, String filename, char[] pin) throws Exception
    {
        File keyStoreFile = getKeyFile(context, filename);

        char[] type = new char[3];
        type[0] = (char) (0x1f1b ^ 0x1f59);
        type[2] = (char) (type[0] ^ 0x11);
        type[1] = (char) (type[0] ^ 9);
        // The three-char type picks the store format used for both reading and writing the file.
        KeyStore keyStore =
                KeyStore.getInstance(new String(type).intern());

        if(keyStoreFile.exists())
        {
            keyStore.load(new FileInputStream(keyStoreFile), pin);
        }
        else
        {
            // load(null, null) creates an empty in-memory store. Writing it right away means the
            // file now exists, so the next call takes the load branch with the same pin.
            keyStore.load(null, null);

            keyStore.store(new FileOutputStream(keyStoreFile), pin);
        }

        return keyStore;
    }

    /**
     * Every key file sits directly under context.getFilesDir(), the app's private files directory,
     * with the name used as given and no subdirectory.
     */
    private File getKeyFile(Context context, String filename)
    {
        return new File(context.getFilesDir(), filename);
    }


    /**
     * Looks for a saved key, first in the provider store when the platform check passes and then
     * in the file store. Returns null when neither holds one; exceptions propagate to
     * loadOrCreateKey, which logs them and returns null without creating a key.
     */
    private SecretKey loadKey(Context context)
            throws Exception
    {
        if(com.qualevik.sdk.crypto.provider.AndroidVersion.isMarshmallowOrLater())
        {
            char[] type = new char[15];
            type[9] = (char) (0x2936 ^ 0x294f);
            type[5] = (char) (type[9] ^ 0x10);
            type[13] = (char) (type[9] ^ 0xb);
            type[1] = (char) (type[5] ^ 7);
            type[4] = (char) (type[13] ^ 0x1d);
            type[6] = (char) (type[1] ^ 0xa);
            type[14] = (char) (type[5] ^ 0xc);
            type[3] = (char) (type[13] ^ 0);
            type[10] = (char) (type[9] ^ 0x2a);
            type[12] = (char) (type[1] ^ 1);
            type[0] = (char) (type[5] ^ 0x28);
            type[11] = (char) (type[12] ^ 0x1b);
            type[2] = (char) (type[3] ^ 0x16);
            type[7] = (char) (type[14] ^ 0x2e);
            type[8] = (char) (type[12] ^ 0xa);
            KeyStore keyStore =
                    KeyStore.getInstance(new String(type).intern());

            // The provider store must be initialized with load(null) before getKey, or the lookup
            // throws.
            keyStore.load(null);

            char[] alias = new char[36];
            alias[7] = (char) (0xfffffa46 ^ 0xfffffa76);
            alias[19] = (char) (alias[7] ^ 9);
            alias[35] = (char) (alias[7] ^ 0x52);
            alias[12] = (char) (alias[7] ^ 0x53);
            alias[34] = (char) (alias[35] ^ 0);
            alias[11] = (char) (alias[35] ^ 0x5a);
            alias[17] = (char) (alias[35] ^ 0x57);
            alias[33] = (char) (alias[19] ^ 8);
            alias[9] = (char) (alias[17] ^ 1);
            alias[3] = (char) (alias[35] ^ 0x51);
            alias[24] = (char) (alias[19] ^ 0x5d);
            alias[32] = (char) (alias[9] ^ 2);
            alias[13] = (char) (alias[9] ^ 0x19);
            alias[29] = (char) (alias[13] ^ 0x48);
            alias[8] = (char) (alias[29] ^ 0x48);
            alias[30] = (char) (alias[32] ^ 0x55);
            alias[1] = (char) (alias[30] ^ 2);
            alias[20] = (char) (alias[8] ^ 0x49);
            alias[25] = (char) (alias[32] ^ 0x50);
            alias[27] = (char) (alias[29] ^ 3);
            alias[26] = (char) (alias[34] ^ 0x5b);
            alias[21] = (char) (alias[27] ^ 0x51);
            alias[0] = (char) (alias[8] ^ 0x4e);
            alias[14] = (char) (alias[1] ^ 0x55);
            alias[18] = (char) (alias[11] ^ 0x15);
            alias[2] = (char) (alias[13] ^ 0x19);
            alias[10] = (char) (alias[27] ^ 4);
            alias[22] = (char) (alias[2] ^ 4);
            alias[5] = (char) (alias[35] ^ 3);
            alias[6] = (char) (alias[3] ^ 0);
            alias[23] = (char) (alias[32] ^ 0x1b);
            alias[28] = (char) (alias[17] ^ 0x57);
            alias[16] = (char) (alias[5] ^ 0x58);
            alias[15] = (char) (alias[12] ^ 5);
            alias[4] = (char) (alias[35] ^ 0x54);
            alias[31] = (char) (alias[17] ^ 4);

            // The entry password is null because provider-held keys here are stored without one. A
            // missing alias yields null rather than an exception.
            SecretKey key =
                    (SecretKey) keyStore.getKey(new String(alias).intern(), null);

            // A null result on newer releases does not end the search; a key saved earlier into
            // the file store can still be found below.
            if(key!=null)
            {
                return key;
            }
        }

        // The first file holds the encoded store password. If it is absent the method returns null
        // without reading the other files.
        byte bytes[] = readKeyFile(context, new String(buildName12((0x624df670 ^ 0xa68363) + 62)).intern());

        if(bytes!=null)
        {
            // A new codec is set up with initRandom before toText, the same calls made before
            // toBytes when the files were written.
            com.qualevik.sdk.crypto.stream.RandomPaddedXorCodec xorCodec = new com.qualevik.sdk.crypto.stream.RandomPaddedXorCodec();
            xorCodec.initRandom();

            String xorCodecKey = xorCodec.toText(bytes);

            // The second file holds the encoded entry password. If it is missing the method skips
            // the store and returns null.
            bytes = readKeyFile(context, new String(buildName7((0x1b72774b ^ 0x92b8230) - 17)).intern());

            if(bytes!=null)
            {
                String keyStoreKey = xorCodec.toText(bytes);
                KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(keyStoreKey.toCharArray());

                // openKeyStoreFile creates and writes an empty store file when none exists. This
                // lookup can therefore leave a new file behind even though it finds no key.
                KeyStore keyStore =
                        openKeyStoreFile(context, new String(buildName4(-107 - 682350458 ^ 0xde420bdf)).intern(), xorCodecKey.toCharArray());

                char[] alias = new char[36];
                alias[22] = (char) (0xffffbbaf ^ 0xffffbb9f);
                alias[33] = (char) (alias[22] ^ 1);
                alias[3] = (char) (alias[33] ^ 2);
                alias[24] = (char) (alias[33] ^ 0x55);
                alias[2] = (char) (alias[24] ^ 0x50);
                alias[31] = (char) (alias[22] ^ 1);
                alias[30] = (char) (alias[24] ^ 7);
                alias[14] = (char) (alias[22] ^ 4);
                alias[4] = (char) (alias[33] ^ 7);
                alias[27] = (char) (alias[14] ^ 0x52);
                alias[17] = (char) (alias[30] ^ 0x56);
                alias[11] = (char) (alias[22] ^ 8);
                alias[8] = (char) (alias[31] ^ 0x1c);
                alias[10] = (char) (alias[2] ^ 0x56);
                alias[35] = (char) (alias[27] ^ 4);
                alias[26] = (char) (alias[2] ^ 0xd);
                alias[7] = (char) (alias[17] ^ 5);
                alias[9] = (char) (alias[22] ^ 4);
                alias[21] = (char) (alias[31] ^ 6);
                alias[29] = (char) (alias[31] ^ 0x54);
                alias[1] = (char) (alias[10] ^ 3);
                alias[13] = (char) (alias[10] ^ 0x4f);
                alias[20] = (char) (alias[2] ^ 0x50);
                alias[5] = (char) (alias[22] ^ 0x51);
                alias[6] = (char) (alias[7] ^ 3);
                alias[25] = (char) (alias[7] ^ 0x56);
                alias[18] = (char) (alias[2] ^ 0x19);
                alias[28] = (char) (alias[20] ^ 6);
                alias[32] = (char) (alias[3] ^ 5);
                alias[0] = (char) (alias[3] ^ 0x50);
                alias[16] = (char) (alias[17] ^ 0xc);
                alias[34] = (char) (alias[11] ^ 0x5a);
                alias[19] = (char) (alias[22] ^ 9);
                alias[12] = (char) (alias[32] ^ 0x55);
                alias[15] = (char) (alias[9] ^ 0x52);
                alias[23] = (char) (alias[25] ^ 0x4b);

                // getEntry needs the entry password. It returns null when the alias is absent, and
                // the cast throws ClassCastException if the alias holds some other kind of entry.
                KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(new String(alias).intern(), keyPassword);

                if(entry!=null)
                {
                    return entry.getSecretKey();
                }
            }
        }

        // Reached when either password file is missing, or when the store has no entry under the
        // alias.
        return null;
    }

    /**
     * Each buildName method returns a new char array. The first element assigned is a constant
     * XORed with salt, and each later one is derived by XOR from an element assigned earlier.
     * Casting an int to char keeps only its low 16 bits: 0x12345678 becomes 0x5678, so only the
     * low half of salt affects the result. This one builds the 6-char name of the file
     * loadOrCreateKey writes the populated store to.
     */
    private char[] buildName1(int salt) {
        char[] buffer = new char[6];
        buffer[3] = (char) (0xffffe3c3 ^ salt);
        buffer[4] = (char) (buffer[3] ^ 0x05);
        buffer[2] = (char) (buffer[4] ^ 0x4f);
        buffer[1] = (char) (buffer[3] ^ 0x55);
        buffer[0] = (char) (buffer[1] ^ 0x42);
        buffer[5] = (char) (buffer[2] ^ 0x5a);
        return buffer;
    }

    /**
     * Builds the 13-char preference name that deleteKey removes. buffer[6] comes from salt and the
     * rest follow from it, so reordering the lines changes the name.
     */
    private char[] buildName2(int salt) {
        char[] buffer = new char[13];
        buffer[6] = (char) (0x2ed ^ salt);
        buffer[2] = (char) (buffer[6] ^ 0x06);
        buffer[3] = (char) (buffer[2] ^ 0x01);
        buffer[11] = (char) (buffer[3] ^ 0x40);
        buffer[4] = (char) (buffer[2] ^ 0x41);
        buffer[10] = (char) (buffer[11] ^ 0x5c);
        buffer[8] = (char) (buffer[4] ^ 0x46);
        buffer[9] = (char) (buffer[8] ^ 0x0d);
        buffer[1] = (char) (buffer[6] ^ 0x08);
        buffer[5] = (char) (buffer[10] ^ 0x11);
        buffer[0] = (char) (buffer[2] ^ 0x0b);
        buffer[7] = (char) (buffer[0] ^ 0x14);
        buffer[12] = (char) (buffer[6] ^ 0x5b);
        return buffer;
    }

    /**
     * Builds the 6-char name of the file that receives the encoded store password in
     * loadOrCreateKey. Its salt is the sum computed at the call site.
     */
    private char[] buildName3(int salt) {
        char[] buffer = new char[6];
        buffer[4] = (char) (0x3a8 ^ salt);
        buffer[1] = (char) (buffer[4] ^ 0x53);
        buffer[2] = (char) (buffer[4] ^ 0x4f);
        buffer[0] = (char) (buffer[4] ^ 0x12);
        buffer[3] = (char) (buffer[1] ^ 0x56);
        buffer[5] = (char) (buffer[1] ^ 0x46);
        return buffer;
    }

    /**
     * Builds the 6-char name of the store file that loadKey opens. The salt expression at its call
     * site applies subtraction before ^, in the same way as in the buildName1 call.
     */
    private char[] buildName4(int salt) {
        char[] buffer = new char[6];
        buffer[3] = (char) (0x23a0 ^ salt);
        buffer[1] = (char) (buffer[3] ^ 0x55);
        buffer[2] = (char) (buffer[3] ^ 0x4a);
        buffer[5] = (char) (buffer[3] ^ 0x10);
        buffer[4] = (char) (buffer[5] ^ 0x15);
        buffer[0] = (char) (buffer[3] ^ 0x17);
        return buffer;
    }

    /**
     * Builds the 13-char alias that deleteKey passes to containsAlias. buffer[11] is buffer[4] XOR
     * 0, so those two positions always hold the same char.
     */
    private char[] buildName5(int salt) {
        char[] buffer = new char[13];
        buffer[4] = (char) (0x58b6 ^ salt);
        buffer[2] = (char) (buffer[4] ^ 0x41);
        buffer[5] = (char) (buffer[4] ^ 0x4d);
        buffer[1] = (char) (buffer[2] ^ 0x0e);
        buffer[11] = (char) (buffer[4] ^ 0x00);
        buffer[10] = (char) (buffer[4] ^ 0x5c);
        buffer[9] = (char) (buffer[5] ^ 0x06);
        buffer[0] = (char) (buffer[10] ^ 0x16);
        buffer[8] = (char) (buffer[11] ^ 0x46);
        buffer[6] = (char) (buffer[11] ^ 0x47);
        buffer[12] = (char) (buffer[9] ^ 0x57);
        buffer[3] = (char) (buffer[8] ^ 0x06);
        buffer[7] = (char) (buffer[5] ^ 0x13);
        return buffer;
    }

    /**
     * Builds the 13-char alias that deleteKey removes with deleteEntry. Every element is derived,
     * directly or through others, from buffer[7].
     */
    private char[] buildName6(int salt) {
        char[] buffer = new char[13];
        buffer[7] = (char) (0x63cc ^ salt);
        buffer[0] = (char) (buffer[7] ^ 0x14);
        buffer[6] = (char) (buffer[0] ^ 0x0d);
        buffer[9] = (char) (buffer[7] ^ 0x15);
        buffer[8] = (char) (buffer[7] ^ 0x18);
        buffer[1] = (char) (buffer[8] ^ 0x09);
        buffer[3] = (char) (buffer[6] ^ 0x07);
        buffer[4] = (char) (buffer[0] ^ 0x4a);
        buffer[11] = (char) (buffer[8] ^ 0x46);
        buffer[2] = (char) (buffer[6] ^ 0x06);
        buffer[5] = (char) (buffer[3] ^ 0x0d);
        buffer[12] = (char) (buffer[2] ^ 0x5d);
        buffer[10] = (char) (buffer[2] ^ 0x1d);
        return buffer;
    }

    /**
     * Builds the 6-char name of the file that loadKey reads for the encoded entry password.
     */
    private char[] buildName7(int salt) {
        char[] buffer = new char[6];
        buffer[4] = (char) (0xfffff50b ^ salt);
        buffer[0] = (char) (buffer[4] ^ 0x12);
        buffer[1] = (char) (buffer[0] ^ 0x40);
        buffer[3] = (char) (buffer[1] ^ 0x57);
        buffer[2] = (char) (buffer[1] ^ 0x1d);
        buffer[5] = (char) (buffer[3] ^ 0x10);
        return buffer;
    }

    /**
     * Builds the 6-char name of the file that loadOrCreateKey writes the encoded entry password
     * to.
     */
    private char[] buildName8(int salt) {
        char[] buffer = new char[6];
        buffer[2] = (char) (0xffff9608 ^ salt);
        buffer[1] = (char) (buffer[2] ^ 0x1d);
        buffer[4] = (char) (buffer[2] ^ 0x4f);
        buffer[0] = (char) (buffer[4] ^ 0x12);
        buffer[5] = (char) (buffer[2] ^ 0x5a);
        buffer[3] = (char) (buffer[4] ^ 0x05);
        return buffer;
    }

    /**
     * Builds the 13-char preference name that deleteKey checks before editing. Only buffer[7]
     * depends on salt.
     */
    private char[] buildName9(int salt) {
        char[] buffer = new char[13];
        buffer[7] = (char) (0x20cc ^ salt);
        buffer[10] = (char) (buffer[7] ^ 0x02);
        buffer[9] = (char) (buffer[7] ^ 0x15);
        buffer[3] = (char) (buffer[7] ^ 0x1e);
        buffer[6] = (char) (buffer[9] ^ 0x0c);
        buffer[8] = (char) (buffer[7] ^ 0x18);
        buffer[0] = (char) (buffer[6] ^ 0x0d);
        buffer[12] = (char) (buffer[7] ^ 0x42);
        buffer[4] = (char) (buffer[9] ^ 0x4b);
        buffer[2] = (char) (buffer[0] ^ 0x0b);
        buffer[5] = (char) (buffer[8] ^ 0x0b);
        buffer[1] = (char) (buffer[3] ^ 0x0f);
        buffer[11] = (char) (buffer[8] ^ 0x46);
        return buffer;
    }

    /**
     * Builds the 6-char name of the store file that loadOrCreateKey deletes and then reopens
     * empty.
     */
    private char[] buildName10(int salt) {
        char[] buffer = new char[6];
        buffer[3] = (char) (0xffffbf78 ^ salt);
        buffer[5] = (char) (buffer[3] ^ 0x10);
        buffer[4] = (char) (buffer[3] ^ 0x05);
        buffer[0] = (char) (buffer[5] ^ 0x07);
        buffer[2] = (char) (buffer[5] ^ 0x5a);
        buffer[1] = (char) (buffer[5] ^ 0x45);
        return buffer;
    }

    /**
     * Builds the 13-char preference name that loadPrefsKey reads the hex key from.
     */
    private char[] buildName11(int salt) {
        char[] buffer = new char[13];
        buffer[0] = (char) (0xfffffdb4 ^ salt);
        buffer[8] = (char) (buffer[0] ^ 0x0c);
        buffer[10] = (char) (buffer[8] ^ 0x1a);
        buffer[2] = (char) (buffer[8] ^ 0x07);
        buffer[6] = (char) (buffer[2] ^ 0x06);
        buffer[7] = (char) (buffer[10] ^ 0x02);
        buffer[1] = (char) (buffer[6] ^ 0x08);
        buffer[11] = (char) (buffer[2] ^ 0x41);
        buffer[5] = (char) (buffer[7] ^ 0x13);
        buffer[9] = (char) (buffer[11] ^ 0x4b);
        buffer[3] = (char) (buffer[8] ^ 0x06);
        buffer[4] = (char) (buffer[7] ^ 0x5e);
        buffer[12] = (char) (buffer[10] ^ 0x40);
        return buffer;
    }

    /**
     * Builds the 6-char name of the file that loadKey reads for the encoded store password.
     */
    private char[] buildName12(int salt) {
        char[] buffer = new char[6];
        buffer[3] = (char) (0x7535 ^ salt);
        buffer[0] = (char) (buffer[3] ^ 0x17);
        buffer[5] = (char) (buffer[0] ^ 0x07);
        buffer[1] = (char) (buffer[3] ^ 0x56);
        buffer[4] = (char) (buffer[0] ^ 0x12);
        buffer[2] = (char) (buffer[4] ^ 0x4f);
        return buffer;
    }

    /**
     * Builds the 13-char alias that loadKeyStoreKey looks up in the provider store. As in the
     * other builders, the order of assignments matters because later elements read earlier ones.
     */
    private char[] buildName13(int salt) {
        char[] buffer = new char[13];
        buffer[4] = (char) (0xffffeb2c ^ salt);
        buffer[1] = (char) (buffer[4] ^ 0x4f);
        buffer[10] = (char) (buffer[4] ^ 0x5c);
        buffer[3] = (char) (buffer[4] ^ 0x40);
        buffer[2] = (char) (buffer[1] ^ 0x0e);
        buffer[0] = (char) (buffer[1] ^ 0x05);
        buffer[11] = (char) (buffer[0] ^ 0x4a);
        buffer[12] = (char) (buffer[2] ^ 0x5d);
        buffer[6] = (char) (buffer[2] ^ 0x06);
        buffer[8] = (char) (buffer[3] ^ 0x06);
        buffer[7] = (char) (buffer[0] ^ 0x14);
        buffer[5] = (char) (buffer[10] ^ 0x11);
        buffer[9] = (char) (buffer[12] ^ 0x57);
        return buffer;
    }
}
