package com.ixdario.uaf.offlineauth;

import com.google.gson.reflect.TypeToken;

/**
 * Gson's TypeToken under the short name the bank app uses: {@code new md<T>(){}.getType()}.
 */
public class md<T> extends TypeToken<T> {
    protected md() {
        super();
    }
}
