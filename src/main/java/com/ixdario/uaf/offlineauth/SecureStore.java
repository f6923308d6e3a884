/*
 * Persists offline-authentication values as strings in the app's default SharedPreferences, using
 * the context held by SdkSession, which must be set before any call. Each public save/load pair
 * maps to one fixed key. The dek passes through Base64 on the way in and out, and clearAll removes
 * all four entries in a single edit.
 */
package com.ixdario.uaf.offlineauth;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

public class SecureStore
{
  /**
   * Renaming any of these keys orphans values already stored under the old name.
   */
  private static String dekKey = "dek";
  private static String decChainKey = "decChain";
  private static String dekIdKey = "dekId";
  private static String idxVersionKey = "idxVersion";
  
  public static void saveDek(byte[] dek)
  {
    putEncoded(dekKey, dek);
  }
  
  public static byte[] loadDek()
  {
    return getEncoded(dekKey);
  }
  
  public static void saveIdxVersion(String version)
  {
    putString(idxVersionKey, version);
  }
  
  public static String loadIdxVersion()
  {
    return readString(idxVersionKey);
  }
  
  public static void saveDecChain(String decChain)
  {
    putString(decChainKey, decChain);
  }
  
  public static void saveDekId(String dekId)
  {
    putString(dekIdKey, dekId);
  }
  
  public static String loadDecChain()
  {
    return readString(decChainKey);
  }
  
  public static String loadDekId()
  {
    return readString(dekIdKey);
  }
  
  private static void putEncoded(String key, byte[] data)
  {
    // Flag 10 is NO_WRAP (2) | URL_SAFE (8): a single line that uses - and _ in place of + and /.
    putString(key, Base64.encodeToString(data, 10));
  }
  
  private static void putString(String key, String value)
  {
    // A null key writes nothing and raises no error.
    if (key == null) {
      return;
    }
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext()).edit();
    // Passing a null value, such as a missing dek id, removes the entry instead of storing a
    // value.
    editor.putString(key, value);
    // apply() updates the in-memory map at once and writes to disk in the background, so a read
    // that follows sees the value before it is persisted.
    editor.apply();
  }
  
  private static byte[] getEncoded(String key)
  {
    String encoded = readString(key);
    if (encoded == null) {
      return null;
    }
    // Flag 8 (URL_SAFE) matches the alphabet used by putEncoded.
    return Base64.decode(encoded, 8);
  }
  
  private static String readString(String key)
  {
    return PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext()).getString(key, null);
  }
  
  public static void clearAll()
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext()).edit();
    editor.remove(dekKey);
    editor.remove(decChainKey);
    editor.remove(dekIdKey);
    editor.remove(idxVersionKey);
    // All four removals commit together in one apply.
    editor.apply();
  }
}
