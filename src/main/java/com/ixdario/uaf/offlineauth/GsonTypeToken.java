package com.ixdario.uaf.offlineauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson's TypeToken under another name: {@code new GsonTypeToken<T>(){}.getType()}.
 */
public class GsonTypeToken<T> extends TypeToken<T> {
    protected GsonTypeToken() {
        super();
    }
}
