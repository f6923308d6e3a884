package com.dorrotro.android.client.asm.core;

/**
 * Input of a matcher's settings screen.
 */
public class MatcherSettingsInParams {
    public String appID;

    public MatcherSettingsInParams(String appID) {
        this.appID = appID;
    }
}
