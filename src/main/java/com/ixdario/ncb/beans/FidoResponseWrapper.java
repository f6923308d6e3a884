/*
 * Holds two strings, fingerprint and passcode, and setResponse routes a value into one of them by
 * comparing the given key with two fixed two-character keys.
 */
package com.ixdario.ncb.beans;

public class FidoResponseWrapper
{
    public String fingerprint;

    public String passcode;

    public void setResponse(String key, String value) {
        // Keys are assembled from character arrays
        char[] firstKey = new char[2];
        firstKey[1] = (char) (0xffff87e7 ^ 0xffff87d7);
        firstKey[0] = (char) (firstKey[1] ^ 0);
        char[] secondKey = new char[2];
        secondKey[1] = (char) (0xffff90ac ^ 0xffff909f);
        secondKey[0] = (char) (secondKey[1] ^ 3);
        // The value is stored only when the key matches one of the two keys exactly. Any other key
        // leaves both fields unchanged, and a null key throws from equals.
        if (key.equals(new String(firstKey).intern())) {
            fingerprint = value;
        } else if (key.equals(new String(secondKey).intern())) {
            passcode = value;
        }
    }
}
