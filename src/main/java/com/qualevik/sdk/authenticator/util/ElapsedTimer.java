/*
 * Measures wall-clock milliseconds from start to recordElapsed and stores the result in a Bundle
 * under the key given at construction.
 */
package com.qualevik.sdk.authenticator.util;

import android.os.Bundle;

/**
 * Elapsed timer.
 *
 */
public class ElapsedTimer {

    private long startTime;
    private String key;

    public ElapsedTimer(String key){
        this.key = key;
    }

    public void start(){
        startTime = System.currentTimeMillis();
    }

    public void recordElapsed(Bundle bundle){

        long stopTime = System.currentTimeMillis();

        // If start was never called, startTime is 0, so the stored value is the whole current
        // epoch time in milliseconds.
        long elapsedTime = stopTime - startTime;
        // Calling this again without calling start overwrites the entry with a longer span
        // measured from the same start.
        bundle.putLong(key, elapsedTime);
    }
}
