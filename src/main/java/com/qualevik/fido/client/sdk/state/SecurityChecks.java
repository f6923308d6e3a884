/*
 * Classifies the runtime environment and returns the name of a CheckResult constant: emulator,
 * debuggable app, or passed. Emulator detection reads three string values through a static method
 * found by reflection, and looks each one up with a key decoded from a numeric seed. It then
 * compares each value with a marker string built from XOR-ed constants. Debuggability comes from
 * the ApplicationInfo flags of the context held by SdkSession. The emulator result takes
 * precedence over the debugger result.
 */
package com.qualevik.fido.client.sdk.state;

import android.content.pm.ApplicationInfo;

import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Has only static members, so callers use getSecurityStatus without creating an instance.
 */
public class SecurityChecks {
    public static String getSecurityStatus() {
        // Emulator is tested first, so a debuggable emulator reports Emulator rather than
        // Debugger.
        if (isEmulator()) {
            return CheckResult.Emulator.toString();
        } else if (isDebuggable()) {
            return CheckResult.Debugger.toString();
        } else {
            return CheckResult.Passed.toString();
        }
    }

    // All three lookups run before the result is decided; any failure counts as no match.
    private static boolean isEmulator() {
        try {
            // The seed passed to decodeStringA is computed by XOR and subtraction, and the decoder
            // turns it into the lookup key.
            String firstValue = lookupValue(new String(decodeStringA((0x79599ed9 ^ 0x7e32acd7) - 46)).intern());
            char[] firstMarker = new char[8];
            firstMarker[2] = (char) (0xfffffc84 ^ 0xfffffce8);
            firstMarker[6] = (char) (firstMarker[2] ^ 0x1f);
            firstMarker[4] = (char) (firstMarker[2] ^ 0xa);
            firstMarker[5] = (char) (firstMarker[2] ^ 5);
            firstMarker[1] = (char) (firstMarker[2] ^ 3);
            firstMarker[7] = (char) (firstMarker[1] ^ 7);
            firstMarker[0] = (char) (firstMarker[2] ^ 0xb);
            firstMarker[3] = (char) (firstMarker[6] ^ 0x17);
            // This value only needs to contain the marker as a substring, while the second and
            // third values must equal their markers exactly.
            boolean firstMatches = firstValue.contains(new String(firstMarker).intern());

            String secondValue = lookupValue(new String(decodeStringB((0x6c637d64 ^ 0xa1d1b2e) - 102)).intern());
            // The second marker is a single character from one XOR.
            char[] secondMarker = {(char) (0x20e1 ^ 0x20d0)};
            boolean secondMatches = secondValue.equals(new String(secondMarker).intern());

            String thirdValue = lookupValue(new String(decodeStringC(2105632702 - 249429514 - 52)).intern());
            char[] thirdMarker = new char[3];
            thirdMarker[0] = (char) (0xffffcb31 ^ 0xffffcb42);
            thirdMarker[1] = (char) (thirdMarker[0] ^ 0x17);
            thirdMarker[2] = (char) (thirdMarker[0] ^ 0x18);
            boolean thirdMatches = thirdValue.equals(new String(thirdMarker).intern());

            // One match among the three is enough. If any lookup throws, or returns null so that
            // the comparison throws, the catch skips the remaining lookups and the method returns
            // false.
            if (secondMatches || firstMatches || thirdMatches) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Calls a static String method of a class resolved at runtime.
    private static String lookupValue(String key) throws Exception {
        // The class is resolved by name on each call and is not cached. A ClassNotFoundException
        // propagates to isEmulator's catch.
        Class targetClass = Class.forName(new String(decodeStringD(45970328 - -1258046522 + 51)).intern());
        char[] methodName = new char[3];
        methodName[0] = (char) (0x4f3b ^ 0x4f5c);
        methodName[2] = (char) (methodName[0] ^ 0x13);
        methodName[1] = (char) (methodName[0] ^ 2);
        // getMethod looks up a public method with the three-character name that takes one String.
        // For a static method, invoke ignores the receiver argument. A result that is not a String
        // throws ClassCastException, which propagates to the caller.
        return (String) targetClass.getMethod(new String(methodName).intern(), String.class)
                .invoke(targetClass, key);
    }

    private static boolean isDebuggable() {
        // A nonzero result of the bitwise AND means the FLAG_DEBUGGABLE bit is set in the
        // application's flags.
        return (SdkSession.getInstance().getAppContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The (char) cast keeps only the low 16 bits, so only the low 16 bits of seed affect the
     * anchor character at index 10; every other element is chained from it.
     */
    private static char[] decodeStringA(int seed) {
        char[] value = new char[11];
        value[10] = (char)(seed ^ 12677);
        value[2] = (char)(value[10] ^ 0x4B);
        value[3] = (char)(value[2] ^ 0x46);
        value[7] = (char)(value[2] ^ 0x59);
        value[0] = (char)(value[10] ^ 0x17);
        value[5] = (char)(value[3] ^ 0x1A);
        value[6] = (char)(value[5] ^ 0x16);
        value[9] = (char)(value[10] ^ 0x17);
        value[1] = (char)(value[0] ^ 0x1D);
        value[4] = (char)(value[2] ^ 0x4F);
        value[8] = (char)(value[5] ^ 0x13);
        return value;
    }

    /**
     * Same scheme with 14 characters; the anchor is index 5, taken from the seed XOR 26006.
     */
    private static char[] decodeStringB(int seed) {
        char[] value = new char[14];
        value[5] = (char)(seed ^ 26006);
        value[10] = (char)(value[5] ^ 0x3);
        value[8] = (char)(value[5] ^ 0x1E);
        value[4] = (char)(value[5] ^ 0x17);
        value[6] = (char)(value[8] ^ 0x2);
        value[7] = (char)(value[4] ^ 0x0);
        value[0] = (char)(value[4] ^ 0x17);
        value[13] = (char)(value[10] ^ 0x4);
        value[11] = (char)(value[13] ^ 0x10);
        value[2] = (char)(value[13] ^ 0x5B);
        value[9] = (char)(value[10] ^ 0x5F);
        value[1] = (char)(value[0] ^ 0x1D);
        value[3] = (char)(value[8] ^ 0x7);
        value[12] = (char)(value[8] ^ 0x1);
        return value;
    }

    /**
     * Same scheme with 16 characters, anchored at index 8.
     */
    private static char[] decodeStringC(int seed) {
        char[] value = new char[16];
        value[8] = (char)(seed ^ 27107);
        value[12] = (char)(value[8] ^ 0xC);
        value[13] = (char)(value[12] ^ 0xB);
        value[4] = (char)(value[8] ^ 0x11);
        value[2] = (char)(value[4] ^ 0x5C);
        value[1] = (char)(value[8] ^ 0xC);
        value[5] = (char)(value[4] ^ 0x1D);
        value[11] = (char)(value[1] ^ 0x2);
        value[14] = (char)(value[8] ^ 0x6);
        value[10] = (char)(value[11] ^ 0x43);
        value[6] = (char)(value[14] ^ 0x1);
        value[7] = (char)(value[1] ^ 0x1A);
        value[3] = (char)(value[11] ^ 0x1D);
        value[0] = (char)(value[6] ^ 0x16);
        value[9] = (char)(value[3] ^ 0x4);
        value[15] = (char)(value[7] ^ 0x19);
        return value;
    }

    private static char[] decodeStringD(int seed) {
        char[] value = new char[27];
        // The negative constant does not matter after the (char) cast, since only its low 16 bits
        // combine with the seed.
        value[21] = (char)(seed ^ 0xffffb860);
        value[0] = (char)(value[21] ^ 0x4);
        value[5] = (char)(value[21] ^ 0xC);
        value[19] = (char)(value[21] ^ 0xA);
        value[1] = (char)(value[21] ^ 0xB);
        value[14] = (char)(value[5] ^ 0x1D);
        value[3] = (char)(value[5] ^ 0x1B);
        value[4] = (char)(value[5] ^ 0x6);
        value[15] = (char)(value[1] ^ 0xB);
        value[26] = (char)(value[1] ^ 0x1D);
        value[20] = (char)(value[15] ^ 0x15);
        value[18] = (char)(value[0] ^ 0x13);
        value[22] = (char)(value[18] ^ 0x0);
        value[16] = (char)(value[19] ^ 0x2);
        value[11] = (char)(value[15] ^ 0x36);
        value[8] = (char)(value[14] ^ 0x1B);
        value[23] = (char)(value[15] ^ 0x11);
        value[6] = (char)(value[8] ^ 0xB);
        value[10] = (char)(value[21] ^ 0x4B);
        value[9] = (char)(value[10] ^ 0x5D);
        value[25] = (char)(value[10] ^ 0x4B);
        value[17] = (char)(value[16] ^ 0x3D);
        value[12] = (char)(value[22] ^ 0xB);
        value[24] = (char)(value[5] ^ 0x0);
        value[7] = (char)(value[20] ^ 0x5E);
        value[13] = (char)(value[1] ^ 0x1D);
        value[2] = (char)(value[1] ^ 0xA);
        return value;
    }

    /**
     * getSecurityStatus returns these constant names as strings, so renaming a constant changes
     * the reported status.
     */
    private enum CheckResult {
        Emulator, Debugger, Passed
    }
}
