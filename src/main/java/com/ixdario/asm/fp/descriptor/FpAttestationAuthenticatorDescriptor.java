/*
 * Describes a fingerprint authenticator to the client ASM SDK: one AAID entry, UI resource ids,
 * the selector and matcher classes, and two nested descriptors for OSTP and UAF metadata. The
 * constructor builds the single AAIDInfo and stores it in the map that getAAIDInfo hands out. Both
 * nested descriptors are inner classes, so each reads the enclosing instance's context, which
 * getVersion needs for its package lookup. getOSTPDescriptor and getUAFDescriptor create a new
 * object on every call, and most metadata strings are rebuilt character by character each time
 * they are requested.
 */
package com.ixdario.asm.fp.descriptor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixdario.asm.fp.akselector.FpAttestationAkSelector;
import com.ixdario.asm.fp.authui.FpMatcher;
import com.ixdario.fpasm.R;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FpAttestationAuthenticatorDescriptor implements IAuthenticatorDescriptor {

    public static final String AUTHENTICATOR_LABEL = "keystore_attestation_label";

    /**
     * Set once by the constructor and only read by OSTPDescriptor.getVersion to look up this
     * package's version.
     */
    private Context mContext = null;

    /**
     * Builds the one AAIDInfo entry, with its aaid, label, certificate chain and auto-configure
     * flag, and puts it in AAIDMap. Nothing else adds to the map, so after construction it holds
     * exactly this entry.
     */
    public FpAttestationAuthenticatorDescriptor(Context context) {
        mContext = context;
        AAIDInfo AAIDSingle = new AAIDInfo();
        // AAID is assembled at runtime from XOR-chained characters
        char[] aaidChars = new char[9];
        // Every element after the first is XORed from one already assigned, so these statements
        // must keep their order; running one before its source would XOR against an unset '\0'
        // slot.
        aaidChars[2] = (char)(7887 ^ 7931);
        aaidChars[5] = (char)(aaidChars[2] ^ 4);
        aaidChars[0] = (char)(aaidChars[2] ^ 4);
        aaidChars[6] = (char)(aaidChars[0] ^ 1);
        aaidChars[4] = (char)(aaidChars[6] ^ 18);
        aaidChars[7] = (char)(aaidChars[2] ^ 117);
        aaidChars[3] = (char)(aaidChars[6] ^ 112);
        aaidChars[1] = (char)(aaidChars[5] ^ 0);
        aaidChars[8] = (char)(aaidChars[3] ^ 5);
        // Interning makes each constructed descriptor hold the same pooled String instance for
        // equal text.
        AAIDSingle.aaid = new String(aaidChars).intern();

        // The label is assembled the same way, over 26 slots, with every slot written once before
        // the String is made.
        char[] labelChars = new char[26];
        labelChars[4] = (char)(5449 ^ 5437);
        labelChars[5] = (char)(labelChars[4] ^ 27);
        labelChars[8] = (char)(labelChars[4] ^ 43);
        labelChars[19] = (char)(labelChars[5] ^ 1);
        labelChars[6] = (char)(labelChars[19] ^ 28);
        labelChars[2] = (char)(labelChars[4] ^ 13);
        labelChars[18] = (char)(labelChars[2] ^ 22);
        labelChars[7] = (char)(labelChars[4] ^ 17);
        labelChars[23] = (char)(labelChars[6] ^ 16);
        labelChars[24] = (char)(labelChars[6] ^ 23);
        labelChars[15] = (char)(labelChars[5] ^ 14);
        labelChars[12] = (char)(labelChars[18] ^ 10);
        labelChars[13] = (char)(labelChars[19] ^ 29);
        labelChars[3] = (char)(labelChars[19] ^ 29);
        labelChars[14] = (char)(labelChars[18] ^ 27);
        labelChars[1] = (char)(labelChars[2] ^ 28);
        labelChars[21] = (char)(labelChars[24] ^ 9);
        labelChars[25] = (char)(labelChars[2] ^ 21);
        labelChars[22] = (char)(labelChars[12] ^ 4);
        labelChars[17] = (char)(labelChars[14] ^ 29);
        labelChars[20] = (char)(labelChars[13] ^ 44);
        labelChars[10] = (char)(labelChars[13] ^ 7);
        labelChars[9] = (char)(labelChars[21] ^ 13);
        labelChars[0] = (char)(labelChars[15] ^ 10);
        labelChars[11] = (char)(labelChars[14] ^ 0);
        labelChars[16] = (char)(labelChars[3] ^ 7);
        AAIDSingle.label = new String(labelChars).intern();
        AAIDSingle.certificateChain = null;
        // No certificate chain is attached to this entry, and it is flagged for automatic
        // configuration.
        AAIDSingle.autoConfigure = true;

        // The entry is keyed by its label, not by its aaid. AAIDMap is already non-null here
        // because field initializers run before the constructor body, even though the field is
        // declared further down.
        AAIDMap.put(AAIDSingle.label, AAIDSingle);
    }




    /**
     * Final and sized for one entry, which matches the single put in the constructor.
     */
    final private Map<String, AAIDInfo> AAIDMap = new HashMap<String, AAIDInfo>(1);

    @Override
    public Map<String, AAIDInfo> getAAIDInfo() {
        // Returns the map instance itself, so a caller's changes to it are seen by later callers.
        return AAIDMap;
    }


    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
        return FpAttestationAkSelector.class;
    }

    @Override
    public int getDescription() {
        return R.string.nativefps_description;
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_fingerprint;
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {
        return FpMatcher.class;
    }

    @Override
    public byte getMatcherVersion() {
        return 0;
    }

    /**
     * Inner, not static, so it can reach mContext of the descriptor that created it.
     */
    public class OSTPDescriptor implements IOSTPDescriptor {

        // Builds the fallback version characters from the given key
        private char[] decodeChars(int key) {
            // All seven slots come from the one key argument through the XOR chain, so the same
            // key always yields the same characters.
            char[] chars = new char[7];
            chars[6] = (char)(key ^ 5935);
            chars[3] = (char)(chars[6] ^ 30);
            chars[4] = (char)(chars[3] ^ 30);
            chars[2] = (char)(chars[6] ^ 0);
            chars[0] = (char)(chars[2] ^ 0);
            chars[1] = (char)(chars[2] ^ 30);
            chars[5] = (char)(chars[0] ^ 30);
            return chars;
        }

        @Override
        public ArrayList<String> getAuthSchemes() {
            // A new list with exactly one entry is built on every call, so callers may modify it
            // without affecting later results.
            ArrayList<String> resourceList = new ArrayList<>();

            char[] chars = new char[8];
            chars[2] = (char)(40057 ^ 39981);
            chars[0] = (char)(chars[2] ^ 21);
            chars[1] = (char)(chars[0] ^ 20);
            chars[3] = (char)(chars[1] ^ 29);
            chars[6] = (char)(chars[1] ^ 2);
            chars[7] = (char)(chars[3] ^ 27);
            chars[4] = (char)(chars[7] ^ 12);
            chars[5] = (char)(chars[4] ^ 21);
            resourceList.add(new String(chars).intern());
            return resourceList;
        }

        @Override
        public ArrayList<String> getAuthSuites() {
            ArrayList<String> resourceList = new ArrayList<String>();


            // Two suites are added in a fixed order, first this one and then the second below;
            // each list is new per call.
            char[] firstChars = new char[5];
            firstChars[0] = (char)(47436 ^ 47369);
            firstChars[3] = (char)(firstChars[0] ^ 112);
            firstChars[1] = (char)(firstChars[3] ^ 102);
            firstChars[2] = (char)(firstChars[3] ^ 7);
            firstChars[4] = (char)(firstChars[1] ^ 101);
            resourceList.add(new String(firstChars).intern());

            char[] secondChars = new char[5];
            secondChars[1] = (char)(22222 ^ 22173);
            secondChars[4] = (char)(secondChars[1] ^ 101);
            secondChars[0] = (char)(secondChars[1] ^ 1);
            secondChars[3] = (char)(secondChars[4] ^ 3);
            secondChars[2] = (char)(secondChars[0] ^ 96);
            resourceList.add(new String(secondChars).intern());

            return resourceList;
        }

        @Override
        public String getAuthDBOldFileName() {
            // Returns null, so no old auth database file name is reported.
            return null;
        }

        @Override
        public String getAuthFactor() {
            // Slot 2 is set first because slots 0 and 1 are derived from it in turn.
            char[] chars = new char[3];
            chars[2] = (char)(12073 ^ 12135);
            chars[0] = (char)(chars[2] ^ 30);
            chars[1] = (char)(chars[0] ^ 25);
            return new String(chars).intern();
        }

        @Override
        public String getAuthInstallMethod() {
            char[] chars = new char[8];
            chars[4] = (char)(38087 ^ 38051);
            chars[0] = (char)(chars[4] ^ 33);
            chars[7] = (char)(chars[4] ^ 0);
            chars[3] = (char)(chars[0] ^ 32);
            chars[6] = (char)(chars[4] ^ 1);
            chars[5] = (char)(chars[0] ^ 33);
            chars[2] = (char)(chars[6] ^ 7);
            chars[1] = (char)(chars[4] ^ 9);
            return new String(chars).intern();
        }

        @Override
        public String getAuthSecType() {
            char[] chars = new char[8];
            chars[1] = (char)(64710 ^ 64681);
            chars[4] = (char)(chars[1] ^ 24);
            chars[3] = (char)(chars[4] ^ 3);
            chars[7] = (char)(chars[4] ^ 18);
            chars[0] = (char)(chars[4] ^ 36);
            chars[6] = (char)(chars[1] ^ 29);
            chars[2] = (char)(chars[7] ^ 3);
            chars[5] = (char)(chars[6] ^ 19);
            return new String(chars).intern();
        }


        @Override
        public ArrayList<String> getRegModes() {
            ArrayList<String> resourceList = new ArrayList<String>();

            char[] chars = new char[9];
            chars[3] = (char)(25010 ^ 25055);
            chars[5] = (char)(chars[3] ^ 29);
            chars[0] = (char)(chars[5] ^ 49);
            chars[1] = (char)(chars[0] ^ 50);
            chars[8] = (char)(chars[1] ^ 0);
            chars[4] = (char)(chars[1] ^ 66);
            chars[6] = (char)(chars[4] ^ 80);
            chars[7] = (char)(chars[6] ^ 18);
            chars[2] = (char)(chars[5] ^ 9);
            resourceList.add(new String(chars).intern());

            return resourceList;
        }

        @Override
        public ArrayList<String> getRegSchemes() {

            ArrayList<String> resourceList = new ArrayList<String>();

            char[] chars = new char[7];
            chars[6] = (char)(43811 ^ 43888);
            chars[0] = (char)(chars[6] ^ 1);
            chars[5] = (char)(chars[0] ^ 5);
            chars[3] = (char)(chars[6] ^ 12);
            chars[4] = (char)(chars[5] ^ 29);
            chars[2] = (char)(chars[3] ^ 24);
            chars[1] = (char)(chars[3] ^ 26);

            resourceList.add(new String(chars).intern());
            return resourceList;
        }

        @Override
        public Boolean isSecureDisplaySupported() {
            return false;
        }

        @Override
        public String getVersion() {
            // The fallback is built before the lookup. Its key is a constant expression, so the
            // fallback text is the same on every call.
            char[] fallbackChars = decodeChars((69 - 1777700254 ^ 0xa11465b8));
            String version = new String(fallbackChars).intern();
            try {
                // The installed package's versionName is preferred; only a NameNotFoundException
                // from getPackageInfo leads to the fallback.
                version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Rebuilds a String from the same fallback array, giving the same interned value
                // already held in version.
                version = new String(fallbackChars).intern();
            }

            return version;
        }
    }

    /**
     * Reports fixed UAF metadata; every method returns a constant or a String rebuilt from fixed
     * numbers.
     */
    public class UAFDescriptor implements IUAFDescriptor {
        @Override
        public long getAttachmentHint() {
            // Returned as a long holding a single-bit flag value.
            return 0x00000001;
        }

        @Override
        public String getTcDisplayContentType() {
            // Ten slots are each written once, every one derived from slot 5 or a slot derived
            // from it.
            char[] chars = new char[10];
            chars[5] = (char)(49314 ^ 49362);
            chars[1] = (char)(chars[5] ^ 21);
            chars[0] = (char)(chars[5] ^ 4);
            chars[7] = (char)(chars[0] ^ 21);
            chars[6] = (char)(chars[1] ^ 9);
            chars[9] = (char)(chars[6] ^ 2);
            chars[8] = (char)(chars[5] ^ 25);
            chars[4] = (char)(chars[6] ^ 67);
            chars[2] = (char)(chars[6] ^ 20);
            chars[3] = (char)(chars[9] ^ 26);
            return new String(chars).intern();
        }

        @Override
        public short getTcDisplay() {
            // Returned as a short, independent of the content type string above.
            return 1;
        }

        @Override
        public long getUserVerification() {
            // Returned as a long holding a single-bit flag value, separate from the attachment
            // hint.
            return 0x00000002;
        }

        @Override
        public boolean isRoamingAuthenticator() {
            return false; // it is not a roaming authenticator.
        }

        @Override
        public boolean isSecondFactorOnly() {
            return false; //This authenticator is not 2nd factor only
        }
    }

    @Override
    public int getTitle() {
        return R.string.nativefps_title;
    }

    @Override
    public IOSTPDescriptor getOSTPDescriptor() {
        // A new inner instance is created on every call, bound to this descriptor's context.
        return new OSTPDescriptor();
    }

    @Override
    public IUAFDescriptor getUAFDescriptor() {
        // A new instance is created per call; it holds no state, so separate instances behave
        // identically.
        return new UAFDescriptor();
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public boolean isAKManagedMatcher() {
        // Returns true, reporting that the matcher is managed through the AK.
        return true;
    }

    @Override
    public boolean isTransactionShownByAuthUI() {
        // Returns true, reporting that the auth UI shows the transaction.
        return true;
    }

}
