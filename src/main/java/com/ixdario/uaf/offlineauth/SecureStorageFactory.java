package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.qualevik.sdk.crypto.exception.SecurityFactoryException;

import java.util.Map;
import java.util.Set;

/**
 * Secure storage factory helpers and bundle settings kept in the default shared preferences.
 */
public class SecureStorageFactory {
    /**
     * Secure storage instance
     */
    private static AuthStorage instance = null;

    /**
     * Create a new SecureStorage instance
     *
     * @param ctx Context
     * @param properties Properties
     * @return Secure storage instance
     * @throws SecurityFactoryException Exception
     */
    public static AuthStorage createFactory(
            Context ctx,
            Bundle properties) throws SecurityFactoryException {
        // Every factory in this class is made here, so the Bundle passed in fully decides which
        // storage is returned.
        return new SecureStorage(com.qualevik.sdk.crypto.SecurityFactoryProvider.createFactory(ctx,
                properties));
    }

    /**
     * Read a value
     *
     * @param ctx Context
     * @param name Name
     * @return value
     * @throws Exception Exception
     */
    public static String readValue(Context ctx, String name) throws Exception {
        char[] chars = new char[5];
        chars[2] = (char) (0xffff8991 ^ 0xffff89a1);
        chars[3] = (char) (chars[2] ^ 0);
        chars[4] = (char) (chars[2] ^ 6);
        chars[0] = (char) (chars[2] ^ 0x1d);
        chars[1] = (char) (chars[0] ^ 0x4c);
        // The lookup key is the given name plus a fixed five-character suffix, so callers pass
        // only the bare name.
        name = name + new String(chars).intern();
        // This reads from the shared instance, not from a storage built for this name.
        return getFactory(ctx).getString(name);
    }

    /**
     * Load the secure storage
     *
     * @param ctx Context
     * @param keyName Key name
     * @return Secure storage
     * @throws Exception Exception
     */
    public static AuthStorage loadFactory(final Context ctx,
            final String keyName) throws Exception {
        // The stored string becomes the key value of a new storage, built with the flag set.
        return buildFactory(ctx, readValue(ctx, keyName), true);
    }

    /**
     * Get the secure storage factory
     *
     * @param ctx Context
     * @return Secure storage factory
     * @throws SecurityFactoryException Exception
     */
    public static AuthStorage getFactory(Context ctx)
            throws SecurityFactoryException {
        // The storage is built once, with the default key value and the flag set, and then reused;
        // ctx is used only on the first call.
        if (instance == null) {
            instance = buildFactory(ctx, null, true);
        }
        return instance;
    }

    /**
     * Store a Value
     *
     * @param ctx Context
     * @param name Name
     * @param value Value
     * @throws Exception Exception
     */
    public static void storeValue(Context ctx, String name, String value) throws Exception {
        // This throwaway storage is built from value without the flag, only to derive an
        // authenticator id.
        AuthStorage ss = buildFactory(ctx, value, false);
        final String storedValue = ss.getAuthenticatorId();
        final AuthStorage factory = getFactory(ctx);
        char[] chars = new char[5];
        chars[2] = (char) (0xffffa0b8 ^ 0xffffa088);
        chars[0] = (char) (chars[2] ^ 0x1d);
        chars[3] = (char) (chars[2] ^ 0);
        chars[1] = (char) (chars[2] ^ 0x51);
        chars[4] = (char) (chars[1] ^ 0x57);
        // The derived id, not value itself, is written to the shared storage under name plus a
        // fixed suffix.
        factory.putString(name + new String(chars).intern(), storedValue);
    }

    /**
     * Build the secure storage factory.
     *
     * @param ctx Context
     * @param keyValue Value put into the factory properties; a built-in default when null
     * @param addFlag Whether the extra boolean property is set
     * @return Secure storage factory
     * @throws SecurityFactoryException
     */
    private static AuthStorage buildFactory(Context ctx,
            String keyValue,
            final boolean addFlag)
            throws SecurityFactoryException {
        // A null key value is replaced by a fixed built-in default, so the props Bundle always
        // holds a string value.
        if (keyValue == null) {
            char[] chars = new char[8];
            chars[2] = (char) (0xffff9b97 ^ 0xffff9bf1);
            chars[4] = (char) (chars[2] ^ 0x11);
            chars[1] = (char) (chars[2] ^ 9);
            chars[0] = (char) (chars[1] ^ 0x3c);
            chars[7] = (char) (chars[4] ^ 0x12);
            chars[3] = (char) (chars[0] ^ 0x27);
            chars[5] = (char) (chars[1] ^ 0xe);
            chars[6] = (char) (chars[4] ^ 5);
            keyValue = new String(chars).intern();
        }

        final Bundle props = new Bundle();
        char[] chars = new char[13];
        chars[10] = (char) (0xffffbbdd ^ 0xffffbbb9);
        chars[8] = (char) (chars[10] ^ 0x2b);
        chars[5] = (char) (chars[10] ^ 0xb);
        chars[1] = (char) (chars[8] ^ 0x2a);
        chars[0] = (char) (chars[1] ^ 0xe);
        chars[11] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[8] ^ 0x36);
        chars[7] = (char) (chars[0] ^ 0xe);
        chars[12] = (char) (chars[11] ^ 0x17);
        chars[4] = (char) (chars[11] ^ 0x11);
        chars[3] = (char) (chars[12] ^ 0x21);
        chars[6] = (char) (chars[10] ^ 0x16);
        chars[9] = (char) (chars[12] ^ 0);
        // This is always the only string entry in props, stored under a fixed 13-character key.
        props.putString(new String(chars).intern(), keyValue);

