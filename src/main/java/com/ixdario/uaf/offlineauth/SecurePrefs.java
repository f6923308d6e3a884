/*
 * Encrypts string values with SecureUtil under one fixed alias and keeps them as Base64URL text in
 * a private SharedPreferences file, then reads and decrypts them back. Both methods rebuild the
 * file name at call time with separate XOR chains. Those chains must produce the same name for a
 * read to see what a write stored.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdario.ncb.utils.SecureUtil;

import java.util.Objects;

public class SecurePrefs {

    /**
     * Both methods use this alias, so reads decrypt with the same alias that writes encrypted
     * under.
     */
    private static final SecureUtil.AliasCollection STORAGE_ALIAS = SecureUtil.AliasCollection.FIO_INFO_SAVE;

    public static void putSecureString(Context context,String key, String value) {
        // 偏好文件名
        char[] prefsNameChars = new char[7];
        prefsNameChars[4] = (char) (0xffffc70c ^ 0xffffc762);
        prefsNameChars[2] = (char) (prefsNameChars[4] ^ 0x1e);
        prefsNameChars[6] = (char) (prefsNameChars[4] ^ 0xc);
        prefsNameChars[5] = (char) (prefsNameChars[6] ^ 1);
        prefsNameChars[0] = (char) (prefsNameChars[6] ^ 3);
        prefsNameChars[1] = (char) (prefsNameChars[0] ^ 0x11);
        prefsNameChars[3] = (char) (prefsNameChars[6] ^ 0x3d);
        SharedPreferences sharedPreferences = context.getSharedPreferences(new String(prefsNameChars).intern(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, SecureUtil.encryptUtf8ToBase64URL(value, STORAGE_ALIAS));
        // apply queues the disk write asynchronously, while the in-memory preferences already hold
        // the new ciphertext.
        editor.apply();
    }

    public static String getSecureString(Context context,String key, String defaultValue) {
        // 偏好文件名
        char[] prefsNameChars = new char[7];
        prefsNameChars[2] = (char) (0x447b ^ 0x440b);
        prefsNameChars[0] = (char) (prefsNameChars[2] ^ 0x11);
        prefsNameChars[6] = (char) (prefsNameChars[0] ^ 3);
        prefsNameChars[4] = (char) (prefsNameChars[0] ^ 0xf);
        prefsNameChars[1] = (char) (prefsNameChars[6] ^ 0x12);
        prefsNameChars[3] = (char) (prefsNameChars[0] ^ 0x3e);
        prefsNameChars[5] = (char) (prefsNameChars[6] ^ 1);
        SharedPreferences sharedPreferences = context.getSharedPreferences(new String(prefsNameChars).intern(), Context.MODE_PRIVATE);
        final String stringValue = sharedPreferences.getString(key, defaultValue);
        // A missing key returns defaultValue itself, which is handed back undecrypted. Only a
        // stored string that differs from the default is decrypted, and Objects.equals lets either
        // side be null.
        if (!Objects.equals(stringValue, defaultValue)) {
            return SecureUtil.decryptbase64URLToUtf8(stringValue, STORAGE_ALIAS);
        }
        return stringValue;
    }
}
