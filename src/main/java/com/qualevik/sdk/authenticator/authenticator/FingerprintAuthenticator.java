/*
 * Fingerprint authenticator built on SilentAuthenticator. It supplies the two capture fragment
 * classes, a key-store session from SecurityFactoryProvider, a device identifier and several fixed
 * descriptive texts, and it reports the FINGERPRINT factor with HARDWARE key protection.
 * authenticate handles a registration request itself: it opens a DeviceKeyStore when fingerprints
 * are enrolled, or stores the request value and reports 1001 when none are. Other requests and the
 * capture-fragment paths go to the superclass, and those paths clear the shared registering flag.
 * initialize and updateKey both run prepareSigningData, which checks key aliases through storeKey
 * and then deletes stored MessageHelper entries, while getDeviceUuid picks the identifier from
 * stored values, a cached or freshly queried registration state, or a new UUID from generateUuid.
 * Keys, aliases, log tags and messages are assembled at run time by XOR chains over char arrays
 * rather than written as literals.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.AuthenticateFingerprintFragment;
import com.qualevik.sdk.authenticator.capture.CaptureFragment;
import com.qualevik.sdk.authenticator.capture.RegisterFingerprintFragment;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.qualevik.sdk.device.DeviceKeyStore;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.ixdario.uaf.offlineauth.DeviceUtils;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.util.UUID;

/**
 * Besides its two fields, the state this class reads and writes is kept through MessageHelper,
 * SecureStorageFactory and the CryptoSession returned by getKeyStore, each reached with the
 * Context from the superclass.
 */
public class FingerprintAuthenticator extends SilentAuthenticator {
    /**
     * Starts false, is set true at the start of authenticate, and is cleared by
     * buildCaptureFragment, authenticateAll and createCaptureFragmentForRegistered.
     * hasRegistrationFlag is its only reader, and it returns false whenever this is false, so
     * registration keys in a bundle are ignored outside that window.
     */
    private boolean registering;
    
    /**
     * Bundle handed to the constructor. It may be null, and fetchSignature is its only reader,
     * where it looks up one string entry.
     */
    private Bundle extras = null;

    /**
     * Only the reference to paramBundle is stored and it is read again on every isReady call, so
     * later changes to the same Bundle object affect the flag that fetchSignature computes.
     */
    public FingerprintAuthenticator(Context paramContext, ClassProvider paramClassProvider, Bundle paramBundle) {
        super(paramContext, paramClassProvider);
        this.extras = paramBundle;
    }

    @Override
    protected Class<?> getStandardActivityClass() {
        return RegisterFingerprintFragment.class;
    }

    @Override
    protected Class<?> getAlternateActivityClass() {
        return AuthenticateFingerprintFragment.class;
    }

    @Override
    protected boolean shouldUseAlternateActivity() {
        // Calls the device-level class that shares this class's simple name, so the full package
        // name is required here. authenticate calls this method twice per registration request,
        // and each call queries enrollment again.
        return com.qualevik.sdk.device.FingerprintAuthenticator.hasEnrolledFingerprints(getContext());
    }

    @Override
    public boolean isReady() {
        // fetchSignature turns the extras and platform checks into the int that isAvailable
        // receives. On a pre-Pie device with no extras, that int is 0.
        int i = fetchSignature();
        return com.qualevik.sdk.device.FingerprintAuthenticator.isAvailable(getContext(), i);
    }

    @Override
    public boolean updateKey(String username, String key, boolean returnSignature) throws Exception {
        // prepareSigningData runs only when a signature is requested, but the entry removal below
        // and the superclass update happen on every call. An exception from prepareSigningData
        // stops the method before either of them runs.
        if (returnSignature) {
            prepareSigningData();
        }
        // Builds a 29-char key in place. cs[26] comes from a constant XOR, and each later slot is
        // XORed from a slot assigned above it, e.g. cs[0] = cs[26] ^ 0x24. Moving a line above the
        // one that fills its source slot would read a zero char and change the key.
        char[] cs = new char[29];
        cs[26] = (char) (0x95d ^ 0x929);
        cs[0] = (char) (cs[26] ^ 0x24);
        cs[3] = (char) (cs[26] ^ 0x32);
        cs[11] = (char) (cs[26] ^ 0x32);
        cs[17] = (char) (cs[3] ^ 0x36);
        cs[10] = (char) (cs[26] ^ 0x2b);
        cs[24] = (char) (cs[3] ^ 0x33);
        cs[5] = (char) (cs[24] ^ 0x2a);
        cs[12] = (char) (cs[17] ^ 0x19);
        cs[22] = (char) (cs[17] ^ 0x33);
        cs[19] = (char) (cs[26] ^ 0x1d);
        cs[13] = (char) (cs[12] ^ 7);
        cs[14] = (char) (cs[11] ^ 0x21);
        cs[6] = (char) (cs[10] ^ 0x1b);
        cs[23] = (char) (cs[10] ^ 0x30);
        cs[21] = (char) (cs[24] ^ 1);
        cs[25] = (char) (cs[3] ^ 0x28);
        cs[16] = (char) (cs[3] ^ 0x34);
        cs[9] = (char) (cs[26] ^ 0x3a);
        cs[20] = (char) (cs[11] ^ 0x28);
        cs[7] = (char) (cs[23] ^ 0x2e);
        cs[2] = (char) (cs[5] ^ 0x1a);
        cs[28] = (char) (cs[23] ^ 0x1d);
        cs[4] = (char) (cs[7] ^ 0x12);
        cs[18] = (char) (cs[9] ^ 0x3c);
        cs[8] = (char) (cs[24] ^ 0x3a);
        cs[27] = (char) (cs[18] ^ 0x17);
        cs[15] = (char) (cs[10] ^ 0x3a);
        cs[1] = (char) (cs[2] ^ 0x17);
        // Deletes the MessageHelper entry under the built key before delegating. intern() only
        // swaps in the pooled String instance and leaves the text unchanged.
        MessageHelper.remove(getContext(), new String(cs).intern());
        // The superclass's boolean is returned unchanged, after the local removal has already
        // taken effect.
        return super.updateKey(username, key, returnSignature);
    }

    @Override
    public void initialize() throws Exception {
        // Superclass setup runs first, so prepareSigningData and the removal below work on an
        // initialized authenticator. If super.initialize throws, neither of them runs.
        super.initialize();

        prepareSigningData();
        // Same slot-by-slot XOR construction as in updateKey, here seeded from cs[24]. Steps such
        // as cs[26] = cs[21] ^ 0 are plain copies of an earlier slot.
        char[] cs = new char[29];
        cs[24] = (char) (0xffffaf86 ^ 0xffffaff3);
        cs[21] = (char) (cs[24] ^ 1);
        cs[26] = (char) (cs[21] ^ 0);
        cs[0] = (char) (cs[26] ^ 0x24);
        cs[10] = (char) (cs[26] ^ 0x2b);
        cs[11] = (char) (cs[0] ^ 0x16);
        cs[19] = (char) (cs[26] ^ 0x1d);
        cs[23] = (char) (cs[11] ^ 0x29);
        cs[2] = (char) (cs[21] ^ 0x31);
        cs[7] = (char) (cs[2] ^ 4);
        cs[4] = (char) (cs[26] ^ 0x27);
        cs[18] = (char) (cs[10] ^ 0x2d);
        cs[13] = (char) (cs[11] ^ 0x28);
        cs[25] = (char) (cs[18] ^ 0x1c);
        cs[27] = (char) (cs[13] ^ 0xb);
        cs[3] = (char) (cs[4] ^ 0x15);
        cs[1] = (char) (cs[24] ^ 0x27);
        cs[20] = (char) (cs[18] ^ 0x1c);
        cs[8] = (char) (cs[7] ^ 0xe);
        cs[5] = (char) (cs[20] ^ 0x31);
        cs[15] = (char) (cs[3] ^ 0x23);
        cs[12] = (char) (cs[20] ^ 7);
        cs[9] = (char) (cs[27] ^ 0x2b);
        cs[14] = (char) (cs[2] ^ 0x22);
        cs[22] = (char) (cs[14] ^ 0x24);
        cs[17] = (char) (cs[26] ^ 4);
        cs[28] = (char) (cs[27] ^ 0x17);
        cs[16] = (char) (cs[18] ^ 0);
        cs[6] = (char) (cs[0] ^ 0x14);
        MessageHelper.remove(getContext(), new String(cs).intern());
    }

    private void prepareSigningData() throws Exception {
        // The helper XORs this int with its own constant and casts the result to char, so only the
        // low 16 bits of the seed reach the text. Any change to the seed alters every character,
        // because all of them derive from that first slot.
        char[] str1 = decodeChars3((0x89a94f0 ^ 0x2359947c) + 6);
        // storeKey logs and swallows key-store failures, so a missing or unreadable alias does not
        // stop the steps after it.
        storeKey(getContext(), new String(str1).intern());
        // getDeviceUuid can write to MessageHelper through generateUuid when it has to create an
        // id, so this call may persist a new identifier as a side effect.
        String deviceUuid = getDeviceUuid(getContext());
        // The device id itself is checked as a key-store alias, the same way as the fixed aliases
        // around it.
        storeKey(getContext(), deviceUuid);
        char[] str2 = decodeChars10(61517889 - -503672472 + 37);
        // getDeviceUuid returns a non-null String on each of its paths, so equals cannot fail on a
        // null receiver here. The third alias is checked only when the id differs from the
        // decodeChars10 text.
        if (!deviceUuid.equals(new String(str2).intern())) {
            char[] str3 = decodeChars4(1072605079 - 994400509 - 114);
            storeKey(getContext(), new String(str3).intern());
        }
        // This block and the two after it each build a key and delete that MessageHelper entry.
        // They run only after every storeKey call above has returned.
        char[] cs2 = new char[14];
        cs2[5] = (char) (0x7349 ^ 0x732c);
        cs2[12] = (char) (cs2[5] ^ 0xa);
        cs2[1] = (char) (cs2[5] ^ 0x10);
        cs2[2] = (char) (cs2[5] ^ 0x11);
        cs2[11] = (char) (cs2[1] ^ 0x1c);
        cs2[10] = (char) (cs2[2] ^ 7);
        cs2[0] = (char) (cs2[5] ^ 0x24);
        cs2[8] = (char) (cs2[1] ^ 0x10);
        cs2[4] = (char) (cs2[12] ^ 0x24);
        cs2[13] = (char) (cs2[5] ^ 0xb);
        cs2[9] = (char) (cs2[2] ^ 6);
        cs2[7] = (char) (cs2[12] ^ 0x39);
        cs2[3] = (char) (cs2[0] ^ 0x29);
        cs2[6] = (char) (cs2[12] ^ 0x16);
        MessageHelper.remove(getContext(), new String(cs2).intern());
        char[] cs3 = new char[12];
        // Both operands are negative int literals whose high bits match, so those bits cancel
        // under XOR and the result fits the char cast without loss.
        cs3[1] = (char) (0xffffba35 ^ 0xffffba40);
        cs3[9] = (char) (cs3[1] ^ 0x1c);
        cs3[11] = (char) (cs3[9] ^ 0x1a);
        cs3[2] = (char) (cs3[9] ^ 0x1d);
        cs3[4] = (char) (cs3[2] ^ 0x3f);
        cs3[5] = (char) (cs3[4] ^ 0x2e);
        cs3[8] = (char) (cs3[9] ^ 5);
        cs3[10] = (char) (cs3[2] ^ 0x15);
        cs3[3] = (char) (cs3[11] ^ 0x1b);
        cs3[0] = (char) (cs3[3] ^ 0x29);
        cs3[6] = (char) (cs3[1] ^ 0xc);
        cs3[7] = (char) (cs3[4] ^ 0xa);
        MessageHelper.remove(getContext(), new String(cs3).intern());
        char[] cs4 = new char[7];
        cs4[5] = (char) (0xffff88d4 ^ 0xffff88b0);
        cs4[6] = (char) (cs4[5] ^ 1);
        cs4[3] = (char) (cs4[5] ^ 0x29);
        cs4[0] = (char) (cs4[3] ^ 0x29);
        cs4[1] = (char) (cs4[3] ^ 0x2b);
        cs4[2] = (char) (cs4[3] ^ 0x7f);
        cs4[4] = (char) (cs4[1] ^ 9);
        MessageHelper.remove(getContext(), new String(cs4).intern());
    }

