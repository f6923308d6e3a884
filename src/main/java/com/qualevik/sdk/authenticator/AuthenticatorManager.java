/*
 * Static helpers over the AuthenticatorRegistry singleton that expose only ready authenticators
 * and sessions, and reset them. getAuthenticator and getSession look up a Factor and return null
 * instead of any entry whose isReady() is false. getAvailableFactors and getSessionFactors walk
 * every Factor constant and keep those for which that lookup returns non-null. resetAuthenticators
 * clears matching keys from the default SharedPreferences, then reinitializes each ready session
 * and then each ready authenticator, logging per-factor failures and continuing.
 */
package com.qualevik.sdk.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.qualevik.sdk.authenticator.Authenticator.Factor;
import com.qualevik.sdk.authenticator.util.AuthenticatorRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuthenticatorManager {

    /**
     * Returns null both when the registry has no authenticator for the factor and when it has one
     * that is not ready, so callers cannot tell the two cases apart.
     */
    public static Authenticator getAuthenticator(Authenticator.Factor factor) {
        Authenticator authenticator = AuthenticatorRegistry.getInstance().getAuthenticator(factor);
        if (authenticator != null && !authenticator.isReady()) {
            authenticator = null;
        }
        return authenticator;
    }

    /**
     * The result follows Factor declaration order and holds each factor at most once, since each
     * constant is visited once; it is empty, not null, when nothing is ready.
     */
    public static List<Factor> getAvailableFactors() {
        List<Factor> list = new ArrayList<Factor>();
        for (Authenticator.Factor factor : Authenticator.Factor.values()) {
            addIfAvailable(list, factor);
        }
        return list;
    }

    /**
     * Preferences are removed and committed before any session or authenticator is reinitialized,
     * and sessions are reinitialized before authenticators. Initialization failures are logged and
     * swallowed rather than thrown.
     */
    public static void resetAuthenticators(Context context) throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // getAll() is a snapshot; removals are staged in the editor and only applied at commit, so
        // the key set is not changed while the loop iterates over it.
        Map<String, ?> prefsMap = preferences.getAll();
        Set<String> prefsMapKeys = prefsMap.keySet();
        for (String key : prefsMapKeys) {
            // Prefix of the preference keys to remove
            char[] data = new char[11];
            data[3] = (char) (0x7488 ^ 0x74ed);
            data[10] = (char) (data[3] ^ 0x4b);
            data[8] = (char) (data[3] ^ 0xb);
            data[7] = (char) (data[10] ^ 0x41);
            data[2] = (char) (data[10] ^ 0x5a);
            data[1] = (char) (data[3] ^ 0x1d);
            data[6] = (char) (data[8] ^ 7);
            data[0] = (char) (data[2] ^ 0x11);
            data[4] = (char) (data[8] ^ 0);
            data[9] = (char) (data[2] ^ 7);
            data[5] = (char) (data[1] ^ 0xb);
            // The prefix is rebuilt on every pass but is the same each time; only keys starting
            // with it, compared case-sensitively, are removed, and all other preferences are kept.
            if (key.startsWith(new String(data).intern())) {
                editor.remove(key);
            }
        }
        // commit() writes the staged removals synchronously, so they are persisted before the
        // reinitialization below starts.
        editor.commit();

        // Reset sessions
        List<Factor> sessionFactors = getSessionFactors();
        if (sessionFactors.size() > 0) {
            for (Factor factor : sessionFactors) {
                try {
                    // getSession re-checks readiness; if a session stopped being ready after
                    // getSessionFactors ran, it returns null and initialize() throws
                    // NullPointerException, which the catch logs like any other failure.
                    AuthenticatorSession session = AuthenticatorManager.getSession(factor);
                    session.initialize();
                } catch (Exception e) {
                    // Catching per factor keeps one failing session from stopping the rest. The
                    // warning is built from a 4-char tag, a 16-char prefix, the factor name, a
                    // 30-char suffix and the exception message, which appears as null when the
                    // exception has none.
                    char[] data = new char[4];
                    data[1] = (char) (0x168c ^ 0x16cd);
                    data[2] = (char) (data[1] ^ 0xe);
                    data[3] = (char) (data[1] ^ 0xf);
                    data[0] = (char) (data[2] ^ 0xb);
                    String tag = new String(data).intern();
                    char[] data1 = new char[16];
                    data1[8] = (char) (0x127a ^ 0x1215);
                    data1[11] = (char) (data1[8] ^ 0xa);
                    data1[10] = (char) (data1[8] ^ 0x1d);
                    data1[14] = (char) (data1[8] ^ 0x1b);
                    data1[2] = (char) (data1[11] ^ 0xc);
                    data1[12] = (char) (data1[2] ^ 0x1a);
                    data1[4] = (char) (data1[10] ^ 0x17);
                    data1[7] = (char) (data1[11] ^ 0x11);
                    data1[15] = (char) (data1[12] ^ 0x53);
                    data1[0] = (char) (data1[11] ^ 0x23);
                    data1[9] = (char) (data1[0] ^ 0x66);
                    data1[5] = (char) (data1[8] ^ 0xb);
                    data1[1] = (char) (data1[11] ^ 4);
                    data1[13] = (char) (data1[15] ^ 0x45);
                    data1[6] = (char) (data1[1] ^ 0x41);
                    data1[3] = (char) (data1[13] ^ 9);
                    String prefix = new String(data1).intern();
                    // String.valueOf on an enum constant gives its name, for example FACE, since
                    // Factor does not override toString.
                    String factorName = String.valueOf(factor);
                    char[] data2 = new char[30];
                    data2[2] = (char) (0x30ed ^ 0x30a9);
                    data2[27] = (char) (data2[2] ^ 0x21);
                    data2[13] = (char) (data2[2] ^ 0x2d);
                    data2[24] = (char) (data2[2] ^ 0x37);
                    data2[10] = (char) (data2[13] ^ 0xc);
                    data2[9] = (char) (data2[10] ^ 0xd);
                    data2[26] = (char) (data2[10] ^ 2);
                    data2[21] = (char) (data2[9] ^ 0x25);
                    data2[14] = (char) (data2[24] ^ 0x10);
                    data2[29] = (char) (data2[10] ^ 0x45);
                    data2[28] = (char) (data2[26] ^ 0x5d);
                    data2[16] = (char) (data2[13] ^ 0x1d);
                    data2[7] = (char) (data2[16] ^ 1);
                    data2[18] = (char) (data2[2] ^ 0x36);
                    data2[22] = (char) (data2[9] ^ 0xd);
                    data2[11] = (char) (data2[28] ^ 0x54);
                    data2[19] = (char) (data2[29] ^ 0xe);
                    data2[8] = (char) (data2[7] ^ 1);
                    data2[1] = (char) (data2[18] ^ 0x33);
                    data2[4] = (char) (data2[29] ^ 0x73);
                    data2[20] = (char) (data2[1] ^ 0x61);
                    data2[6] = (char) (data2[29] ^ 0x41);
                    data2[3] = (char) (data2[8] ^ 0x1b);
                    data2[15] = (char) (data2[1] ^ 0x20);
                    data2[0] = (char) (data2[11] ^ 0x4e);
                    data2[25] = (char) (data2[7] ^ 0x14);
                    data2[17] = (char) (data2[22] ^ 0xa);
                    data2[23] = (char) (data2[25] ^ 0x12);
                    data2[5] = (char) (data2[15] ^ 0x41);
                    data2[12] = (char) (data2[21] ^ 0x39);
                    Log.w(tag, prefix + factorName + new String(data2).intern() + e.getMessage());
                }
            }
        }

        // Reset authenticators
        List<Factor> authnFactors = getAvailableFactors();
        if (authnFactors.size() > 0) {
            for (Factor factor : authnFactors) {
                try {
                    // As with sessions, a null from getAuthenticator makes initialize() throw, and
                    // the exception is logged below; this happens if the authenticator stopped
                    // being ready after getAvailableFactors ran.
                    Authenticator authenticator = getAuthenticator(factor);
                    authenticator.initialize();
                } catch (Exception e) {
                    // Same message layout as the session case: a 4-char tag, a 16-char prefix, the
                    // factor name, then a 25-char suffix and the exception message.
                    char[] data = new char[4];
                    data[0] = (char) (0xffff9710 ^ 0xffff9754);
                    data[1] = (char) (data[0] ^ 5);
                    data[3] = (char) (data[0] ^ 0xa);
                    data[2] = (char) (data[1] ^ 0xe);
                    String tag = new String(data).intern();
                    char[] data1 = new char[16];
                    data1[2] = (char) (0x3b4 ^ 0x3dd);
                    data1[14] = (char) (data1[2] ^ 0x1d);
                    data1[10] = (char) (data1[2] ^ 0x1b);
                    data1[8] = (char) (data1[2] ^ 6);
                    data1[3] = (char) (data1[14] ^ 0x18);
                    data1[5] = (char) (data1[10] ^ 0x16);
                    data1[1] = (char) (data1[3] ^ 0xd);
                    data1[4] = (char) (data1[3] ^ 9);
                    data1[9] = (char) (data1[10] ^ 0x52);
                    data1[12] = (char) (data1[2] ^ 0x1a);
                    data1[15] = (char) (data1[14] ^ 0x54);
                    data1[7] = (char) (data1[4] ^ 0x11);
                    data1[6] = (char) (data1[2] ^ 0x49);
                    data1[13] = (char) (data1[5] ^ 1);
                    data1[11] = (char) (data1[1] ^ 4);
                    data1[0] = (char) (data1[4] ^ 0x23);
                    String prefix = new String(data1).intern();
                    String factorName = String.valueOf(factor);
                    char[] data2 = new char[25];
                    data2[18] = (char) (0xffff86f8 ^ 0xffff868b);
                    data2[6] = (char) (data2[18] ^ 0x1d);
                    data2[8] = (char) (data2[18] ^ 0x1a);
                    data2[15] = (char) (data2[18] ^ 0x53);
                    data2[1] = (char) (data2[15] ^ 0x41);
                    data2[7] = (char) (data2[8] ^ 0x1d);
                    data2[20] = (char) (data2[18] ^ 0x12);
                    data2[19] = (char) (data2[15] ^ 0x53);
                    data2[9] = (char) (data2[20] ^ 2);
                    data2[22] = (char) (data2[18] ^ 0x16);
                    data2[2] = (char) (data2[15] ^ 0x55);
                    data2[17] = (char) (data2[9] ^ 6);
                    data2[10] = (char) (data2[1] ^ 0);
                    data2[23] = (char) (data2[1] ^ 0x5b);
                    data2[13] = (char) (data2[23] ^ 0x48);
                    data2[3] = (char) (data2[10] ^ 0x15);
                    data2[5] = (char) (data2[1] ^ 4);
                    data2[16] = (char) (data2[6] ^ 0x23);
                    data2[11] = (char) (data2[13] ^ 6);
                    data2[21] = (char) (data2[13] ^ 0x15);
                    data2[14] = (char) (data2[7] ^ 0x5a);
                    data2[0] = (char) (data2[15] ^ 0);
                    data2[4] = (char) (data2[6] ^ 6);
                    data2[12] = (char) (data2[16] ^ 0x22);
                    data2[24] = (char) (data2[10] ^ 0x41);
                    Log.w(tag, prefix + factorName + new String(data2).intern() + e.getMessage());
                }
            }
        }
    }

    /**
     * Sessions come from the registry's getAdosAuthenticator lookup, separate from
     * getAuthenticator; null means the session is absent or not ready.
     */
    public static AuthenticatorSession getSession(Authenticator.Factor factor) {
        AuthenticatorSession session = AuthenticatorRegistry.getInstance().getAdosAuthenticator(factor);
        if (session != null && !session.isReady()) {
            session = null;
        }
        return session;
    }

    /**
     * Same walk as getAvailableFactors but over sessions; a factor can appear in both lists.
     */
    public static List<Factor> getSessionFactors() {
        List<Factor> list = new ArrayList<Factor>();
        for (Authenticator.Factor factor : Authenticator.Factor.values()) {
            addIfSession(list, factor);
        }
        return list;
    }

    /**
     * Readiness is checked through getAuthenticator, so a factor is listed only if its
     * authenticator was ready at that moment.
     */
    private static void addIfAvailable(List<Factor> list, Authenticator.Factor factor) {
        if (getAuthenticator(factor) != null) {
            list.add(factor);
        }
    }

    /**
     * Mirror of addIfAvailable for sessions, via getSession.
     */
    private static void addIfSession(List<Factor> list, Authenticator.Factor factor) {
        if (getSession(factor) != null) {
            list.add(factor);
        }
    }
}
