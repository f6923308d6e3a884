/*
 * Pairs a string array with an options bundle. Only the array has a getter, and it returns the
 * same array reference the constructor received.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.os.Bundle;

public class RequestArgs {

    private String[] strings;
    private Bundle options;

    public RequestArgs(String[] descriptions, Bundle options) {
        this.strings = descriptions;
        this.options = options;
    }

    public String[] getStrings() {
        return strings;
    }

}
