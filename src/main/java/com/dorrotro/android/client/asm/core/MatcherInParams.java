package com.dorrotro.android.client.asm.core;

/**
 * What a matcher gets for one user verification.
 */
public class MatcherInParams {
    public String appID;
    public String username;
    /** Transaction text to show (may be null). */
    public String transactionText;
    /** Title of the authenticator (string resource id). */
    public int title;

    public MatcherInParams(String appID, String username, String transactionText, int title) {
        this.appID = appID;
        this.username = username;
        this.transactionText = transactionText;
        this.title = title;
    }

    @Override
    public String toString() {
        return "MatcherInParams{appID=" + appID + ", username=" + username + "}";
    }
}