    /**
     * Opens a fresh session through getKeyStore and asks whether alias is present. The boolean
     * from hasKey is not kept, so the visible effect is the query itself plus a warning when it
     * throws. Exceptions thrown while opening or querying are caught here and not passed to the
     * caller.
     */
    protected static void storeKey(Context paramContext, String alias) throws Exception {
    	try {
            CryptoSession keyStore = getKeyStore(paramContext);
            keyStore.hasKey(alias);
        } catch (KeyStoreException e) {
            // KeyStoreException has to be caught before the general Exception clause, because Java
            // rejects a subclass catch placed after its superclass. This branch logs only the
            // alias between two fixed texts, without the exception message or stack.
            char[] cs = new char[4];
            cs[1] = (char) (0x5a1 ^ 0x5e0);
            cs[0] = (char) (cs[1] ^ 5);
            cs[3] = (char) (cs[1] ^ 0xf);
            cs[2] = (char) (cs[1] ^ 0xe);
            String tag = new String(cs).intern();
            char[] cs1 = new char[17];
            cs1[8] = (char) (0xffffc47d ^ 0xffffc412);
            cs1[3] = (char) (cs1[8] ^ 3);
            cs1[7] = (char) (cs1[8] ^ 0x1b);
            cs1[13] = (char) (cs1[3] ^ 3);
            cs1[6] = (char) (cs1[3] ^ 0x4c);
            cs1[1] = (char) (cs1[13] ^ 0xe);
            cs1[14] = (char) (cs1[7] ^ 2);
            cs1[12] = (char) (cs1[14] ^ 0x1b);
            cs1[9] = (char) (cs1[1] ^ 0x41);
            cs1[10] = (char) (cs1[13] ^ 0x1d);
            cs1[11] = (char) (cs1[6] ^ 0x45);
            cs1[16] = (char) (cs1[3] ^ 0x4c);
            cs1[4] = (char) (cs1[9] ^ 0x45);
            cs1[15] = (char) (cs1[12] ^ 8);
            cs1[5] = (char) (cs1[3] ^ 8);
            cs1[0] = (char) (cs1[8] ^ 0x29);
            cs1[2] = (char) (cs1[3] ^ 5);
            String prefix = new String(cs1).intern();
            char[] cs2 = new char[51];
            cs2[50] = (char) (0xffff988e ^ 0xffff98dd);
            cs2[16] = (char) (cs2[50] ^ 0x36);
            cs2[49] = (char) (cs2[16] ^ 0x2a);
            cs2[41] = (char) (cs2[49] ^ 0x6f);
            cs2[25] = (char) (cs2[16] ^ 7);
            cs2[28] = (char) (cs2[16] ^ 0xb);
            cs2[4] = (char) (cs2[41] ^ 0x42);
            cs2[35] = (char) (cs2[49] ^ 0x26);
            cs2[45] = (char) (cs2[50] ^ 0x27);
            cs2[32] = (char) (cs2[4] ^ 0x14);
            cs2[13] = (char) (cs2[25] ^ 3);
            cs2[44] = (char) (cs2[35] ^ 0x49);
            cs2[36] = (char) (cs2[13] ^ 5);
            cs2[27] = (char) (cs2[4] ^ 7);
            cs2[30] = (char) (cs2[27] ^ 0xc);
            cs2[14] = (char) (cs2[13] ^ 0x14);
            cs2[7] = (char) (cs2[25] ^ 0xe);
            cs2[38] = (char) (cs2[44] ^ 0x54);
            cs2[31] = (char) (cs2[32] ^ 0x18);
            cs2[11] = (char) (cs2[30] ^ 0xc);
            cs2[12] = (char) (cs2[11] ^ 6);
            cs2[20] = (char) (cs2[36] ^ 0x44);
            cs2[23] = (char) (cs2[36] ^ 0x17);
            cs2[22] = (char) (cs2[49] ^ 0x2e);
            cs2[8] = (char) (cs2[11] ^ 0x1c);
            cs2[9] = (char) (cs2[4] ^ 0x42);
            cs2[6] = (char) (cs2[11] ^ 7);
            cs2[2] = (char) (cs2[22] ^ 0x13);
            cs2[5] = (char) (cs2[44] ^ 0x41);
            cs2[40] = (char) (cs2[49] ^ 0x2b);
            cs2[26] = (char) (cs2[4] ^ 7);
            cs2[18] = (char) (cs2[2] ^ 0x1b);
            cs2[48] = (char) (cs2[28] ^ 0x4e);
            cs2[43] = (char) (cs2[23] ^ 0xa);
            cs2[37] = (char) (cs2[12] ^ 2);
            cs2[15] = (char) (cs2[32] ^ 5);
            cs2[0] = (char) (cs2[5] ^ 0x41);
            cs2[29] = (char) (cs2[2] ^ 0x52);
            cs2[1] = (char) (cs2[23] ^ 3);
            cs2[21] = (char) (cs2[37] ^ 9);
            cs2[34] = (char) (cs2[16] ^ 9);
            cs2[42] = (char) (cs2[6] ^ 0);
            cs2[46] = (char) (cs2[22] ^ 9);
            cs2[24] = (char) (cs2[50] ^ 0x73);
            cs2[19] = (char) (cs2[32] ^ 2);
            cs2[47] = (char) (cs2[36] ^ 1);
            cs2[10] = (char) (cs2[46] ^ 0xa);
            cs2[33] = (char) (cs2[50] ^ 0x32);
            cs2[3] = (char) (cs2[41] ^ 0x4f);
            cs2[39] = (char) (cs2[5] ^ 4);
            cs2[17] = (char) (cs2[38] ^ 0x54);
        	// The warning reads as prefix, then the alias, then a fixed suffix, all under the
        	// 4-char tag.
        	Log.w(tag, prefix + alias + new String(cs2).intern());
        } catch (Exception keystoreException) {
            // Any other exception, including a SecurityFactoryException from getKeyStore, is
            // logged with its message and then, in a second call, with its full stack trace.
            char[] cs = new char[4];
            cs[1] = (char) (0xffff9051 ^ 0xffff9010);
            cs[0] = (char) (cs[1] ^ 5);
            cs[3] = (char) (cs[1] ^ 0xf);
            cs[2] = (char) (cs[3] ^ 1);
            String tag = new String(cs).intern();
            char[] cs1 = new char[17];
            cs1[6] = (char) (0x5c20 ^ 0x5c00);
            cs1[2] = (char) (cs1[6] ^ 0x49);
            cs1[8] = (char) (cs1[6] ^ 0x4f);
            cs1[12] = (char) (cs1[6] ^ 0x4d);
            cs1[14] = (char) (cs1[12] ^ 0x1b);
            cs1[9] = (char) (cs1[2] ^ 0x49);
            cs1[1] = (char) (cs1[6] ^ 0x41);
            cs1[3] = (char) (cs1[12] ^ 1);
            cs1[7] = (char) (cs1[1] ^ 0x15);
            cs1[0] = (char) (cs1[12] ^ 0x2b);
            cs1[10] = (char) (cs1[14] ^ 4);
            cs1[15] = (char) (cs1[0] ^ 0x23);
            cs1[4] = (char) (cs1[12] ^ 8);
            cs1[16] = (char) (cs1[1] ^ 0x41);
            cs1[11] = (char) (cs1[8] ^ 0xa);
            cs1[5] = (char) (cs1[3] ^ 8);
            cs1[13] = (char) (cs1[10] ^ 0x1d);
            String prefix = new String(cs1).intern();
            char[] cs2 = new char[2];
            cs2[0] = (char) (0xffffd584 ^ 0xffffd5aa);
            cs2[1] = (char) (cs2[0] ^ 0xe);
            // If getMessage returns null, string concatenation inserts the text "null" rather than
            // throwing.
            Log.w(tag, prefix + alias + new String(cs2).intern() + keystoreException.getMessage());

            // printStackTrace writes through the PrintWriter into the StringWriter, so the whole
            // trace becomes one String for a single Log.w call.
            StringWriter stringWriter = new StringWriter();
            keystoreException.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            char[] cs3 = new char[4];
            cs3[3] = (char) (0x579 ^ 0x537);
            cs3[0] = (char) (cs3[3] ^ 0xa);
            cs3[1] = (char) (cs3[0] ^ 5);
            cs3[2] = (char) (cs3[3] ^ 1);
        	Log.w(new String(cs3).intern(), stackTrace);
        }
    }

    /**
     * Each call builds a new one-entry Bundle and asks SecurityFactoryProvider.createProvider for
     * a session. Nothing is cached here, so storeKey and getDeviceUuid each open their own
     * session.
     */
    protected static CryptoSession getKeyStore(Context paramContext) throws SecurityFactoryException {
        Bundle bundle = new Bundle();
        // decodeChars5 is static because this method is static. It supplies the bundle key, and
        // the two-char value comes from the separate XOR chain below.
        String str = new String(decodeChars5(1132811303 + 853877039 - 127)).intern();
        char[] cs1 = new char[2];
        cs1[1] = (char) (0xffffe675 ^ 0xffffe636);
        cs1[0] = (char) (cs1[1] ^ 6);
        bundle.putString(str, new String(cs1).intern());
        // Failures from createProvider propagate to the caller as SecurityFactoryException.
        // storeKey and getDeviceUuid both catch them around this call.
        return SecurityFactoryProvider.createProvider(paramContext, bundle);
    }

    @Override
    public Authenticator.Factor getFactor() {
        // Factor and protection are fixed constants and do not depend on the enrollment or
        // availability checks made elsewhere in this class.
        return Authenticator.Factor.FINGERPRINT;
    }

    @Override
    public Authenticator.Protection getKeyProtection() {
        return Authenticator.Protection.HARDWARE;
    }