        if (addFlag) {
            char[] flagChars = new char[20];
            flagChars[6] = (char) (0xffffc3e9 ^ 0xffffc38a);
            flagChars[10] = (char) (flagChars[6] ^ 6);
            flagChars[16] = (char) (flagChars[6] ^ 0x17);
            flagChars[15] = (char) (flagChars[16] ^ 0x27);
            flagChars[9] = (char) (flagChars[16] ^ 0x1d);
            flagChars[18] = (char) (flagChars[15] ^ 0x21);
            flagChars[2] = (char) (flagChars[18] ^ 0x17);
            flagChars[3] = (char) (flagChars[18] ^ 0x21);
            flagChars[4] = (char) (flagChars[18] ^ 2);
            flagChars[13] = (char) (flagChars[15] ^ 0x36);
            flagChars[0] = (char) (flagChars[3] ^ 0x26);
            flagChars[5] = (char) (flagChars[15] ^ 0x36);
            flagChars[14] = (char) (flagChars[16] ^ 0xd);
            flagChars[11] = (char) (flagChars[6] ^ 7);
            flagChars[8] = (char) (flagChars[14] ^ 0x1f);
            flagChars[19] = (char) (flagChars[13] ^ 0);
            flagChars[7] = (char) (flagChars[8] ^ 0xf);
            flagChars[17] = (char) (flagChars[4] ^ 0x1f);
            flagChars[12] = (char) (flagChars[8] ^ 0x2d);
            flagChars[1] = (char) (flagChars[17] ^ 0x1c);
            // The boolean is added only when addFlag is true and is never set to false.
            props.putBoolean(new String(flagChars).intern(), true);
        }
        return createFactory(ctx, props);
    }

    /**
     * Store a bundle of properties
     *
     * @param ctx Context
     * @param id ID
     * @param properties Properties
     */
    public static void putBundle(final Context ctx, final String id,
                                 final Bundle properties) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        final SharedPreferences.Editor e = prefs.edit();

        // With null properties nothing is written, but the empty edit is still committed.
        if (properties != null) {
            final Set<String> keys = properties.keySet();
            for (final String field : keys) {
                char[] separator = {(char) (0xffff8c22 ^ 0xffff8c0c)};
                // Each value is stored through String.valueOf, so its type is lost and a null
                // value becomes "null".
                e.putString(id + new String(separator).intern() + field,
                        String.valueOf(properties.get(field)));
            }
        }
        // commit() writes synchronously before returning.
        e.commit();
    }

    /**
     * Remove bundled settings
     *
     * @param ctx Context
     * @param id ID
     * @param keys Keys
     */
    public static void removeKeys(final Context ctx, final String id, String[] keys) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        final SharedPreferences.Editor e = prefs.edit();

        // A null array removes nothing; keys that are not present are ignored.
        if (keys != null) {
            for (final String field : keys) {
                char[] separator = {(char) (0x6d4c ^ 0x6d62)};
                e.remove(id + new String(separator).intern() + field);
            }
        }
        e.commit();
    }

    /**
     * Read saved bundle settings
     *
     * @param ctx Context
     * @param type Type
     * @return Settings
     */
    public static Bundle getBundle(final Context ctx, final String type) {
        final SharedPreferences ss = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        final Map<String, ?> keys = ss.getAll();

        final Bundle props = new Bundle();

        for (final String key : keys.keySet()) {
            if (key.startsWith(type)) {
                // This skips type and one separator character, so a key exactly equal to type
                // throws StringIndexOutOfBoundsException.
                final String s = key.substring(type.length() + 1);
                char[] empty = new char[0];
                // Every key under the prefix must hold a String, as putBundle writes; getString
                // throws ClassCastException otherwise.
                props.putString(s, ss.getString(key, new String(empty).intern()));
            }
        }

        return props;
    }

    /**
     * Clear a prefix
     *
     * @param ctx Context
     * @param prefix Prefix
     */
    public static void clearPrefix(final Context ctx, final String prefix) {
        final SharedPreferences ss = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = ss.edit();
        final Map<String, ?> keys = ss.getAll();
        for (final String key : keys.keySet()) {
            // This is a plain prefix match, so keys of any id starting with prefix are removed
            // too.
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        // apply() commits in memory at once and writes to disk in the background.
        editor.apply();
    }
}
