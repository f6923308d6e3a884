/*
 * Holds a GsonBuilder whose Date deserializer is registered in an instance initializer, so each
 * new GsonProvider gets its own configured builder. The deserializer builds a SimpleDateFormat
 * from a pattern assembled by decodeChars. It then applies replaceAll to the JSON string and
 * parses the result.
 */
package com.ixdario.ncb.http;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonProvider {
    /**
     * This exposes a builder rather than a Gson, so callers must call create() after any further
     * configuration of their own.
     */
    public GsonBuilder gson = new GsonBuilder();

    {
        // Dates that cannot be parsed fall back to the current time
        gson.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                char[] patternChars = decodeChars(-55 - 1353073760 ^ 0xf9a9fdcc);
                String pattern = new String(patternChars).intern();
                // A new formatter is made on every call, so no SimpleDateFormat instance is shared
                // between threads.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                try {
                    char[] regexChars = {};
                    String regex = new String(regexChars).intern();
                    char[] replacementChars = {};
                    String replacement = new String(replacementChars).intern();
                    // getAsJsonPrimitive throws when the value is an object or array, and the
                    // catch below turns that into the current time, just like a parse failure.
                    String dateStr = json.getAsJsonPrimitive().getAsString().replaceAll(regex, replacement);
                    return simpleDateFormat.parse(dateStr);
                } catch (Exception ex) {
                    // A value that fails to parse comes back looking the same as a real timestamp
                    // of the moment of parsing.
                    return new Date();
                }
            }

            // Builds 26 characters: the first one set is a constant XOR key, and every other entry
            // is an XOR of an earlier entry, so the assignment order matters.
            private char[] decodeChars(int key) {
                char[] chars = new char[26];
                chars[17] = (char) (0x46c8 ^ key);
                chars[11] = (char) (chars[17] ^ 0x39);
                chars[10] = (char) (chars[17] ^ 0x4a);
                chars[18] = (char) (chars[10] ^ 0x1d);
                chars[12] = (char) (chars[17] ^ 0x4a);
                chars[8] = (char) (chars[10] ^ 0x43);
                chars[22] = (char) (chars[11] ^ 7);
                chars[25] = (char) (chars[11] ^ 0xe);
                chars[13] = (char) (chars[10] ^ 0x6f);
                chars[5] = (char) (chars[10] ^ 0x6a);
                chars[9] = (char) (chars[10] ^ 0x43);
                chars[2] = (char) (chars[22] ^ 0x2a);
                chars[16] = (char) (chars[5] ^ 0x20);
                chars[20] = (char) (chars[22] ^ 0x20);
                chars[7] = (char) (chars[11] ^ 0x79);
                chars[3] = (char) (chars[17] ^ 0x14);
                chars[6] = (char) (chars[12] ^ 0x6a);
                chars[14] = (char) (chars[11] ^ 0x1c);
                chars[21] = (char) (chars[6] ^ 0x63);
                chars[19] = (char) (chars[14] ^ 0x3b);
                chars[24] = (char) (chars[25] ^ 9);
                chars[0] = (char) (chars[17] ^ 0x14);
                chars[23] = (char) (chars[14] ^ 0x1b);
                chars[4] = (char) (chars[22] ^ 0x7e);
                chars[15] = (char) (chars[11] ^ 0x6e);
                chars[1] = (char) (chars[11] ^ 0x2d);
                return chars;
            }

        });
    }
}
