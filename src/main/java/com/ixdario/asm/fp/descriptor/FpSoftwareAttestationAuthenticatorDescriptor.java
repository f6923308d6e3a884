/*
 * Describes one authenticator to the SDK through IAuthenticatorDescriptor. The constructor builds
 * a single AAIDInfo record and stores it in a map keyed by its label. Most getters return fixed
 * flags, resource ids, or the selector and matcher classes. Each call to getUAFDescriptor or
 * getOSTPDescriptor creates a new inner-class instance that supplies protocol metadata. These
 * inner classes are non-static, so OSTPDescriptor.getVersion can read mContext set by the
 * constructor.
 */
package com.ixdario.asm.fp.descriptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdario.asm.fp.akselector.FpSoftwareAttestationAkSelector;
import com.ixdario.asm.fp.authui.FpMatcher;
import com.ixdario.fpasm.R;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FpSoftwareAttestationAuthenticatorDescriptor
    implements IAuthenticatorDescriptor
{

    /**
     * Set once in the constructor. OSTPDescriptor.getVersion later uses it to look up this
     * package, so a null context would fail there.
     */
    private Context mContext = null;
    public static final String AUTHENTICATOR_LABEL = "keystore_software_attestation_label";
    /**
     * Holds the single entry added by the constructor, keyed by label rather than by AAID. The
     * initial capacity of 1 matches that one entry.
     */
    private final Map<String,AAIDInfo> AAIDMap = new HashMap<String, AAIDInfo>(1);

    /**
     * Fixed UAF metadata. Every method returns a constant or a freshly built string, so instances
     * hold no state.
     */
    public class UAFDescriptor implements IAuthenticatorDescriptor.IUAFDescriptor
    {
        @Override
        public long getAttachmentHint()
        {
            return 1L;
        }

        @Override
        public short getTcDisplay()
        {
            return 1;
        }

        /**
         * Fills the char array by a chain of XORs in which each slot depends on one already set.
         * Reordering these statements would read a slot that is still zero and change the result.
         * The string is interned, so repeated calls return the same String instance.
         */
        @Override
        public String getTcDisplayContentType()
        {
            char chars[] = new char[10];
            chars[9] = (char) (0x4b47 ^ 0x4b29);
            chars[3] = (char) (chars[9] ^ 0x1a);
            chars[2] = (char) (chars[3] ^ 0xc);
            chars[1] = (char) (chars[9] ^ 0xb);
            chars[8] = (char) (chars[1] ^ 0xc);
            chars[4] = (char) (chars[8] ^ 0x46);
            chars[7] = (char) (chars[4] ^ 0x4e);
            chars[5] = (char) (chars[7] ^ 0x11);
            chars[6] = (char) (chars[9] ^ 2);
            chars[0] = (char) (chars[4] ^ 0x5b);
            return new String(chars).intern();
        }

        @Override
        public long getUserVerification()
        {
            return 2L;
        }

        @Override
        public boolean isRoamingAuthenticator()
        {
            return false;
        }

        @Override
        public boolean isSecondFactorOnly()
        {
            return false;
        }
    }

    /**
     * OSTP metadata. Each list getter builds a new ArrayList per call, so callers may modify the
     * result without affecting later calls.
     */
    public class OSTPDescriptor implements IAuthenticatorDescriptor.IOSTPDescriptor
    {
        @Override
        public ArrayList<String> getAuthSchemes()
        {
            // Uses a raw ArrayList. The element type is only enforced by the declared return type,
            // and every add here is a String.
            ArrayList alist = new ArrayList();
            char chars[] = new char[8];
            chars[5] = (char) (0x72a1 ^ 0x72eb);
            chars[0] = (char) (chars[5] ^ 0xb);
            chars[7] = (char) (chars[0] ^ 0x12);
            chars[1] = (char) (chars[7] ^ 6);
            chars[6] = (char) (chars[5] ^ 0x1d);
            chars[3] = (char) (chars[7] ^ 0x1b);
            chars[4] = (char) (chars[5] ^ 0x15);
            chars[2] = (char) (chars[7] ^ 7);
            alist.add(new String(chars).intern());
            return alist;
        }

        @Override
        public ArrayList<String> getAuthSuites()
        {
            // Builds two strings, each from its own XOR chain, and returns them in the order they
            // are added.
            ArrayList alist = new ArrayList();
            char chars[] = new char[5];
            // Both int operands share the same high 16 bits, which cancel in the XOR. The char
            // cast then keeps only the low 16 bits.
            chars[4] = (char) (0xffffd9ab ^ 0xffffd99d);
            chars[2] = (char) (chars[4] ^ 4);
            chars[3] = (char) (chars[4] ^ 3);
            chars[0] = (char) (chars[3] ^ 0x70);
            chars[1] = (char) (chars[3] ^ 0x66);
            alist.add(new String(chars).intern());
            char secondChars[] = new char[5];
            secondChars[1] = (char) (0xffff8b98 ^ 0xffff8bcb);
            secondChars[2] = (char) (secondChars[1] ^ 0x61);
            secondChars[3] = (char) (secondChars[2] ^ 7);
            secondChars[0] = (char) (secondChars[2] ^ 0x60);
            secondChars[4] = (char) (secondChars[3] ^ 3);
            alist.add(new String(secondChars).intern());
            return alist;
        }

        @Override
        public ArrayList<String> getRegModes() {
            ArrayList alist = new ArrayList();
            char chars[] = new char[9];
            chars[1] = (char) (0x48e5 ^ 0x4896);
            // XOR with 0 copies the earlier slot unchanged, so both positions hold the same
            // character.
            chars[7] = (char) (chars[1] ^ 0);
            chars[6] = (char) (chars[7] ^ 0x12);
            chars[2] = (char) (chars[1] ^ 0xa);
            chars[8] = (char) (chars[6] ^ 0x12);
            chars[5] = (char) (chars[6] ^ 0x11);
            chars[4] = (char) (chars[8] ^ 0x42);
            chars[3] = (char) (chars[8] ^ 0x1e);
            chars[0] = (char) (chars[7] ^ 0x32);
            alist.add(new String(chars).intern());
            return alist;
        }

        @Override
        public ArrayList<String> getRegSchemes() {
            ArrayList alist = new ArrayList();
            char chars[] = new char[7];
            chars[3] = (char) (0xffffaa5d ^ 0xffffaa02);
            chars[0] = (char) (chars[3] ^ 0xd);
            chars[5] = (char) (chars[3] ^ 8);
            chars[6] = (char) (chars[3] ^ 0xc);
            chars[2] = (char) (chars[5] ^ 0x10);
            chars[1] = (char) (chars[6] ^ 0x16);
            chars[4] = (char) (chars[1] ^ 0xf);
            alist.add(new String(chars).intern());
            return alist;
        }

        @Override
        public Boolean isSecureDisplaySupported() {
            return Boolean.valueOf(false);
        }

        /**
         * Starts from a built-in default and overrides it with the package versionName when the
         * package lookup succeeds.
         */
        @Override
        public String getVersion() {

            //Get default version
            char version[]= decodeChars(1096317030 - 187152577 + 27);
            String strVersion = new String(version).intern();

            // Get auth version from manifest
            PackageManager packageManager = mContext.getPackageManager();
            // NameNotFoundException is swallowed, so a failed lookup leaves strVersion at the
            // default instead of propagating.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                strVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                //Use default version.
            }

            return strVersion;

        }

        /* generate the default version */
        private char[] decodeChars(int seed){
            char chars[] = new char[7];
            chars[0] = (char) (0xffffbff0 ^ seed);
            chars[6] = (char) (chars[0] ^ 0);
            chars[1] = (char) (chars[0] ^ 0x1e);
            chars[2] = (char) (chars[0] ^ 0);
            chars[5] = (char) (chars[0] ^ 0x1e);
            chars[3] = (char) (chars[1] ^ 0);
            chars[4] = (char) (chars[1] ^ 0x1e);
            return chars;
        }

        @Override
        public String getAuthDBOldFileName()
        {
            // Returns null, so no earlier authenticator database file name is reported.
            return null;
        }

        @Override
        public String getAuthFactor()
        {
            // Three-character chain. chars[1] is derived from chars[2], so chars[2] must be set
            // first.
            char chars[] = new char[3];
            chars[0] = (char) (0xffff8d74 ^ 0xffff8d24);
            chars[2] = (char) (chars[0] ^ 0x1e);
            chars[1] = (char) (chars[2] ^ 7);
            return new String(chars).intern();
        }

        @Override
        public String getAuthInstallMethod()
        {
            // Several slots copy another through XOR with 0, so those positions repeat characters.
            char chars[] = new char[8];
            chars[3] = (char) (0xfffff6ab ^ 0xfffff6ce);
            chars[7] = (char) (chars[3] ^ 1);
            chars[1] = (char) (chars[7] ^ 9);
            chars[5] = (char) (chars[3] ^ 1);
            chars[6] = (char) (chars[3] ^ 0);
            chars[4] = (char) (chars[7] ^ 0);
            chars[2] = (char) (chars[6] ^ 7);
            chars[0] = (char) (chars[6] ^ 0x20);
            return new String(chars).intern();
        }

        @Override
        public String getAuthSecType()
        {
            // All slots derive from chars[1], directly or through chars[5], so chars[1] is set
            // first.
            char chars[] = new char[8];
            chars[1] = (char) (0x5ad6 ^ 0x5ab9);
            chars[7] = (char) (chars[1] ^ 0xa);
            chars[2] = (char) (chars[1] ^ 9);
            chars[5] = (char) (chars[1] ^ 0xe);
            chars[4] = (char) (chars[5] ^ 0x16);
            chars[6] = (char) (chars[5] ^ 0x13);
            chars[3] = (char) (chars[1] ^ 0x1b);
            chars[0] = (char) (chars[1] ^ 0x3c);
            return new String(chars).intern();
        }
    }


    /**
     * Builds one AAIDInfo from two XOR-built strings and registers it. A new map entry is created
     * per descriptor instance, and nothing else adds to AAIDMap.
     */
    public FpSoftwareAttestationAuthenticatorDescriptor(Context context)
    {

        mContext = context;
        String strAaid = null;
        AAIDInfo aaidInfo=new AAIDInfo();

        // All nine slots are assigned. Each depends on slot 4 through a chain, so slot 4 must come
        // first.
        char aaidChars[] = new char[9];
        aaidChars[4] = (char) (0xffffa385 ^ 0xffffa3a6);
        aaidChars[0] = (char) (aaidChars[4] ^ 0x13);
        aaidChars[1] = (char) (aaidChars[4] ^ 0x13);
        aaidChars[8] = (char) (aaidChars[4] ^ 0x13);
        aaidChars[5] = (char) (aaidChars[0] ^ 0);
        aaidChars[3] = (char) (aaidChars[8] ^ 0x71);
        aaidChars[7] = (char) (aaidChars[8] ^ 0x71);
        aaidChars[2] = (char) (aaidChars[8] ^ 4);
        aaidChars[6] = (char) (aaidChars[5] ^ 1);
        strAaid = new String(aaidChars).intern();

        aaidInfo.aaid = strAaid;

        // Every one of the 35 slots is assigned exactly once. Each step reads only slots already
        // filled, with slot 2 as the root, so moving a statement earlier than its source slot
        // would leave a zero character in the label.
        char labelChars[] = new char[35];
        labelChars[2] = (char) (0x75c7 ^ 0x75be);
        labelChars[11] = (char) (labelChars[2] ^ 0x1f);
        labelChars[17] = (char) (labelChars[2] ^ 0x26);
        labelChars[5] = (char) (labelChars[2] ^ 0x16);
        labelChars[12] = (char) (labelChars[17] ^ 0x2b);
        labelChars[27] = (char) (labelChars[2] ^ 0x16);
        labelChars[10] = (char) (labelChars[5] ^ 0);
        labelChars[34] = (char) (labelChars[17] ^ 0x33);
        labelChars[22] = (char) (labelChars[11] ^ 0x15);
        labelChars[8] = (char) (labelChars[10] ^ 0x30);
        labelChars[6] = (char) (labelChars[5] ^ 0x1d);
        labelChars[33] = (char) (labelChars[27] ^ 0xa);
        labelChars[24] = (char) (labelChars[11] ^ 7);
        labelChars[1] = (char) (labelChars[22] ^ 0x16);
        labelChars[7] = (char) (labelChars[12] ^ 0x11);
        labelChars[19] = (char) (labelChars[8] ^ 0x2b);
        labelChars[21] = (char) (labelChars[12] ^ 0x11);
        labelChars[25] = (char) (labelChars[7] ^ 0x11);
        labelChars[14] = (char) (labelChars[11] ^ 7);
        labelChars[28] = (char) (labelChars[1] ^ 0xb);
        labelChars[15] = (char) (labelChars[33] ^ 0x17);
        labelChars[0] = (char) (labelChars[11] ^ 0xd);
        labelChars[16] = (char) (labelChars[0] ^ 0xe);
        labelChars[4] = (char) (labelChars[14] ^ 0x15);
        labelChars[9] = (char) (labelChars[25] ^ 7);
        labelChars[13] = (char) (labelChars[2] ^ 0xe);
        labelChars[32] = (char) (labelChars[0] ^ 9);
        labelChars[26] = (char) (labelChars[11] ^ 0xf);
        labelChars[31] = (char) (labelChars[19] ^ 0x15);
        labelChars[29] = (char) (labelChars[10] ^ 0x30);
        labelChars[30] = (char) (labelChars[1] ^ 9);
        labelChars[20] = (char) (labelChars[22] ^ 7);
        labelChars[3] = (char) (labelChars[1] ^ 0x16);
        labelChars[18] = (char) (labelChars[16] ^ 4);
        labelChars[23] = (char) (labelChars[18] ^ 0x15);

        aaidInfo.label = new String(labelChars).intern();

        // No certificate chain is supplied, and autoConfigure is set to true for this entry.
        aaidInfo.certificateChain = null;
        aaidInfo.autoConfigure = true;
        // The label, not the AAID, is the map key. A second put with the same label would replace
        // this entry.
        AAIDMap.put(aaidInfo.label, aaidInfo);
    }

    @Override
    public Map<String, AAIDInfo> getAAIDInfo() {
        // Returns the internal map itself rather than a copy, so any change made by a caller is
        // visible to later callers.
        return AAIDMap;
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass()
    {
        // The SDK receives the class, not an instance, and creates selectors itself.
        return FpSoftwareAttestationAkSelector.class;
    }

    @Override
    public int getDescription()
    {
        return R.string.nativefps_description;
    }

    @Override
    public int getIcon()
    {
        return R.drawable.icon_fingerprint;
    }




    @Override
    public Class<? extends IMatcher> getMatcherClass()
    {
        // As with the selector, only the matcher class is returned. Instantiation happens outside
        // this descriptor.
        return FpMatcher.class;
    }

    @Override
    public byte getMatcherVersion() {
        return 0;
    }

    @Override
    public boolean isAKManagedMatcher() {
        // Paired with getMatcherVersion, which reports 0, as fixed matcher properties for this
        // authenticator.
        return true;
    }

    @Override
    public boolean hasSettings() {
        return false;
    }


    @Override
    public IOSTPDescriptor getOSTPDescriptor()
    {
        // A new inner instance is made per call and bound to this outer object, which is how its
        // getVersion reaches mContext.
        return this.new OSTPDescriptor();
    }

    @Override
    public int getTitle()
    {
        return R.string.nativefps_title;
    }

    @Override
    public IUAFDescriptor getUAFDescriptor()
    {
        // Also creates a new instance per call. UAFDescriptor holds no state, so separate
        // instances return the same values.
        return this.new UAFDescriptor();
    }


    @Override
    public boolean isTransactionShownByAuthUI()
    {
        // Fixed flag reported to the SDK. No state in this class changes it.
        return true;
    }


}