    @Override
    public Bitmap getIcon() {
        // Decodes the drawable on every call, so each caller gets its own new Bitmap.
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_fingerprint);
    }

    @Override
    protected String[] getExemptFiles() {
        // Returns an empty array rather than null, so callers can iterate without a null check.
        return new String[0];
    }

    /**
     * Returns the value passed to device.FingerprintAuthenticator.isAvailable. It is 32 when extras holds
     * "true" under the built key. Otherwise it is 256 on Pie or newer while the config's third
     * flag is not true, and 0 in every other case.
     */
    private int fetchSignature() {
    	// Worked trace: on Pie or newer with the third flag not parsing as true, i starts at 256.
    	// If extras then hold "TRUE" under the key, Boolean.valueOf ignores case and the result
    	// becomes 32. A value such as "yes" parses to false and leaves 256.
    	int i = DeviceUtils.isAtLeastPie() && !Boolean.valueOf(AuthenticatorSettings.getInstance().getThirdFlag()) ? 256 : 0;
        // This local shadows the registering field, and the field is neither read nor changed by
        // this method.
        boolean registering = false;
        if (this.extras != null) {
            String str2 = new String(decodeChars2(1850913816 + 246570041 + 3)).intern();
            // Bundle.getString gives null for a missing key, and that case leaves the local flag
            // false.
            String str3 = this.extras.getString(str2);
            if (null != str3) {
            	registering = Boolean.valueOf(str3);
            }
        }
        i = registering ? 32 : i;
        return i;
    }

    /**
     * Resolves the device identifier in three tiers. A nonzero stored int yields fixed text plus
     * that number. Otherwise a registered state, taken from a cached string or from the key store,
     * yields one fixed text. Otherwise the stored id is returned, created by generateUuid when
     * absent. Each path returns a non-null String.
     */
    public static String getDeviceUuid(Context paramContext) {
        // Key for the stored int, built by the same XOR chaining and seeded from cs[12].
        char[] cs = new char[14];
        cs[12] = (char) (0x1126 ^ 0x1149);
        cs[2] = (char) (cs[12] ^ 0x1b);
        cs[11] = (char) (cs[12] ^ 6);
        cs[5] = (char) (cs[2] ^ 0x11);
        cs[9] = (char) (cs[11] ^ 0x1b);
        cs[0] = (char) (cs[12] ^ 0x2e);
        cs[8] = (char) (cs[5] ^ 0);
        cs[1] = (char) (cs[0] ^ 0x34);
        cs[3] = (char) (cs[12] ^ 7);
        cs[10] = (char) (cs[0] ^ 0x32);
        cs[6] = (char) (cs[9] ^ 0xb);
        cs[13] = (char) (cs[3] ^ 6);
        cs[7] = (char) (cs[12] ^ 0x39);
        cs[4] = (char) (cs[3] ^ 0x23);
        int i = MessageHelper.getInt(paramContext, new String(cs).intern());
        // Zero selects the lookup path below. Any other value skips it and falls through to the
        // return at the end of the method.
        if (i == 0) {
            char[] cs1 = new char[4];
            cs1[1] = (char) (0x3cb3 ^ 0x3cf2);
            cs1[0] = (char) (cs1[1] ^ 5);
            cs1[2] = (char) (cs1[0] ^ 0xb);
            cs1[3] = (char) (cs1[2] ^ 1);
            String tag = new String(cs1).intern();
            char[] cs2 = new char[6];
            cs2[3] = (char) (0x7da0 ^ 0x7de1);
            cs2[0] = (char) (cs2[3] ^ 0xf);
            cs2[2] = (char) (cs2[3] ^ 0x61);
            cs2[1] = (char) (cs2[0] ^ 0x21);
            cs2[4] = (char) (cs2[0] ^ 5);
            cs2[5] = (char) (cs2[3] ^ 0x17);
            Log.d(tag, new String(cs2).intern());
            char[] cs3 = new char[7];
            cs3[5] = (char) (0xffffa19e ^ 0xffffa1fa);
            cs3[3] = (char) (cs3[5] ^ 0x29);
            cs3[0] = (char) (cs3[5] ^ 0);
            cs3[6] = (char) (cs3[5] ^ 1);
            cs3[4] = (char) (cs3[0] ^ 0xb);
            cs3[1] = (char) (cs3[6] ^ 3);
            cs3[2] = (char) (cs3[6] ^ 0x57);
            // Cached registration state. A non-null value is used as is and the key store is not
            // consulted.
            String str = MessageHelper.getString(paramContext, new String(cs3).intern());
            boolean registered;
            if (str != null) {
                // parseBoolean yields true only for "true" in any letter case, so a cached "1"
                // counts as not registered and is still not re-queried.
                registered = Boolean.parseBoolean(str);
                char[] cs4 = new char[4];
                cs4[0] = (char) (0x55a8 ^ 0x55ec);
                cs4[3] = (char) (cs4[0] ^ 0xa);
                cs4[1] = (char) (cs4[0] ^ 5);
                cs4[2] = (char) (cs4[0] ^ 0xb);
                String tag2 = new String(cs4).intern();
                char[] cs5 = new char[10];
                cs5[4] = (char) (0xffff93b9 ^ 0xffff93df);
                cs5[8] = (char) (cs5[4] ^ 0x5c);
                cs5[3] = (char) (cs5[4] ^ 0x46);
                cs5[9] = (char) (cs5[3] ^ 0);
                cs5[2] = (char) (cs5[8] ^ 8);
                cs5[7] = (char) (cs5[2] ^ 0x55);
                cs5[1] = (char) (cs5[9] ^ 0x66);
                cs5[5] = (char) (cs5[2] ^ 0x5e);
                cs5[6] = (char) (cs5[3] ^ 0x41);
                cs5[0] = (char) (cs5[5] ^ 0x28);
                Log.d(tag2, new String(cs5).intern() + registered);
            } else {
                char[] cs4 = new char[4];
                cs4[0] = (char) (0xffffd2eb ^ 0xffffd2af);
                cs4[1] = (char) (cs4[0] ^ 5);
                cs4[2] = (char) (cs4[0] ^ 0xb);
                cs4[3] = (char) (cs4[1] ^ 0xf);
                String tag2 = new String(cs4).intern();
                char[] cs5 = new char[41];
                cs5[9] = (char) (0xffffa626 ^ 0xffffa647);
                cs5[1] = (char) (cs5[9] ^ 0xe);
                cs5[5] = (char) (cs5[1] ^ 0x5d);
                cs5[17] = (char) (cs5[1] ^ 0x4f);
                cs5[37] = (char) (cs5[17] ^ 0x45);
                cs5[16] = (char) (cs5[9] ^ 6);
                cs5[27] = (char) (cs5[16] ^ 0x21);
                cs5[36] = (char) (cs5[37] ^ 0x16);
                cs5[6] = (char) (cs5[27] ^ 0x66);
                cs5[32] = (char) (cs5[27] ^ 0x66);
                cs5[14] = (char) (cs5[9] ^ 0xd);
                cs5[0] = (char) (cs5[5] ^ 0x7c);
                cs5[7] = (char) (cs5[37] ^ 3);
                cs5[39] = (char) (cs5[27] ^ 0x32);
                cs5[15] = (char) (cs5[39] ^ 0x15);
                cs5[29] = (char) (cs5[37] ^ 0x45);
                cs5[18] = (char) (cs5[32] ^ 0x57);
                cs5[4] = (char) (cs5[36] ^ 0x35);
                cs5[21] = (char) (cs5[15] ^ 0x15);
                cs5[33] = (char) (cs5[36] ^ 3);
                cs5[25] = (char) (cs5[6] ^ 0);
                cs5[12] = (char) (cs5[6] ^ 0);
                cs5[26] = (char) (cs5[0] ^ 0xa);
                cs5[38] = (char) (cs5[14] ^ 2);
                cs5[35] = (char) (cs5[33] ^ 0x15);
                cs5[11] = (char) (cs5[7] ^ 0x48);
                cs5[2] = (char) (cs5[9] ^ 0x41);
                cs5[13] = (char) (cs5[26] ^ 2);
                cs5[3] = (char) (cs5[15] ^ 0x25);
                cs5[10] = (char) (cs5[15] ^ 6);
                cs5[34] = (char) (cs5[11] ^ 0x5c);
                cs5[19] = (char) (cs5[17] ^ 0x48);
                cs5[20] = (char) (cs5[4] ^ 0x23);
                cs5[24] = (char) (cs5[20] ^ 0x17);
                cs5[23] = (char) (cs5[2] ^ 0x45);
                cs5[22] = (char) (cs5[5] ^ 0x5a);
                cs5[8] = (char) (cs5[37] ^ 9);
                cs5[30] = (char) (cs5[1] ^ 6);
                cs5[40] = (char) (cs5[33] ^ 0x5e);
                cs5[31] = (char) (cs5[3] ^ 0x37);
                cs5[28] = (char) (cs5[9] ^ 0x53);
                Log.d(tag2, new String(cs5).intern());
                // Any failure to open the store or query it counts as not registered for this
                // call only. That false is not cached, so the key store is asked again on the
                // next call.
                boolean lookupFailed = false;
                // A new session is opened for this query. Failures from both opening it and
                // calling isRegistered land in the catch below.
                try {
                	CryptoSession keyStore = getKeyStore(paramContext);
                	// decodeChars1 supplies the name passed to isRegistered.
                	String s = new String(decodeChars1(1670303231 - 921986083 - 61)).intern();
                    registered = keyStore.isRegistered(s);
                } catch (Exception e) {
                    char[] cs6 = new char[4];
                    cs6[3] = (char) (0xffffc2cc ^ 0xffffc282);
                    cs6[2] = (char) (cs6[3] ^ 1);
                    cs6[0] = (char) (cs6[3] ^ 0xa);
                    cs6[1] = (char) (cs6[3] ^ 0xf);
                    String tag3 = new String(cs6).intern();
                    char[] cs7 = new char[52];
                    cs7[2] = (char) (0x3021 ^ 0x3048);
                    cs7[1] = (char) (cs7[2] ^ 8);
                    cs7[5] = (char) (cs7[2] ^ 0xd);
                    cs7[41] = (char) (cs7[2] ^ 2);
                    cs7[39] = (char) (cs7[2] ^ 7);
                    cs7[42] = (char) (cs7[5] ^ 1);
                    cs7[37] = (char) (cs7[39] ^ 0x4e);
                    cs7[51] = (char) (cs7[2] ^ 0x49);
                    cs7[3] = (char) (cs7[37] ^ 0x4c);
                    cs7[0] = (char) (cs7[39] ^ 0x28);
                    cs7[27] = (char) (cs7[1] ^ 0xf);
                    cs7[48] = (char) (cs7[51] ^ 0x52);
                    cs7[12] = (char) (cs7[2] ^ 0xc);
                    cs7[18] = (char) (cs7[1] ^ 0x13);
                    cs7[38] = (char) (cs7[41] ^ 2);
                    cs7[19] = (char) (cs7[27] ^ 0x4e);
                    cs7[13] = (char) (cs7[51] ^ 0x43);
                    cs7[25] = (char) (cs7[37] ^ 0x46);
                    cs7[16] = (char) (cs7[1] ^ 7);
                    cs7[26] = (char) (cs7[19] ^ 0x49);
                    cs7[34] = (char) (cs7[12] ^ 0xb);
                    cs7[17] = (char) (cs7[34] ^ 1);
                    cs7[50] = (char) (cs7[3] ^ 0x56);
                    cs7[23] = (char) (cs7[12] ^ 0xb);
                    cs7[22] = (char) (cs7[39] ^ 1);
                    cs7[15] = (char) (cs7[23] ^ 0x4e);
                    cs7[36] = (char) (cs7[26] ^ 0x5b);
                    cs7[44] = (char) (cs7[3] ^ 0x4c);
                    cs7[9] = (char) (cs7[5] ^ 0x44);
                    cs7[24] = (char) (cs7[37] ^ 0xe);
                    cs7[21] = (char) (cs7[12] ^ 4);
                    cs7[28] = (char) (cs7[3] ^ 0xb);
                    cs7[40] = (char) (cs7[25] ^ 0x46);
                    cs7[29] = (char) (cs7[2] ^ 0xc);
                    cs7[30] = (char) (cs7[28] ^ 0x15);
                    cs7[32] = (char) (cs7[28] ^ 0x15);
                    cs7[10] = (char) (cs7[9] ^ 0x43);
                    cs7[20] = (char) (cs7[9] ^ 0x44);
                    cs7[47] = (char) (cs7[34] ^ 1);
                    cs7[43] = (char) (cs7[22] ^ 0x16);
                    cs7[7] = (char) (cs7[21] ^ 0x15);
                    cs7[8] = (char) (cs7[41] ^ 4);
                    cs7[49] = (char) (cs7[48] ^ 0x17);
                    cs7[33] = (char) (cs7[40] ^ 0x49);
                    cs7[46] = (char) (cs7[13] ^ 0x17);
                    cs7[6] = (char) (cs7[27] ^ 0x4e);
                    cs7[4] = (char) (cs7[47] ^ 0xa);
                    cs7[11] = (char) (cs7[24] ^ 0x46);
                    cs7[31] = (char) (cs7[25] ^ 0x16);
                    cs7[35] = (char) (cs7[18] ^ 6);
                    cs7[14] = (char) (cs7[17] ^ 4);
                    cs7[45] = (char) (cs7[47] ^ 0x1c);
                    String prefix = new String(cs7).intern();
                    String message = e.getMessage();
                    char[] cs8 = new char[36];
                    cs8[1] = (char) (0x7318 ^ 0x7338);
                    cs8[9] = (char) (cs8[1] ^ 0);
                    cs8[22] = (char) (cs8[9] ^ 0x54);
                    cs8[7] = (char) (cs8[9] ^ 0x4d);
                    cs8[33] = (char) (cs8[22] ^ 0x11);
                    cs8[5] = (char) (cs8[9] ^ 0x53);
                    cs8[34] = (char) (cs8[5] ^ 0x17);
                    cs8[35] = (char) (cs8[9] ^ 0xe);
                    cs8[4] = (char) (cs8[9] ^ 0x45);
                    cs8[0] = (char) (cs8[7] ^ 0x43);
                    cs8[16] = (char) (cs8[34] ^ 0xb);
                    cs8[18] = (char) (cs8[35] ^ 0x4b);
                    cs8[11] = (char) (cs8[5] ^ 0x16);
                    cs8[8] = (char) (cs8[7] ^ 8);
                    cs8[10] = (char) (cs8[18] ^ 0xe);
                    cs8[24] = (char) (cs8[1] ^ 0x59);
                    cs8[31] = (char) (cs8[16] ^ 0x1f);
                    cs8[21] = (char) (cs8[35] ^ 0x40);
                    cs8[3] = (char) (cs8[33] ^ 0x17);
                    cs8[26] = (char) (cs8[3] ^ 0x11);
                    cs8[17] = (char) (cs8[3] ^ 0);
                    cs8[6] = (char) (cs8[22] ^ 1);
                    cs8[12] = (char) (cs8[1] ^ 0x59);
                    cs8[28] = (char) (cs8[34] ^ 0x16);
                    cs8[20] = (char) (cs8[26] ^ 6);
                    cs8[19] = (char) (cs8[0] ^ 0xe);
                    cs8[27] = (char) (cs8[28] ^ 0x1d);
                    cs8[15] = (char) (cs8[9] ^ 0x54);
                    cs8[32] = (char) (cs8[17] ^ 6);
                    cs8[2] = (char) (cs8[22] ^ 0x24);
                    cs8[25] = (char) (cs8[4] ^ 0x45);
                    cs8[13] = (char) (cs8[7] ^ 0x4d);
                    cs8[30] = (char) (cs8[5] ^ 6);
                    cs8[14] = (char) (cs8[11] ^ 0x16);
                    cs8[23] = (char) (cs8[12] ^ 0xb);
                    cs8[29] = (char) (cs8[2] ^ 0x22);
                	// The warning is prefix, exception message, then fixed suffix. Unlike
                	// storeKey, this path does not log the stack trace.
                	Log.w(tag3, prefix + message + new String(cs8).intern());
                	registered = false;
                	lookupFailed = true;
                }
                char[] cs6 = new char[4];
                cs6[1] = (char) (0xffffcc44 ^ 0xffffcc05);
                cs6[3] = (char) (cs6[1] ^ 0xf);
                cs6[2] = (char) (cs6[3] ^ 1);
                cs6[0] = (char) (cs6[2] ^ 0xb);
                String tag3 = new String(cs6).intern();
                char[] cs7 = new char[16];
                cs7[11] = (char) (0xffff9cf9 ^ 0xffff9c95);
                cs7[1] = (char) (cs7[11] ^ 0x1e);
                cs7[4] = (char) (cs7[11] ^ 9);
                cs7[0] = (char) (cs7[1] ^ 0x25);
                cs7[10] = (char) (cs7[0] ^ 0x31);
                cs7[8] = (char) (cs7[10] ^ 0x54);
                cs7[5] = (char) (cs7[1] ^ 0x52);
                cs7[15] = (char) (cs7[11] ^ 0x4c);
                cs7[6] = (char) (cs7[0] ^ 0x13);
                cs7[9] = (char) (cs7[6] ^ 0x64);
                cs7[14] = (char) (cs7[5] ^ 0x1a);
                cs7[12] = (char) (cs7[15] ^ 0x41);
                cs7[7] = (char) (cs7[4] ^ 0x23);
                cs7[3] = (char) (cs7[10] ^ 0x12);
                cs7[2] = (char) (cs7[0] ^ 0x3e);
                cs7[13] = (char) (cs7[11] ^ 0xb);
                // Debug log of the state just decided, whether it came from the query or from the
                // failure default.
                Log.d(tag3, new String(cs7).intern() + registered);
                // The key for the cache write is built even when the write is skipped. The cached
                // text comes from Boolean.toString, so the parseBoolean read above turns it back
                // into the same state.
                char[] cs8 = new char[7];
                cs8[5] = (char) (0xffffd031 ^ 0xffffd055);
                cs8[1] = (char) (cs8[5] ^ 2);
                cs8[2] = (char) (cs8[1] ^ 0x54);
                cs8[3] = (char) (cs8[2] ^ 0x7f);
                cs8[4] = (char) (cs8[2] ^ 0x5d);
                cs8[0] = (char) (cs8[2] ^ 0x56);
                cs8[6] = (char) (cs8[5] ^ 1);
                if (!lookupFailed) {
                    MessageHelper.putString(paramContext, new String(cs8).intern(), Boolean.toString(registered));
                }
            }
            // registered comes from either the cached string or the query. When it is true the
            // method ends here with fixed text, and the stored id below is neither read nor
            // created.
            if (registered) {
                char[] cs4 = new char[4];
                cs4[3] = (char) (0xffff8080 ^ 0xffff80ce);
                cs4[2] = (char) (cs4[3] ^ 1);
                cs4[0] = (char) (cs4[3] ^ 0xa);
                cs4[1] = (char) (cs4[0] ^ 5);
                String tag2 = new String(cs4).intern();
                char[] cs5 = new char[29];
                cs5[24] = (char) (0x3781 ^ 0x37f3);
                cs5[1] = (char) (cs5[24] ^ 0x17);
                cs5[20] = (char) (cs5[1] ^ 2);
                cs5[6] = (char) (cs5[20] ^ 0x47);
                cs5[28] = (char) (cs5[6] ^ 0x12);
                cs5[5] = (char) (cs5[20] ^ 9);
                cs5[14] = (char) (cs5[6] ^ 0x4f);
                cs5[7] = (char) (cs5[5] ^ 0x2f);
                cs5[25] = (char) (cs5[5] ^ 7);
                cs5[19] = (char) (cs5[7] ^ 0x2f);
                cs5[16] = (char) (cs5[24] ^ 0x5c);
                cs5[17] = (char) (cs5[24] ^ 0x14);
                cs5[21] = (char) (cs5[1] ^ 0);
                cs5[11] = (char) (cs5[1] ^ 0x45);
                cs5[12] = (char) (cs5[21] ^ 1);
                cs5[3] = (char) (cs5[1] ^ 0x10);
                cs5[15] = (char) (cs5[28] ^ 0x5c);
                cs5[9] = (char) (cs5[16] ^ 0x6f);
                cs5[23] = (char) (cs5[17] ^ 0x16);
                cs5[13] = (char) (cs5[7] ^ 0x20);
                cs5[4] = (char) (cs5[1] ^ 0x17);
                cs5[10] = (char) (cs5[3] ^ 0x4f);
                cs5[26] = (char) (cs5[19] ^ 0);
                cs5[18] = (char) (cs5[4] ^ 0x1b);
                cs5[0] = (char) (cs5[19] ^ 0x3c);
                cs5[27] = (char) (cs5[1] ^ 0x11);
                cs5[22] = (char) (cs5[20] ^ 0x15);
                cs5[8] = (char) (cs5[5] ^ 0x25);
                cs5[2] = (char) (cs5[26] ^ 0x1a);
                Log.d(tag2, new String(cs5).intern());
                // decodeChars6 gets a constant seed, so every registered caller receives the same
                // text.
                return new String(decodeChars6((0x79cb4c29 ^ 0x42037385) - 89)).intern();
            }
            char[] cs4 = new char[12];
            cs4[0] = (char) (0x6633 ^ 0x6672);
            cs4[5] = (char) (cs4[0] ^ 0x24);
            cs4[7] = (char) (cs4[5] ^ 0x24);
            cs4[10] = (char) (cs4[5] ^ 4);
            cs4[1] = (char) (cs4[5] ^ 0x10);
            cs4[6] = (char) (cs4[5] ^ 0x1c);
            cs4[4] = (char) (cs4[5] ^ 0x2e);
            cs4[11] = (char) (cs4[10] ^ 0x12);
            cs4[8] = (char) (cs4[5] ^ 9);
            cs4[2] = (char) (cs4[11] ^ 7);
            cs4[9] = (char) (cs4[5] ^ 0xc);
            cs4[3] = (char) (cs4[11] ^ 0x1b);
            // Stored device id. Its absence is the only case on this path that creates a new one.
            String str2 = MessageHelper.getString(paramContext, new String(cs4).intern());
            if (str2 == null) {
                // generateUuid also removes one entry and writes two values before returning the
                // id, so this branch changes stored state.
                str2 = generateUuid(paramContext);
            }
            char[] cs5 = new char[4];
            cs5[2] = (char) (0xffff9626 ^ 0xffff9669);
            cs5[0] = (char) (cs5[2] ^ 0xb);
            cs5[3] = (char) (cs5[0] ^ 0xa);
            cs5[1] = (char) (cs5[3] ^ 0xf);
            String tag2 = new String(cs5).intern();
            char[] cs6 = new char[11];
            cs6[7] = (char) (0xffffdc32 ^ 0xffffdc73);
            cs6[6] = (char) (cs6[7] ^ 0x61);
            cs6[3] = (char) (cs6[6] ^ 0x55);
            cs6[8] = (char) (cs6[6] ^ 0x6b);
            cs6[10] = (char) (cs6[7] ^ 0x7b);
            cs6[9] = (char) (cs6[3] ^ 0x34);
            cs6[2] = (char) (cs6[10] ^ 0x4e);
            cs6[4] = (char) (cs6[2] ^ 6);
            cs6[0] = (char) (cs6[10] ^ 0x68);
            cs6[1] = (char) (cs6[4] ^ 0x17);
            cs6[5] = (char) (cs6[1] ^ 0xb);
            // Logs the chosen id in full at debug level before returning it.
            Log.d(tag2, new String(cs6).intern() + str2);
            return str2;
        }
        char[] cs1 = new char[4];
        cs1[3] = (char) (0x7e88 ^ 0x7ec6);
        cs1[1] = (char) (cs1[3] ^ 0xf);
        cs1[0] = (char) (cs1[1] ^ 5);
        cs1[2] = (char) (cs1[3] ^ 1);
        String tag = new String(cs1).intern();
        char[] cs2 = new char[39];
        cs2[37] = (char) (0xffffddd7 ^ 0xffffddb9);
        cs2[3] = (char) (cs2[37] ^ 0x4e);
        cs2[10] = (char) (cs2[37] ^ 0x4e);
        cs2[7] = (char) (cs2[3] ^ 0x4e);
        cs2[19] = (char) (cs2[3] ^ 0x6b);
        cs2[21] = (char) (cs2[19] ^ 0x71);
        cs2[20] = (char) (cs2[3] ^ 0x61);
        cs2[35] = (char) (cs2[3] ^ 0x52);
        cs2[38] = (char) (cs2[35] ^ 6);
        cs2[31] = (char) (cs2[35] ^ 0x15);
        cs2[13] = (char) (cs2[35] ^ 6);
        cs2[11] = (char) (cs2[13] ^ 0x26);
        cs2[14] = (char) (cs2[13] ^ 1);
        cs2[0] = (char) (cs2[35] ^ 0x33);
        cs2[28] = (char) (cs2[10] ^ 0x46);
        cs2[15] = (char) (cs2[19] ^ 0x39);
        cs2[8] = (char) (cs2[35] ^ 0x16);
        cs2[23] = (char) (cs2[7] ^ 0xa);
        cs2[17] = (char) (cs2[37] ^ 0x4e);
        cs2[26] = (char) (cs2[23] ^ 0xa);
        cs2[18] = (char) (cs2[0] ^ 0);
        cs2[33] = (char) (cs2[26] ^ 0x1c);
        cs2[29] = (char) (cs2[7] ^ 7);
        cs2[1] = (char) (cs2[3] ^ 0x6b);
        cs2[36] = (char) (cs2[10] ^ 0x49);
        cs2[32] = (char) (cs2[7] ^ 0xb);
        cs2[6] = (char) (cs2[8] ^ 0x11);
        cs2[12] = (char) (cs2[29] ^ 0xc);
        cs2[30] = (char) (cs2[10] ^ 0x4e);
        cs2[16] = (char) (cs2[14] ^ 0x1b);
        cs2[5] = (char) (cs2[32] ^ 0xa);
        cs2[25] = (char) (cs2[37] ^ 1);
        cs2[24] = (char) (cs2[14] ^ 0x14);
        cs2[22] = (char) (cs2[7] ^ 0x4e);
        cs2[9] = (char) (cs2[19] ^ 0x65);
        cs2[4] = (char) (cs2[16] ^ 8);
        cs2[27] = (char) (cs2[25] ^ 0x41);
        cs2[34] = (char) (cs2[32] ^ 0x15);
        cs2[2] = (char) (cs2[37] ^ 0x38);
        Log.d(tag, new String(cs2).intern() + i);
        // Worked example: a stored int of 7 returns the decodeChars9 text followed by "7". A
        // negative value keeps its minus sign, as int-to-String concatenation does.
        return new String(decodeChars9(1565608162 - 1093183864 - 121)).intern() + i;
    }

    /**
     * Creates a random id, logs it, removes one MessageHelper entry, writes a fixed five-char
     * value under a second key and the id under a third, then returns the id. Each call replaces
     * the stored id, so a caller holding an older value now holds one that differs from storage.
     */
    public static String generateUuid(Context paramContext) {
        // UUID.randomUUID gives a random version-4 UUID, and toString renders it as 36 chars in
        // five hyphen-separated hex groups.
        String deviceUUID = UUID.randomUUID().toString();
        char[] cs = new char[4];
        cs[0] = (char) (0x5c29 ^ 0x5c6d);
        cs[3] = (char) (cs[0] ^ 0xa);
        cs[2] = (char) (cs[3] ^ 1);
        cs[1] = (char) (cs[3] ^ 0xf);
        String tag = new String(cs).intern();
        char[] cs1 = new char[10];
        cs1[6] = (char) (0xffff9344 ^ 0xffff9325);
        cs1[9] = (char) (cs1[6] ^ 0x5b);
        cs1[2] = (char) (cs1[6] ^ 8);
        cs1[4] = (char) (cs1[9] ^ 0x5f);
        cs1[5] = (char) (cs1[2] ^ 0x49);
        cs1[1] = (char) (cs1[5] ^ 0x52);
        cs1[0] = (char) (cs1[1] ^ 5);
        cs1[3] = (char) (cs1[2] ^ 0x1d);
        cs1[8] = (char) (cs1[6] ^ 0);
        cs1[7] = (char) (cs1[9] ^ 0x51);
        Log.d(tag, new String(cs1).intern() + deviceUUID);
        char[] cs2 = new char[14];
        cs2[11] = (char) (0x2235 ^ 0x225c);
        cs2[3] = (char) (cs2[11] ^ 1);
        cs2[0] = (char) (cs2[3] ^ 0x29);
        cs2[12] = (char) (cs2[0] ^ 0x2e);
        cs2[1] = (char) (cs2[0] ^ 0x34);
        cs2[6] = (char) (cs2[12] ^ 0x16);
        cs2[13] = (char) (cs2[3] ^ 6);
        cs2[9] = (char) (cs2[12] ^ 0x1d);
        cs2[4] = (char) (cs2[3] ^ 0x23);
        cs2[8] = (char) (cs2[13] ^ 0xb);
        cs2[10] = (char) (cs2[8] ^ 0x16);
        cs2[7] = (char) (cs2[13] ^ 0x38);
        cs2[5] = (char) (cs2[3] ^ 0xd);
        cs2[2] = (char) (cs2[9] ^ 6);
        // The removal happens before either write, so if a later putString throws, the removed
        // entry stays gone and the new id may be unsaved.
        MessageHelper.remove(paramContext, new String(cs2).intern());
        char[] cs3 = new char[7];
        cs3[3] = (char) (0xffffef50 ^ 0xffffef1d);
        cs3[0] = (char) (cs3[3] ^ 0x29);
        cs3[5] = (char) (cs3[3] ^ 0x29);
        cs3[1] = (char) (cs3[5] ^ 2);
        cs3[4] = (char) (cs3[0] ^ 0xb);
        cs3[6] = (char) (cs3[4] ^ 0xa);
        cs3[2] = (char) (cs3[5] ^ 0x56);
        String key = new String(cs3).intern();
        char[] cs4 = new char[5];
        cs4[0] = (char) (0x761c ^ 0x767a);
        cs4[3] = (char) (cs4[0] ^ 0x15);
        cs4[1] = (char) (cs4[0] ^ 7);
        cs4[2] = (char) (cs4[3] ^ 0x1f);
        cs4[4] = (char) (cs4[3] ^ 0x16);
        // Stores a fixed five-char value under a 7-char key before the id itself is saved.
        MessageHelper.putString(paramContext, key, new String(cs4).intern());
        char[] cs5 = new char[12];
        cs5[0] = (char) (0xbe8 ^ 0xba9);
        cs5[1] = (char) (cs5[0] ^ 0x34);
        cs5[10] = (char) (cs5[0] ^ 0x20);
        cs5[6] = (char) (cs5[1] ^ 0xc);
        cs5[4] = (char) (cs5[6] ^ 0x32);
        cs5[8] = (char) (cs5[6] ^ 0x15);
        cs5[9] = (char) (cs5[10] ^ 8);
        cs5[2] = (char) (cs5[1] ^ 1);
        cs5[5] = (char) (cs5[10] ^ 4);
        cs5[7] = (char) (cs5[6] ^ 0x38);
        cs5[3] = (char) (cs5[0] ^ 0x29);
        cs5[11] = (char) (cs5[1] ^ 6);
        // The id is saved last under a 12-char key and then returned. getDeviceUuid passes this
        // value straight back when it had to create one.
        MessageHelper.putString(paramContext, new String(cs5).intern(), deviceUUID);
        return deviceUUID;
    }

    @Override
    public void authenticate(String paramString, Bundle paramBundle, Authenticator.AuthCallback paramAuthCallback)
            throws Exception {
        // Set before the bundle check because hasRegistrationFlag returns false while the flag is
        // false. Without this line, every request would go to super.authenticate.
        this.registering = true;
        // A registration request is handled here without the superclass. With enrolled
        // fingerprints the device key store is opened. Without them, the request bundle is kept in
        // SecureStorageFactory and result code 1001 is sent. Any other request goes to
        // super.authenticate.
        if (hasRegistrationFlag(paramBundle)) {
            // Without enrolled fingerprints, the value that getArgumentValue takes from
            // paramBundle is stored under the getDescription text, before the attempt starts.
            if (!shouldUseAlternateActivity()) {
                SecureStorageFactory.storeValue(getContext(), getDescription(), getArgumentValue(paramBundle));
            }
            // startAuthenticating runs on both branches: after the optional store, and before the
            // key store is opened or 1001 is reported.
            startAuthenticating(paramString, paramBundle, paramAuthCallback);
            if (shouldUseAlternateActivity()) {
                // The device key store is opened before runInBackground, so an exception from
                // readSecondOptionalString leaves authenticate without starting background work.
                readSecondOptionalString(paramBundle);
                runInBackground();
            } else {
                // Reports result code 1001 with the error_no_prints resource text, passing true as
                // the first argument.
                notifyResult(true, 1001, this.getContext().getString(R.string.error_no_prints));
            }
        } else {
            // Non-registration requests leave registering true here. Only the three overrides
            // below clear it.
            super.authenticate(paramString, paramBundle, paramAuthCallback);
        }
    }

    @Override
    protected CaptureFragment buildCaptureFragment(Class<?> paramClass, String paramString,
                                                    Bundle paramBundle, Authenticator.AuthCallback paramAuthCallback)
            throws Exception {
        // Clearing the flag before delegating makes readFirstOptionalString answer true from here
        // on, whatever registration keys the bundle holds.
        this.registering = false;
        return super.buildCaptureFragment(paramClass, paramString, paramBundle, paramAuthCallback);
    }

    @Override
    public void authenticateAll(Authenticator.NameValuePair2[] paramArrayOfArgument, Bundle paramBundle,
                               Authenticator.AuthCallback paramAuthCallback)
            throws Exception {
        // Same reset as in buildCaptureFragment, for the path that takes an argument array.
        this.registering = false;
        super.authenticateAll(paramArrayOfArgument, paramBundle, paramAuthCallback);
    }

    @Override
    protected CaptureFragment createCaptureFragmentForRegistered(Class<?> paramClass,
                                                                 Authenticator.NameValuePair2[] paramArrayOfArgument, Bundle paramBundle,
                                                                 Authenticator.AuthCallback paramAuthCallback)
            throws Exception {
        // Same reset for the registered capture path, done before the superclass builds the
        // fragment.
        this.registering = false;
        return super.createCaptureFragmentForRegistered(paramClass, paramArrayOfArgument, paramBundle,
                paramAuthCallback);
    }

    @Override
    protected boolean readFirstOptionalString(Bundle paramBundle) {
        // True unless this is a registration request inside authenticate. For example, with
        // registering false it is true even if the bundle holds "true" under both registration
        // keys.
        return !hasRegistrationFlag(paramBundle);
    }

    /**
     * Opens a DeviceKeyStore for the current device id. The created object is not kept, so only
     * the constructor's own effects remain after this method returns.
     */
    private void readSecondOptionalString(Bundle paramBundle) throws Exception {
    	// The secure setting defaults to true when the bundle or the key is missing. A present
    	// value keeps it true only if it parses as true.
    	boolean secure = getBundleBoolean(paramBundle, new String(decodeChars8((0x5164e86c ^ 0x7d331d9) - 45)).intern(), true);
        // Gives 92 for the secure case and 28 otherwise, and the value goes straight to the
        // DeviceKeyStore constructor.
        int i = secure ? 92 : 28;
        try {
            // getDeviceUuid is called fresh on each attempt, so the retry uses whatever id it
            // resolves after generateUuid has run. On the fixed-text paths, that id is the same as
            // before.
            new DeviceKeyStore(getContext(), getDeviceUuid(getContext()), null, i, null);
        } catch (UnrecoverableKeyException unrecoverableKeyException) {
            // The stored key can no longer be read: create a new device id and retry once.
            generateUuid(getContext());
            // A second UnrecoverableKeyException, or any other exception from either attempt,
            // propagates to authenticate.
            new DeviceKeyStore(getContext(), getDeviceUuid(getContext()), null, i, null);
        }
    }

    /**
     * Outside authenticate, this returns false without looking at the bundle. Inside it, the
     * result is true when either of two keys parses as true.
     */
    private boolean hasRegistrationFlag(Bundle paramBundle) {
        boolean result = false;
        if (this.registering) {
            // Subtraction binds tighter than XOR, so the seed is (118 - 272875301) ^ 0x9aac17d2.
            // The hex literal is a negative int, and only the low 16 bits survive the char cast in
            // decodeChars7.
            String str2 = new String(decodeChars7(118 - 272875301 ^ 0x9aac17d2)).intern();
            if (!getBundleBoolean(paramBundle, str2, false)) {
                char[] cs1 = new char[6];
                cs1[5] = (char) (0x54c ^ 0x538);
                cs1[0] = (char) (cs1[5] ^ 7);
                cs1[1] = (char) (cs1[5] ^ 0x1d);
                cs1[3] = (char) (cs1[5] ^ 0x11);
                cs1[2] = (char) (cs1[0] ^ 0x1f);
                cs1[4] = (char) (cs1[0] ^ 0x1d);
                // This 6-char key is read only after the first key was missing or not true, so a
                // bundle with either key set to true counts as registration.
                if (!getBundleBoolean(paramBundle, new String(cs1).intern(), false)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Reads a String-typed entry. A null bundle or missing key yields the default, and any present
     * value goes through Boolean.valueOf, so "True" gives true while "no" or "1" gives false
     * rather than the default.
     */
    private boolean getBundleBoolean(Bundle paramBundle, String paramString, boolean paramBoolean) {
        if (paramBundle != null) {
            String str = paramBundle.getString(paramString);
            if (null != str) {
            	return Boolean.valueOf(str);
            }
        }
        return paramBoolean;
    }
    
    // The decodeChars helpers rebuild obfuscated string constants from a seed value.
    private static char[] decodeChars1(int decrementDate) {
        // Static so that the static getDeviceUuid can call it. It returns 17 chars, with slot 14
        // taken from decrementDate and the rest XORed from slots already filled, and the text is
        // the isRegistered argument.
        char[] charArray = new char[17];
        charArray[14] = (char) (27121 ^ decrementDate);
        charArray[9] = (char) (charArray[14] ^ 0xb);
        charArray[5] = (char) (charArray[9] ^ 0x3);
        charArray[13] = (char) (charArray[14] ^ 0x7);
        charArray[0] = (char) (charArray[5] ^ 0x2);
        charArray[10] = (char) (charArray[0] ^ 0x16);
        charArray[8] = (char) (charArray[13] ^ 0xe);
        charArray[2] = (char) (charArray[13] ^ 0x6);
        charArray[3] = (char) (charArray[5] ^ 0x8);
        charArray[12] = (char) (charArray[14] ^ 0x1c);
        charArray[4] = (char) (charArray[8] ^ 0x49);
        charArray[11] = (char) (charArray[0] ^ 0x14);
        charArray[1] = (char) (charArray[14] ^ 0xf);
        charArray[7] = (char) (charArray[1] ^ 0xf);
        charArray[6] = (char) (charArray[11] ^ 0x19);
        charArray[16] = (char) (charArray[12] ^ 64);
        charArray[15] = (char) (charArray[16] ^ 70);
        return charArray;
    }

    /**
     * Instance helper returning 31 chars. fetchSignature uses the text as the key it reads from
     * extras.
     */
    private char[] decodeChars2(int paramInt) {
        char[] arrayOfChar = new char[31];
        arrayOfChar[30] = (char) (4141 ^ paramInt);
        arrayOfChar[0] = (char) (arrayOfChar[30] ^ 0x1a);
        arrayOfChar[9] = (char) (arrayOfChar[30] ^ 0x1f);
        arrayOfChar[29] = (char) (arrayOfChar[0] ^ 0xf);
        arrayOfChar[24] = (char) (arrayOfChar[0] ^ 0x22);
        arrayOfChar[10] = (char) (arrayOfChar[9] ^ 0xf);
        arrayOfChar[27] = (char) (arrayOfChar[10] ^ 0x26);
        arrayOfChar[1] = (char) (arrayOfChar[9] ^ 0x9);
        arrayOfChar[12] = (char) (arrayOfChar[27] ^ 0x28);
        arrayOfChar[26] = (char) (arrayOfChar[1] ^ 0x6);
        arrayOfChar[5] = (char) (arrayOfChar[9] ^ 0x7);
        arrayOfChar[21] = (char) (arrayOfChar[9] ^ 0x9);
        arrayOfChar[23] = (char) (arrayOfChar[9] ^ 0xb);
        arrayOfChar[28] = (char) (arrayOfChar[26] ^ 0x7);
        arrayOfChar[17] = (char) (arrayOfChar[21] ^ 0x3);
        arrayOfChar[13] = (char) (arrayOfChar[5] ^ 0x4);
        arrayOfChar[19] = (char) (arrayOfChar[5] ^ 0x15);
        arrayOfChar[7] = (char) (arrayOfChar[1] ^ 0x1);
        arrayOfChar[6] = (char) (arrayOfChar[1] ^ 0x0);
        arrayOfChar[4] = (char) (arrayOfChar[27] ^ 0x2b);
        arrayOfChar[20] = (char) (arrayOfChar[12] ^ 0x1);
        arrayOfChar[8] = (char) (arrayOfChar[28] ^ 0x40);
        arrayOfChar[14] = (char) (arrayOfChar[12] ^ 0x15);
        arrayOfChar[25] = (char) (arrayOfChar[30] ^ 0x9);
        arrayOfChar[11] = (char) (arrayOfChar[1] ^ 0x1);
        arrayOfChar[3] = (char) (arrayOfChar[25] ^ 0x5e);
        arrayOfChar[18] = (char) (arrayOfChar[29] ^ 0xd);
        arrayOfChar[16] = (char) (arrayOfChar[24] ^ 0x31);
        arrayOfChar[15] = (char) (arrayOfChar[27] ^ 0x61);
        arrayOfChar[2] = (char) (arrayOfChar[3] ^ 0x43);
        arrayOfChar[22] = (char) (arrayOfChar[3] ^ 0x5c);
        return arrayOfChar;
    }

    /**
     * Returns 16 chars, which prepareSigningData passes to storeKey as the first alias checked.
     */
    private char[] decodeChars3(int paramInt) {
        char[] arrayOfChar = new char[16];
        arrayOfChar[3] = (char) (252 ^ paramInt);
        arrayOfChar[6] = (char) (arrayOfChar[3] ^ 0x7);
        arrayOfChar[7] = (char) (arrayOfChar[6] ^ 0x7);
        arrayOfChar[1] = (char) (arrayOfChar[6] ^ 0x8);
        arrayOfChar[0] = (char) (arrayOfChar[7] ^ 0xa);
        arrayOfChar[10] = (char) (arrayOfChar[3] ^ 0x1c);
        arrayOfChar[13] = (char) (arrayOfChar[10] ^ 0x1b);
        arrayOfChar[9] = (char) (arrayOfChar[10] ^ 0x17);
        arrayOfChar[15] = (char) (arrayOfChar[7] ^ 0x1a);
        arrayOfChar[2] = (char) (arrayOfChar[3] ^ 0x1);
        arrayOfChar[14] = (char) (arrayOfChar[2] ^ 0x1);
        arrayOfChar[12] = (char) (arrayOfChar[10] ^ 0x0);
        arrayOfChar[4] = (char) (arrayOfChar[0] ^ 0x4a);
        arrayOfChar[11] = (char) (arrayOfChar[13] ^ 0x19);
        arrayOfChar[8] = (char) (arrayOfChar[9] ^ 0x2);
        arrayOfChar[5] = (char) (arrayOfChar[6] ^ 0xf);
        return arrayOfChar;
    }

    /**
     * Returns 17 chars, used as the alias checked only when the device id differs from the
     * decodeChars10 text.
     */
    private char[] decodeChars4(int paramInt) {
        char[] arrayOfChar = new char[17];
        arrayOfChar[11] = (char) (20056 ^ paramInt);
        arrayOfChar[7] = (char) (arrayOfChar[11] ^ 0x1e);
        arrayOfChar[9] = (char) (arrayOfChar[11] ^ 0x15);
        arrayOfChar[12] = (char) (arrayOfChar[11] ^ 0x2);
        arrayOfChar[1] = (char) (arrayOfChar[11] ^ 0x11);
        arrayOfChar[5] = (char) (arrayOfChar[12] ^ 0x14);
        arrayOfChar[4] = (char) (arrayOfChar[11] ^ 0x5e);
        arrayOfChar[8] = (char) (arrayOfChar[4] ^ 0x49);
        arrayOfChar[10] = (char) (arrayOfChar[4] ^ 0x5c);
        arrayOfChar[6] = (char) (arrayOfChar[11] ^ 0x19);
        arrayOfChar[14] = (char) (arrayOfChar[8] ^ 0x9);
        arrayOfChar[15] = (char) (arrayOfChar[8] ^ 0x13);
        arrayOfChar[13] = (char) (arrayOfChar[7] ^ 0x7);
        arrayOfChar[16] = (char) (arrayOfChar[5] ^ 0x54);
        arrayOfChar[2] = (char) (arrayOfChar[11] ^ 0x1f);
        arrayOfChar[0] = (char) (arrayOfChar[12] ^ 0x16);
        arrayOfChar[3] = (char) (arrayOfChar[8] ^ 0x9);
        return arrayOfChar;
    }

    /**
     * Static for getKeyStore. Its 22 chars form the single key put into the provider bundle.
     */
    private static char[] decodeChars5(int paramInt) {
        char[] arrayOfChar = new char[22];
        arrayOfChar[21] = (char) (29882 ^ paramInt);
        arrayOfChar[16] = (char) (arrayOfChar[21] ^ 0x2);
        arrayOfChar[5] = (char) (arrayOfChar[16] ^ 0x1d);
        arrayOfChar[6] = (char) (arrayOfChar[21] ^ 0x2);
        arrayOfChar[0] = (char) (arrayOfChar[5] ^ 0x19);
        arrayOfChar[9] = (char) (arrayOfChar[21] ^ 0x1f);
        arrayOfChar[19] = (char) (arrayOfChar[9] ^ 0x6);
        arrayOfChar[1] = (char) (arrayOfChar[19] ^ 0x11);
        arrayOfChar[10] = (char) (arrayOfChar[9] ^ 0x6);
        arrayOfChar[13] = (char) (arrayOfChar[19] ^ 0x15);
        arrayOfChar[15] = (char) (arrayOfChar[10] ^ 0x13);
        arrayOfChar[20] = (char) (arrayOfChar[10] ^ 0x1c);
        arrayOfChar[3] = (char) (arrayOfChar[9] ^ 0x5c);
        arrayOfChar[2] = (char) (arrayOfChar[15] ^ 0x1e);
        arrayOfChar[11] = (char) (arrayOfChar[10] ^ 0xd);
        arrayOfChar[12] = (char) (arrayOfChar[6] ^ 0x41);
        arrayOfChar[17] = (char) (arrayOfChar[10] ^ 0x6);
        arrayOfChar[4] = (char) (arrayOfChar[6] ^ 0x1f);
        arrayOfChar[8] = (char) (arrayOfChar[15] ^ 0x2);
        arrayOfChar[18] = (char) (arrayOfChar[12] ^ 0x47);
        arrayOfChar[14] = (char) (arrayOfChar[15] ^ 0xb);
        arrayOfChar[7] = (char) (arrayOfChar[20] ^ 0x18);
        return arrayOfChar;
    }

    /**
     * Static for getDeviceUuid. Its 17 chars are returned as the identifier whenever registration
     * is reported.
     */
    private static char[] decodeChars6(int paramInt) {
        char[] arrayOfChar = new char[17];
        arrayOfChar[16] = (char) (16225 ^ paramInt);
        arrayOfChar[8] = (char) (arrayOfChar[16] ^ 0x55);
        arrayOfChar[4] = (char) (arrayOfChar[8] ^ 0x49);
        arrayOfChar[10] = (char) (arrayOfChar[8] ^ 0x15);
        arrayOfChar[11] = (char) (arrayOfChar[10] ^ 0x2);
        arrayOfChar[6] = (char) (arrayOfChar[10] ^ 0x1b);
        arrayOfChar[7] = (char) (arrayOfChar[8] ^ 0x9);
        arrayOfChar[2] = (char) (arrayOfChar[10] ^ 0x1d);
        arrayOfChar[13] = (char) (arrayOfChar[6] ^ 0x0);
        arrayOfChar[14] = (char) (arrayOfChar[4] ^ 0x40);
        arrayOfChar[9] = (char) (arrayOfChar[4] ^ 0x4b);
        arrayOfChar[12] = (char) (arrayOfChar[4] ^ 0x5c);
        arrayOfChar[5] = (char) (arrayOfChar[4] ^ 0x48);
        arrayOfChar[15] = (char) (arrayOfChar[8] ^ 0x13);
        arrayOfChar[0] = (char) (arrayOfChar[11] ^ 0x14);
        arrayOfChar[3] = (char) (arrayOfChar[15] ^ 0x1a);
        arrayOfChar[1] = (char) (arrayOfChar[4] ^ 0x4f);
        return arrayOfChar;
    }

    /**
     * Returns 19 chars, the first registration key that hasRegistrationFlag looks up.
     */
    private char[] decodeChars7(int paramInt) {
        char[] arrayOfChar = new char[19];
        arrayOfChar[12] = (char) (0x56f7 ^ paramInt);
        arrayOfChar[14] = (char) (arrayOfChar[12] ^ 0x15);
        arrayOfChar[18] = (char) (arrayOfChar[12] ^ 0x1a);
        arrayOfChar[6] = (char) (arrayOfChar[12] ^ 0x5a);
        arrayOfChar[0] = (char) (arrayOfChar[6] ^ 0x5d);
        arrayOfChar[17] = (char) (arrayOfChar[14] ^ 0xe);
        arrayOfChar[4] = (char) (arrayOfChar[12] ^ 0x1a);
        arrayOfChar[15] = (char) (arrayOfChar[4] ^ 0x1a);
        arrayOfChar[9] = (char) (arrayOfChar[12] ^ 0x13);
        arrayOfChar[5] = (char) (arrayOfChar[14] ^ 0x15);
        arrayOfChar[3] = (char) (arrayOfChar[4] ^ 0xb);
        arrayOfChar[13] = (char) (arrayOfChar[18] ^ 0x1c);
        arrayOfChar[16] = (char) (arrayOfChar[4] ^ 0x7);
        arrayOfChar[1] = (char) (arrayOfChar[14] ^ 0x8);
        arrayOfChar[10] = (char) (arrayOfChar[3] ^ 0xc);
        arrayOfChar[7] = (char) (arrayOfChar[0] ^ 0x1);
        arrayOfChar[11] = (char) (arrayOfChar[18] ^ 0x1d);
        arrayOfChar[2] = (char) (arrayOfChar[3] ^ 0x9);
        arrayOfChar[8] = (char) (arrayOfChar[3] ^ 0x0);
        return arrayOfChar;
    }

    /**
     * Returns 21 chars, the bundle key read for the secure setting in readSecondOptionalString.
     */
    private char[] decodeChars8(int paramInt) {
        char[] arrayOfChar = new char[21];
        arrayOfChar[16] = (char) (55777 ^ paramInt);
        arrayOfChar[3] = (char) (arrayOfChar[16] ^ 0x6);
        arrayOfChar[2] = (char) (arrayOfChar[3] ^ 0x1d);
        arrayOfChar[7] = (char) (arrayOfChar[3] ^ 0xa);
        arrayOfChar[12] = (char) (arrayOfChar[7] ^ 0xb);
        arrayOfChar[6] = (char) (arrayOfChar[3] ^ 0x2);
        arrayOfChar[5] = (char) (arrayOfChar[2] ^ 0x1e);
        arrayOfChar[8] = (char) (arrayOfChar[2] ^ 0x1c);
        arrayOfChar[13] = (char) (arrayOfChar[3] ^ 0x19);
        arrayOfChar[0] = (char) (arrayOfChar[16] ^ 0xc);
        arrayOfChar[1] = (char) (arrayOfChar[0] ^ 0xb);
        arrayOfChar[20] = (char) (arrayOfChar[5] ^ 0x9);
        arrayOfChar[18] = (char) (arrayOfChar[12] ^ 0xf);
        arrayOfChar[4] = (char) (arrayOfChar[16] ^ 0x5);
        arrayOfChar[9] = (char) (arrayOfChar[5] ^ 0x18);
        arrayOfChar[15] = (char) (arrayOfChar[4] ^ 0x0);
        arrayOfChar[10] = (char) (arrayOfChar[15] ^ 0x42);
        arrayOfChar[17] = (char) (arrayOfChar[3] ^ 0xb);
        arrayOfChar[19] = (char) (arrayOfChar[5] ^ 0x18);
        arrayOfChar[14] = (char) (arrayOfChar[16] ^ 0x8);
        arrayOfChar[11] = (char) (arrayOfChar[8] ^ 0x7);
        return arrayOfChar;
    }

    /**
     * Static for getDeviceUuid. Its 16 chars go before the stored number on the nonzero path.
     */
    private static char[] decodeChars9(int paramInt) {
        char[] arrayOfChar = new char[16];
        arrayOfChar[7] = (char) (40607 ^ paramInt);
        arrayOfChar[4] = (char) (arrayOfChar[7] ^ 0x40);
        arrayOfChar[6] = (char) (arrayOfChar[4] ^ 0x47);
        arrayOfChar[3] = (char) (arrayOfChar[4] ^ 0x40);
        arrayOfChar[10] = (char) (arrayOfChar[4] ^ 0x5c);
        arrayOfChar[14] = (char) (arrayOfChar[7] ^ 0x0);
        arrayOfChar[15] = (char) (arrayOfChar[10] ^ 0x6);
        arrayOfChar[0] = (char) (arrayOfChar[15] ^ 0x10);
        arrayOfChar[1] = (char) (arrayOfChar[15] ^ 0x15);
        arrayOfChar[11] = (char) (arrayOfChar[4] ^ 0x5e);
        arrayOfChar[12] = (char) (arrayOfChar[1] ^ 0x13);
        arrayOfChar[2] = (char) (arrayOfChar[6] ^ 0x6);
        arrayOfChar[5] = (char) (arrayOfChar[15] ^ 0x12);
        arrayOfChar[13] = (char) (arrayOfChar[12] ^ 0x1b);
        arrayOfChar[9] = (char) (arrayOfChar[10] ^ 0x17);
        arrayOfChar[8] = (char) (arrayOfChar[11] ^ 0x17);
        return arrayOfChar;
    }

    /**
     * Returns 17 chars that prepareSigningData compares with the device id to decide on the extra
     * alias.
     */
    private char[] decodeChars10(int paramInt) {
        char[] arrayOfChar = new char[17];
        arrayOfChar[0] = (char) (7834 ^ paramInt);
        arrayOfChar[11] = (char) (arrayOfChar[0] ^ 0x14);
        arrayOfChar[6] = (char) (arrayOfChar[0] ^ 0xd);
        arrayOfChar[3] = (char) (arrayOfChar[11] ^ 0x1e);
        arrayOfChar[10] = (char) (arrayOfChar[6] ^ 0x1b);
        arrayOfChar[15] = (char) (arrayOfChar[11] ^ 0x4);
        arrayOfChar[16] = (char) (arrayOfChar[0] ^ 0x56);
        arrayOfChar[14] = (char) (arrayOfChar[16] ^ 0x5c);
        arrayOfChar[7] = (char) (arrayOfChar[3] ^ 0x0);
        arrayOfChar[8] = (char) (arrayOfChar[16] ^ 0x55);
        arrayOfChar[1] = (char) (arrayOfChar[8] ^ 0x6);
        arrayOfChar[4] = (char) (arrayOfChar[7] ^ 0x40);
        arrayOfChar[5] = (char) (arrayOfChar[6] ^ 0xf);
        arrayOfChar[2] = (char) (arrayOfChar[4] ^ 0x41);
        arrayOfChar[12] = (char) (arrayOfChar[8] ^ 0x15);
        arrayOfChar[13] = (char) (arrayOfChar[2] ^ 0x6);
        arrayOfChar[9] = (char) (arrayOfChar[1] ^ 0x4);
        return arrayOfChar;
    }

    /**
     * authenticate uses this text as the SecureStorageFactory key, so changing it moves where
     * registration bundles are stored.
     */
    @Override
    public String getDescription() {
        // Rebuilt from a constant XOR chain on each call, so the text is identical every time. A
        // new array and String are made per call, and intern() hands back the pooled copy.
        char[] arrayOfChar = new char[36];
        arrayOfChar[14] = (char) (4633 ^ 4653);
        arrayOfChar[20] = (char) (arrayOfChar[14] ^ 0x4);
        arrayOfChar[27] = (char) (arrayOfChar[20] ^ 0x8);
        arrayOfChar[21] = (char) (arrayOfChar[27] ^ 0xf);
        arrayOfChar[30] = (char) (arrayOfChar[14] ^ 0x3);
        arrayOfChar[16] = (char) (arrayOfChar[20] ^ 0x0);
        arrayOfChar[3] = (char) (arrayOfChar[21] ^ 0xe);
        arrayOfChar[2] = (char) (arrayOfChar[27] ^ 0xc);
        arrayOfChar[25] = (char) (arrayOfChar[27] ^ 0x5b);
        arrayOfChar[4] = (char) (arrayOfChar[3] ^ 0x9);
        arrayOfChar[32] = (char) (arrayOfChar[20] ^ 0x51);
        arrayOfChar[6] = (char) (arrayOfChar[30] ^ 0x4);
        arrayOfChar[11] = (char) (arrayOfChar[16] ^ 0x5);
        arrayOfChar[22] = (char) (arrayOfChar[11] ^ 0x51);
        arrayOfChar[23] = (char) (arrayOfChar[30] ^ 0x1a);
        arrayOfChar[9] = (char) (arrayOfChar[2] ^ 0x57);
        arrayOfChar[33] = (char) (arrayOfChar[23] ^ 0x1e);
        arrayOfChar[12] = (char) (arrayOfChar[11] ^ 0xc);
        arrayOfChar[8] = (char) (arrayOfChar[20] ^ 0x1d);
        arrayOfChar[1] = (char) (arrayOfChar[11] ^ 0x2);
        arrayOfChar[34] = (char) (arrayOfChar[32] ^ 0x50);
        arrayOfChar[28] = (char) (arrayOfChar[8] ^ 0x1b);
        arrayOfChar[13] = (char) (arrayOfChar[2] ^ 0x19);
        arrayOfChar[35] = (char) (arrayOfChar[14] ^ 0x55);
        arrayOfChar[0] = (char) (arrayOfChar[25] ^ 0x53);
        arrayOfChar[19] = (char) (arrayOfChar[30] ^ 0x55);
        arrayOfChar[29] = (char) (arrayOfChar[28] ^ 0x57);
        arrayOfChar[10] = (char) (arrayOfChar[33] ^ 0x0);
        arrayOfChar[17] = (char) (arrayOfChar[16] ^ 0x4);
        arrayOfChar[31] = (char) (arrayOfChar[19] ^ 0x54);
        arrayOfChar[18] = (char) (arrayOfChar[3] ^ 0x14);
        arrayOfChar[15] = (char) (arrayOfChar[8] ^ 0x1e);
        arrayOfChar[26] = (char) (arrayOfChar[3] ^ 0xe);
        arrayOfChar[5] = (char) (arrayOfChar[28] ^ 0xf);
        arrayOfChar[24] = (char) (arrayOfChar[31] ^ 0x52);
        arrayOfChar[7] = (char) (arrayOfChar[23] ^ 0x4f);
        return new String(arrayOfChar).intern();
    }

    @Override
    public String getAttestation() {
        // Fixed 38-char text built the same way as getDescription. It depends only on the
        // constants in this method.
        char[] arrayOfChar = new char[38];
        arrayOfChar[4] = (char) (0x5840 ^ 0x582f);
        arrayOfChar[0] = (char) (arrayOfChar[4] ^ 0x2e);
        arrayOfChar[8] = (char) (arrayOfChar[0] ^ 0xd);
        arrayOfChar[24] = (char) (arrayOfChar[0] ^ 0x61);
        arrayOfChar[36] = (char) (arrayOfChar[24] ^ 0x4f);
        arrayOfChar[27] = (char) (arrayOfChar[8] ^ 0x38);
        arrayOfChar[12] = (char) (arrayOfChar[24] ^ 0x4c);
        arrayOfChar[17] = (char) (arrayOfChar[27] ^ 0x19);
        arrayOfChar[6] = (char) (arrayOfChar[17] ^ 0x9);
        arrayOfChar[28] = (char) (arrayOfChar[36] ^ 0x7);
        arrayOfChar[16] = (char) (arrayOfChar[4] ^ 0x0);
        arrayOfChar[29] = (char) (arrayOfChar[0] ^ 0x24);
        arrayOfChar[32] = (char) (arrayOfChar[16] ^ 0x6);
        arrayOfChar[5] = (char) (arrayOfChar[16] ^ 0x6);
        arrayOfChar[1] = (char) (arrayOfChar[12] ^ 0x2);
        arrayOfChar[19] = (char) (arrayOfChar[24] ^ 0x54);
        arrayOfChar[15] = (char) (arrayOfChar[19] ^ 0x1d);
        arrayOfChar[25] = (char) (arrayOfChar[8] ^ 0xd);
        arrayOfChar[9] = (char) (arrayOfChar[25] ^ 0x2e);
        arrayOfChar[22] = (char) (arrayOfChar[9] ^ 0xc);
        arrayOfChar[35] = (char) (arrayOfChar[9] ^ 0x1b);
        arrayOfChar[18] = (char) (arrayOfChar[15] ^ 0xc);
        arrayOfChar[34] = (char) (arrayOfChar[32] ^ 0x8);
        arrayOfChar[21] = (char) (arrayOfChar[24] ^ 0x49);
        arrayOfChar[37] = (char) (arrayOfChar[25] ^ 0x33);
        arrayOfChar[13] = (char) (arrayOfChar[32] ^ 0x49);
        arrayOfChar[7] = (char) (arrayOfChar[29] ^ 0x45);
        arrayOfChar[33] = (char) (arrayOfChar[13] ^ 0x43);
        arrayOfChar[10] = (char) (arrayOfChar[15] ^ 0xa);
        arrayOfChar[14] = (char) (arrayOfChar[32] ^ 0x2b);
        arrayOfChar[2] = (char) (arrayOfChar[21] ^ 0xd);
        arrayOfChar[31] = (char) (arrayOfChar[33] ^ 0x17);
        arrayOfChar[11] = (char) (arrayOfChar[33] ^ 0x2);
        arrayOfChar[26] = (char) (arrayOfChar[29] ^ 0x10);
        arrayOfChar[30] = (char) (arrayOfChar[2] ^ 0xa);
        arrayOfChar[3] = (char) (arrayOfChar[0] ^ 0x33);
        arrayOfChar[20] = (char) (arrayOfChar[24] ^ 0x52);
        arrayOfChar[23] = (char) (arrayOfChar[25] ^ 0x32);
        return new String(arrayOfChar).intern();
    }

    @Override
    public String getSubject() {
        // Fixed 30-char text from the same kind of XOR chain, seeded from slot 25.
        char[] arrayOfChar = new char[30];
        arrayOfChar[25] = (char) (0x75c9 ^ 0x75aa);
        arrayOfChar[19] = (char) (arrayOfChar[25] ^ 0x17);
        arrayOfChar[16] = (char) (arrayOfChar[19] ^ 0x54);
        arrayOfChar[17] = (char) (arrayOfChar[16] ^ 0x61);
        arrayOfChar[1] = (char) (arrayOfChar[25] ^ 0x2);
        arrayOfChar[21] = (char) (arrayOfChar[17] ^ 0x24);
        arrayOfChar[22] = (char) (arrayOfChar[21] ^ 0xb);
        arrayOfChar[4] = (char) (arrayOfChar[17] ^ 0x61);
        arrayOfChar[6] = (char) (arrayOfChar[17] ^ 0x28);
        arrayOfChar[8] = (char) (arrayOfChar[22] ^ 0x9);
        arrayOfChar[3] = (char) (arrayOfChar[21] ^ 0xb);
        arrayOfChar[7] = (char) (arrayOfChar[4] ^ 0x4e);
        arrayOfChar[12] = (char) (arrayOfChar[8] ^ 0x15);
        arrayOfChar[9] = (char) (arrayOfChar[21] ^ 0x0);
        arrayOfChar[28] = (char) (arrayOfChar[6] ^ 0x6);
        arrayOfChar[13] = (char) (arrayOfChar[7] ^ 0x7);
        arrayOfChar[0] = (char) (arrayOfChar[17] ^ 0x5);
        arrayOfChar[14] = (char) (arrayOfChar[13] ^ 0x7);
        arrayOfChar[23] = (char) (arrayOfChar[6] ^ 0x1d);
        arrayOfChar[2] = (char) (arrayOfChar[23] ^ 0x1b);
        arrayOfChar[27] = (char) (arrayOfChar[4] ^ 0x54);
        arrayOfChar[18] = (char) (arrayOfChar[25] ^ 0x16);
        arrayOfChar[5] = (char) (arrayOfChar[4] ^ 0x66);
        arrayOfChar[29] = (char) (arrayOfChar[23] ^ 0x6);
        arrayOfChar[11] = (char) (arrayOfChar[13] ^ 0x19);
        arrayOfChar[10] = (char) (arrayOfChar[17] ^ 0x33);
        arrayOfChar[24] = (char) (arrayOfChar[9] ^ 0xc);
        arrayOfChar[26] = (char) (arrayOfChar[21] ^ 0x4);
        arrayOfChar[15] = (char) (arrayOfChar[22] ^ 0x1a);
        arrayOfChar[20] = (char) (arrayOfChar[11] ^ 0x18);
        return new String(arrayOfChar).intern();
    }

    @Override
    public int getRetryCount() {
        // Constant value that does not depend on device or bundle state.
        return 2;
    }
}
