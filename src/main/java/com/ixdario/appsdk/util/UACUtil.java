package com.ixdario.appsdk.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads AAIDs out of UAF request messages and merges a UAC plugin response into the request's
 * objects.
 */
public class UACUtil {

    /**
     * Values under the given key of every match criteria in the messages' policy (accepted
     * criteria sets).
     */
    public static List<String> getAAid(JSONArray messages, String key) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            JSONObject policy = message == null ? null : message.optJSONObject("policy");
            JSONArray accepted = policy == null ? null : policy.optJSONArray("accepted");
            if (accepted == null) {
                continue;
            }
            for (int j = 0; j < accepted.length(); j++) {
                JSONArray set = accepted.optJSONArray(j);
                for (int k = 0; set != null && k < set.length(); k++) {
                    JSONObject criteria = set.optJSONObject(k);
                    JSONArray values = criteria == null ? null : criteria.optJSONArray(key);
                    for (int n = 0; values != null && n < values.length(); n++) {
                        result.add(values.optString(n));
                    }
                }
            }
        }
        return result;
    }

    /**
     * AAIDs of the authenticators a deregistration message names.
     */
    public static List<String> getDregAAID(JSONArray messages) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            JSONArray authenticators = message == null ? null : message.optJSONArray("authenticators");
            for (int j = 0; authenticators != null && j < authenticators.length(); j++) {
                JSONObject authenticator = authenticators.optJSONObject(j);
                if (authenticator != null && authenticator.has("aaid")) {
                    result.add(authenticator.optString("aaid"));
                }
            }
        }
        return result;
    }

    /**
     * The objects of the first request message by name, overlaid with the objects of the plugin
     * response; null when either cannot be parsed.
     */
    public static Map<String, JSONObject> setUACResponse(Context context, String fidoIn, String uacResponse) {
        try {
            Map<String, JSONObject> result = new HashMap<>();
            JSONArray request = new JSONArray(fidoIn);
            if (request.length() > 0) {
                putObjects(result, request.getJSONObject(0));
            }
            putObjects(result, new JSONObject(uacResponse));
            return result;
        } catch (JSONException | NullPointerException e) {
            Logger.e("UACUtil", "setUACResponse: " + e);
            return null;
        }
    }

    private static void putObjects(Map<String, JSONObject> result, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = source.optJSONObject(key);
            if (value != null) {
                result.put(key, value);
            }
        }
    }
}
