/*
 * Holds a title and a maximum failure count for a matcher screen and converts them to and from
 * JSON with org.json. fromJson fills the fields of the existing object from a JSON string and
 * returns that same object. toJson and toJsonObject write both fields and differ only in returning
 * text or a JSONObject. Each key string is rebuilt on every call from a character array.
 */
package com.ixdario.appsdk.commlib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Embedded matcher UI configuration
 */
public class MatcherUI {

    /**
     * Title.
     */
    private String title;

    /**
     * Maximum failed number.
     */
    private int maxMiss;


    /**
     * Convert Json into an MatcherUI.
     *
     * @param json input json string.
     * @return MatcherUI
     */
    public MatcherUI fromJson(String json) {
        // Parsing changes this object in place; on malformed JSON the constructor throws before
        // either field is touched, the trace is printed, and this is returned with its previous
        // values.
        try {
            JSONObject object = new JSONObject(json);
            char[] chars = new char[5];
            chars[4] = (char) (0xffffa439 ^ 0xffffa45c);
            chars[2] = (char) (chars[4] ^ 0x11);
            chars[0] = (char) (chars[4] ^ 0x11);
            chars[1] = (char) (chars[0] ^ 0x1d);
            chars[3] = (char) (chars[1] ^ 5);
            // optString yields an empty string, not null, when the key is absent.
            title = object.optString(new String(chars).intern());

            char[] chars1 = new char[7];
            chars1[5] = (char) (0x563a ^ 0x5649);
            chars1[3] = (char) (chars1[5] ^ 0x3e);
            chars1[6] = (char) (chars1[3] ^ 0x3e);
            chars1[4] = (char) (chars1[5] ^ 0x1a);
            chars1[2] = (char) (chars1[5] ^ 0xb);
            chars1[0] = (char) (chars1[4] ^ 4);
            chars1[1] = (char) (chars1[2] ^ 0x19);
            // A missing or non-numeric value gives -1; for example, parsing {} leaves maxMiss at
            // -1 and title empty.
            maxMiss = object.optInt(new String(chars1).intern(), -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Gets maximum failed number
     *
     * @return maximum failture number.
     */
    public int getMaxMiss() {
        // May be -1 when the last fromJson call found no usable count.
        return maxMiss;
    }

    /**
     * Gets title of the matcher UI.
     *
     * @return title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets max miss.
     *
     * @param maxMiss maximum failed number.
     */
    public void setMaxMiss(int maxMiss) {
        this.maxMiss = maxMiss;
    }

    /**
     * Sets title of the Matcher UI.
     *
     * @param title title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Converts this into JSON string.
     *
     * @return JSON string.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        char[] chars = new char[5];
        chars[1] = (char) (0x5ee8 ^ 0x5e81);
        chars[4] = (char) (chars[1] ^ 0xc);
        chars[3] = (char) (chars[1] ^ 5);
        chars[2] = (char) (chars[4] ^ 0x11);
        chars[0] = (char) (chars[4] ^ 0x11);
        String title = new String(chars).intern();
        try {
            // With a null title, org.json drops the key instead of storing null, so the output
            // then carries only the count.
            object.put(title, this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        char[] chars1 = new char[7];
        chars1[2] = (char) (0xfffffa87 ^ 0xfffffaff);
        chars1[4] = (char) (chars1[2] ^ 0x11);
        chars1[5] = (char) (chars1[4] ^ 0x1a);
        chars1[1] = (char) (chars1[2] ^ 0x19);
        chars1[0] = (char) (chars1[4] ^ 4);
        chars1[3] = (char) (chars1[2] ^ 0x35);
        chars1[6] = (char) (chars1[4] ^ 0x1a);
        String maxMiss = new String(chars1).intern();
        try {
            // The count is always written, including 0 or the -1 default taken from fromJson.
            object.put(maxMiss, this.maxMiss);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Converts this into a JSONObject.
     *
     * @return JSONObject.
     */
    public JSONObject toJsonObject() {
        // Builds a new object on every call, so changes made to the returned JSONObject do not
        // flow back into this MatcherUI.
        JSONObject object = new JSONObject();
        char[] chars = new char[5];
        chars[0] = (char) (0xffffbd33 ^ 0xffffbd47);
        chars[3] = (char) (chars[0] ^ 0x18);
        chars[2] = (char) (chars[3] ^ 0x18);
        chars[1] = (char) (chars[0] ^ 0x1d);
        chars[4] = (char) (chars[3] ^ 9);
        String title = new String(chars).intern();
        try {
            object.put(title, this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        char[] chars1 = new char[7];
        chars1[1] = (char) (0x59d0 ^ 0x59b1);
        chars1[4] = (char) (chars1[1] ^ 8);
        chars1[6] = (char) (chars1[4] ^ 0x1a);
        chars1[2] = (char) (chars1[6] ^ 0xb);
        chars1[5] = (char) (chars1[1] ^ 0x12);
        chars1[3] = (char) (chars1[5] ^ 0x3e);
        chars1[0] = (char) (chars1[5] ^ 0x1e);
        String maxMiss = new String(chars1).intern();
        try {
            object.put(maxMiss, this.maxMiss);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
