/*
 * Converts objects to and from JSON with Gson, using a builder that carries a custom Date
 * deserializer. That deserializer parses each date string with a SimpleDateFormat whose pattern is
 * assembled at run time by charsFromSeed. If parsing throws, it returns the current time instead
 * of failing the whole conversion. toJson and fromJson each create a Gson from the shared builder
 * on every call and return null for null or blank input.
 */
package com.ixdario.uaf.offlineauth;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonConverter {

    /**
     * Kept as a builder rather than a Gson, so adapters registered in the constructor apply to
     * every Gson that create() produces.
     */
    private GsonBuilder gson = null;

    public JsonConverter() {
        gson = new GsonBuilder();
        gson.registerTypeAdapter(Date.class,
                new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(
                            JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException {
                        // The pattern characters are derived from this computed seed; changing the
                        // seed or any XOR constant below changes the date pattern.
                        char[] cbuf = charsFromSeed((0x35ad1d31 ^ 0x44879f37) + 90);

                        // A new formatter is built for each value, so concurrent deserializations
                        // never share one SimpleDateFormat, which is not thread-safe.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(new String(cbuf).intern());
                        try {
                            // getAsJsonPrimitive throws when the element is not a primitive, and
                            // that exception lands in the catch below like a parse failure.
                            return dateFormat.parse(json.getAsJsonPrimitive().getAsString().replaceAll(new String(new char[0]).intern(), new String(new char[0]).intern()));
                        } catch (Exception e) {

                        }
                        // Reached whenever parsing fails, so a malformed or non-string date
                        // becomes the time of deserialization rather than an error.
                        return new Date();
                    }

                    // Fills a 26-character array: one slot comes from the seed, and each other
                    // slot is XORed from a slot already set, so the order of these assignments
                    // matters.
                    private char[] charsFromSeed(int param$) {
                        char[] chars$ = new char[26];
                        chars$[11] = (char) (0xffff8234 ^ param$);
                        chars$[4] = (char) (chars$[11] ^0x79);
                        chars$[22] = (char) (chars$[4] ^0x7e);
                        chars$[2] = (char) (chars$[11] ^0x2d);
                        chars$[9] = (char) (chars$[4] ^0x49);
                        chars$[17] = (char) (chars$[11] ^0x39);
                        chars$[25] = (char) (chars$[4] ^0x77);
                        chars$[3] = (char) (chars$[9] ^0x1d);
                        chars$[24] = (char) (chars$[22] ^0x0);
                        chars$[20] = (char) (chars$[3] ^0xa);
                        chars$[7] = (char) (chars$[11] ^0x79);
                        chars$[21] = (char) (chars$[24] ^0x7d);
                        chars$[10] = (char) (chars$[2] ^0x5e);
                        chars$[15] = (char) (chars$[22] ^0x69);
                        chars$[13] = (char) (chars$[25] ^0x12);
                        chars$[19] = (char) (chars$[13] ^0x3b);
                        chars$[18] = (char) (chars$[13] ^0x72);
                        chars$[8] = (char) (chars$[4] ^0x49);
                        chars$[14] = (char) (chars$[11] ^0x1c);
                        chars$[0] = (char) (chars$[10] ^0x5e);
                        chars$[6] = (char) (chars$[22] ^0x1e);
                        chars$[23] = (char) (chars$[22] ^0x0);
                        chars$[5] = (char) (chars$[17] ^0x20);
                        chars$[16] = (char) (chars$[4] ^0x40);
                        chars$[12] = (char) (chars$[3] ^0x5e);
                        chars$[1] = (char) (chars$[22] ^0x2a);
                        return chars$;
                    }
                });
    }

    /**
     * Null input returns null directly instead of being passed to Gson.
     */
    public String toJson(Object src) {
        if (src == null) {
            return null;
        }
        return gson.create().toJson(src);
    }

    /**
     * Null or blank text short-circuits to null before Gson sees it, so callers must handle a null
     * result.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        if (PreferenceHelper.isNullOrBlank(json)) {
            return null;
        }
        T object = gson.create().fromJson(json, classOfT);
        return object;
    }
}
