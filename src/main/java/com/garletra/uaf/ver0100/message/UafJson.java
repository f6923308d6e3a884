/*
 * Converts subclasses to and from JSON with a fresh default Gson on each call.
 */
package com.garletra.uaf.ver0100.message;

import com.google.gson.GsonBuilder;

public class UafJson {

    public String stringify() {
        return new GsonBuilder().create().toJson(this);
    }

    /**
     * Builds a new object of this runtime class; this instance stays unchanged.
     */
    protected Object fromJson( final String json) {
        return new GsonBuilder().create().fromJson(json, this.getClass());
    }
}
