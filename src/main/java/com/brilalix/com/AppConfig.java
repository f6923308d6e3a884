/*
 * Holds the app's process-wide settings as static fields and fills them from string resources. A
 * static initializer builds the page-key-to-layout table once, when the class loads.
 * initialize(Context) then picks an environment and reads the preview and switch-environment
 * flags, but only on the first call. It also loads that environment's domains, menu URLs and
 * challenge credentials, reads the settings shared by every environment, and finally calls
 * DataManager.init(). The isProduction, isDevelopment, isSit and isUat checks compare the shared
 * env field. buildUrl and buildSignedUrl each append one query parameter to a URL. Many keys and
 * literals are assembled at run time from XOR'd char constants.
 */
package com.brilalix.com;

import android.content.Context;

import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Utils;

import java.util.HashMap;

/**
 * Every member is static, so no instance is needed and every reader sees the same values. A field
 * read before initialize(Context) runs holds its declared default: null where there is no
 * initializer, and an empty string where one is given.
 */
public class AppConfig {
    public static final String className = "com.brilalix.com.a";
    public static final String LOG_TAG = "AppConfig";
    /** Task key of the dashboard HSI load. */
    public static final String hsiTaskId = "hsi";

    /**
     * Each value is the concatenation of two literals, a constant expression that yields the
     * joined text. containsAuthKey looks for the first two keys and containsAuthKeySecondary looks
     * for the third. Both treat them as plain substrings that may appear anywhere in a URL.
     */
    private static String authKeyPrimary = "mbk" + "uatk";
    private static String authKeyFallback = "mbk" + "uatf";
    private static String authKeySecondary = "mbau" + "atk";

    /**
     * Name of the selected environment. It stays null until initialize sets a default, unless
     * other code assigns it first; that is possible because the field is public. initialize uses
     * it to choose one of six resource sets, and the is* checks compare it with equals, so a null
     * env makes every one of them false.
     */
    public static String env;
    /**
     * These domain and URL fields are written only by the environment branch in initialize that
     * matches env. If env matches no branch, they keep their prior values, which on a first call
     * means null.
     */
    public static String jsonDomain;
    public static String couponDomain;
    public static String pushcmsProjectName;
    public static String pushcmsProjectNumber;
    public static String leftPostMenuUrl;
    public static String settingMenuUrl;
    public static String ivwUrl;
    public static String mbsDomain;
    public static String mbkDomain;
    /**
     * These start as empty strings, unlike the fields above, so anything read before initialize
     * gets "" rather than null. appsDollarsDomain is set by the matched environment branch;
     * facebookSharePath is set by the shared part of initialize.
     */
    public static String appsDollarsDomain = "";
    public static String facebookSharePath = "";

    /**
     * Assigned by the shared section of initialize on every call, regardless of which env was
     * matched.
     */
    public static String defaultFilePath = "";
    public static String bankId = "";
    public static String appIndex = "";
    public static String bankDomain = "";
    public static String previewHostA;
    public static String hostB;
    public static String hostC;
    public static String urlEn;
    public static String urlTc;
    public static String urlSc;
    public static String previewHostG = "";
    public static String hostM;
    public static String hostN;
    public static String hostO = "";
    /** Values that SplashActivity.loadConfig picks from the three sections of the startup config. */
    public static String firstSectionValue;
    public static String secondSectionValue;
    public static String thirdSectionValue;

    /**
     * Built in initialize as the app_call_app_protocol resource followed by a fixed
     * eleven-character suffix. The suffix does not depend on env.
     */
    public static String appCallAppProtocol = "";
    public static String logPath = "";
    public static String loanAppCallApp = "";
    public static String mortgageAppCallApp = "";
    /**
     * Derived in initialize from the seldelia_enable resource. It is true for any value other than
     * one fixed five-letter word, and the comparison ignores case.
     */
    public static boolean seldeliaEnabled;
    /**
     * The four UAT logon fields are read in the shared part of initialize, so they are filled
     * whatever env is, not only for the UAT branch.
     */
    public static String uatPreLogonUsername = "";
    public static String uatPreLogonPassword = "";
    public static String uatPostLogonUsername = "";
    public static String uatPostLogonPassword = "";

    /**
     * Challenge credentials copied from the matched environment's resources. They stay empty
     * strings if env matches no branch.
     */
    public static String authUsername = "";
    public static String authPassword = "";
    /**
     * rbPath and myRbPath are fixed path fragments; initialize never changes them.
     */
    public static String rbPath = "/rb/";
    public static String myRbPath = "/myrb/";

    public static String seldeliaUuid;

    /**
     * previewMode and switchEnvMode are computed only during the first initialize call, guarded by
     * initialized, and later calls keep them. previewMode also chooses the preview variants of the
     * JSON domain and menu URLs, and the flag character appended by buildUrl.
     */
    public static boolean previewMode;
    public static boolean switchEnvMode;
    public static String echequeUploadUrl;

    /**
     * Gates the one-time flag reads in initialize. It goes from false to true once and nothing in
     * this class sets it back.
     */
    private static boolean initialized = false;

    // Maps page keys to their fragment layouts.
    public static final HashMap<String, Integer> fragmentLayouts;

    static {
        // Filled exactly once, when the class is initialized, before any static method here can
        // run. Each key is built character by character, interned and mapped to a layout resource
        // id. If two built keys were equal, the later put would replace the earlier value.
        fragmentLayouts = new HashMap<>();
        // Each key is assembled in a fresh char array. One seed character comes from the XOR of
        // two int literals. Every other slot is the XOR of an already-filled slot with a small
        // constant, so the statements inside a block must keep their order. A line moved above the
        // slot it reads would read the array's default zero char instead.
        char[] chars = new char[4];
        // Both literals are negative ints whose upper sixteen bits are identical. The XOR clears
        // those bits, so the cast to char drops nothing.
        chars[0] = (char) (0xffff86b1 ^ 0xffff86f9);
        // Reads chars[0], so it must follow the seed line. The same dependency rule holds for
        // every derived slot in this block and in the blocks below.
        chars[3] = (char) (chars[0] ^ 0xd);
        chars[1] = (char) (chars[0] ^ 7);
        chars[2] = (char) (chars[0] ^ 5);
        // new String(chars) copies the array and intern returns the pooled instance. HashMap
        // lookups go through equals and hashCode, so interning does not change which keys match.
        // This four-character key maps to the home layout.
        fragmentLayouts.put(new String(chars).intern(), R.layout.fragment_home);
        char[] chars1 = new char[13];
        chars1[10] = (char) (0x6a0f ^ 0x6a46);
        chars1[4] = (char) (chars1[10] ^ 5);
        chars1[6] = (char) (chars1[10] ^ 0xb);
        chars1[3] = (char) (chars1[4] ^ 5);
        chars1[8] = (char) (chars1[6] ^ 0xc);
        chars1[9] = (char) (chars1[10] ^ 2);
        chars1[7] = (char) (chars1[6] ^ 3);
        chars1[12] = (char) (chars1[9] ^ 0xc);
        chars1[5] = (char) (chars1[12] ^ 2);
        chars1[0] = (char) (chars1[12] ^ 0xa);
        chars1[2] = (char) (chars1[12] ^ 5);
        chars1[11] = (char) (chars1[3] ^ 7);
        chars1[1] = (char) (chars1[6] ^ 0xd);
        // Thirteen-character key for the mobile banking login layout. Every entry below repeats
        // the same seed-then-derive pattern; only the length, the seed literals and the XOR steps
        // differ.
        fragmentLayouts.put(new String(chars1).intern(), R.layout.fragment_login_mobile_banking);
        char[] chars2 = new char[13];
        chars2[6] = (char) (0xffffc296 ^ 0xffffc2d4);
        chars2[7] = (char) (chars2[6] ^ 3);
        chars2[5] = (char) (chars2[6] ^ 7);
        chars2[9] = (char) (chars2[7] ^ 0xa);
        chars2[8] = (char) (chars2[9] ^ 5);
        chars2[1] = (char) (chars2[5] ^ 0xb);
        chars2[10] = (char) (chars2[7] ^ 8);
        chars2[3] = (char) (chars2[9] ^ 2);
        chars2[4] = (char) (chars2[3] ^ 7);
        chars2[12] = (char) (chars2[4] ^ 9);
        chars2[11] = (char) (chars2[7] ^ 0xf);
        chars2[2] = (char) (chars2[8] ^ 2);
        chars2[0] = (char) (chars2[5] ^ 0xa);
        // Thirteen characters again, this time mapped to the online banking login layout. Keys of
        // equal length are still separate entries, because their seeds differ.
        fragmentLayouts.put(new String(chars2).intern(), R.layout.fragment_online_login_banking);
        char[] chars3 = new char[16];
        chars3[0] = (char) (0xffff9663 ^ 0xffff9626);
        chars3[1] = (char) (chars3[0] ^ 9);
        chars3[13] = (char) (chars3[1] ^ 0);
        chars3[5] = (char) (chars3[13] ^ 0x1e);
        chars3[8] = (char) (chars3[13] ^ 5);
        chars3[3] = (char) (chars3[5] ^ 0x11);
        chars3[6] = (char) (chars3[3] ^ 0xc);
        chars3[4] = (char) (chars3[3] ^ 0x17);
        chars3[12] = (char) (chars3[0] ^ 9);
        chars3[15] = (char) (chars3[5] ^ 6);
        chars3[10] = (char) (chars3[15] ^ 3);
        chars3[9] = (char) (chars3[5] ^ 0x11);
        chars3[7] = (char) (chars3[10] ^ 0x19);
        chars3[2] = (char) (chars3[9] ^ 6);
        chars3[14] = (char) (chars3[9] ^ 6);
        chars3[11] = (char) (chars3[12] ^ 0xd);
        // Sixteen-character key for the electronic wallet layout.
        fragmentLayouts.put(new String(chars3).intern(), R.layout.fragment_electronic_wallet);
        char[] chars4 = new char[24];
        // The two positive literals also share their upper byte, which cancels out, exactly as
        // with the negative pairs.
        chars4[13] = (char) (0x6052 ^ 0x6000);
        chars4[11] = (char) (chars4[13] ^ 6);
        chars4[14] = (char) (chars4[13] ^ 0x1c);
        chars4[15] = (char) (chars4[14] ^ 0xb);
        chars4[22] = (char) (chars4[14] ^ 0);
        chars4[18] = (char) (chars4[15] ^ 4);
        chars4[10] = (char) (chars4[15] ^ 0xb);
        chars4[19] = (char) (chars4[10] ^ 0);
        chars4[3] = (char) (chars4[10] ^ 0x1e);
        chars4[2] = (char) (chars4[3] ^ 2);
        chars4[7] = (char) (chars4[10] ^ 0x1a);
        chars4[0] = (char) (chars4[7] ^ 0x17);
        chars4[9] = (char) (chars4[2] ^ 0x1b);
        chars4[8] = (char) (chars4[2] ^ 0x17);
        chars4[12] = (char) (chars4[0] ^ 6);
        chars4[5] = (char) (chars4[3] ^ 2);
        chars4[16] = (char) (chars4[5] ^ 6);
        chars4[6] = (char) (chars4[11] ^ 0x15);
        chars4[23] = (char) (chars4[18] ^ 6);
        chars4[1] = (char) (chars4[3] ^ 0x1f);
        chars4[17] = (char) (chars4[8] ^ 7);
        chars4[21] = (char) (chars4[5] ^ 0x1b);
        chars4[4] = (char) (chars4[5] ^ 0x1d);
        chars4[20] = (char) (chars4[22] ^ 5);
        // Twenty-four characters, the longest key in the table, mapped to the corporate internet
        // banking layout.
        fragmentLayouts.put(new String(chars4).intern(), R.layout.fragment_corporate_internet_banking);
        char[] chars5 = new char[12];
        chars5[3] = (char) (0xffffb92c ^ 0xffffb97e);
        chars5[6] = (char) (chars5[3] ^ 0x10);
        chars5[10] = (char) (chars5[3] ^ 0x11);
        // Slot 7 copies slot 3 through XOR with zero. Slots 4 and 6 both take slot 3 XOR 0x10, so
        // they match as well.
        chars5[7] = (char) (chars5[3] ^ 0);
        chars5[9] = (char) (chars5[3] ^ 0x1c);
        chars5[4] = (char) (chars5[3] ^ 0x10);
        chars5[2] = (char) (chars5[6] ^ 3);
        chars5[0] = (char) (chars5[10] ^ 0xd);
        chars5[11] = (char) (chars5[3] ^ 0x1a);
        chars5[8] = (char) (chars5[4] ^ 3);
        chars5[1] = (char) (chars5[3] ^ 0x17);
        chars5[5] = (char) (chars5[10] ^ 0x1a);
        // Twelve-character key for the nearby branch layout.
        fragmentLayouts.put(new String(chars5).intern(), R.layout.fragment_nearby_branch);
        char[] chars6 = new char[21];
        chars6[5] = (char) (0x3aae ^ 0x3ae0);
        chars6[4] = (char) (chars6[5] ^ 1);
        chars6[13] = (char) (chars6[5] ^ 0xd);
        chars6[3] = (char) (chars6[5] ^ 7);
        chars6[12] = (char) (chars6[13] ^ 0xa);
        chars6[20] = (char) (chars6[13] ^ 0xb);
        chars6[10] = (char) (chars6[12] ^ 0x1b);
        chars6[18] = (char) (chars6[10] ^ 0);
        chars6[8] = (char) (chars6[13] ^ 0x10);
        chars6[14] = (char) (chars6[3] ^ 0xc);
        chars6[6] = (char) (chars6[18] ^ 0x13);
        chars6[11] = (char) (chars6[13] ^ 0x15);
        chars6[1] = (char) (chars6[10] ^ 0x17);
        chars6[17] = (char) (chars6[20] ^ 9);
        chars6[2] = (char) (chars6[18] ^ 0x15);
        chars6[15] = (char) (chars6[20] ^ 0x1b);
        chars6[16] = (char) (chars6[3] ^ 0xc);
        chars6[9] = (char) (chars6[12] ^ 0xc);
        chars6[19] = (char) (chars6[12] ^ 0xa);
        chars6[7] = (char) (chars6[16] ^ 9);
        chars6[0] = (char) (chars6[1] ^ 0x17);
        // Twenty-one characters, mapped to the regional service search layout.
        fragmentLayouts.put(new String(chars6).intern(), R.layout.fragment_regional_service_search);
        char[] chars7 = new char[16];
        chars7[9] = (char) (0xffffc09f ^ 0xffffc0db);
        chars7[15] = (char) (chars7[9] ^ 0x17);
        chars7[10] = (char) (chars7[9] ^ 0xb);
        chars7[12] = (char) (chars7[9] ^ 2);
        chars7[4] = (char) (chars7[15] ^ 0x1a);
        chars7[8] = (char) (chars7[15] ^ 1);
        chars7[7] = (char) (chars7[4] ^ 8);
        chars7[6] = (char) (chars7[8] ^ 0x11);
        chars7[5] = (char) (chars7[10] ^ 0x1b);
        chars7[2] = (char) (chars7[6] ^ 6);
        chars7[13] = (char) (chars7[4] ^ 0xc);
        chars7[1] = (char) (chars7[10] ^ 0x1d);
        chars7[14] = (char) (chars7[5] ^ 6);
        chars7[11] = (char) (chars7[9] ^ 2);
        chars7[0] = (char) (chars7[6] ^ 0);
        chars7[3] = (char) (chars7[12] ^ 2);
        // Sixteen-character key for the credit card offers layout.
        fragmentLayouts.put(new String(chars7).intern(), R.layout.fragment_creditcard_offers);
        char[] chars8 = new char[13];
        chars8[4] = (char) (0x46b3 ^ 0x46fa);
        chars8[7] = (char) (chars8[4] ^ 6);
        chars8[12] = (char) (chars8[4] ^ 0x1a);
        chars8[8] = (char) (chars8[12] ^ 0x15);
        chars8[6] = (char) (chars8[12] ^ 0x14);
        chars8[0] = (char) (chars8[12] ^ 0x11);
        chars8[1] = (char) (chars8[8] ^ 7);
        chars8[10] = (char) (chars8[7] ^ 0xa);
        chars8[5] = (char) (chars8[4] ^ 7);
        chars8[2] = (char) (chars8[12] ^ 0x1d);
        chars8[11] = (char) (chars8[1] ^ 0x13);
        chars8[3] = (char) (chars8[11] ^ 0x19);
        chars8[9] = (char) (chars8[4] ^ 0xf);
        fragmentLayouts.put(new String(chars8).intern(), R.layout.fragment_banking_offers);
        char[] chars9 = new char[8];
        chars9[0] = (char) (0xfffff507 ^ 0xfffff542);
        chars9[4] = (char) (chars9[0] ^ 0x15);
        chars9[7] = (char) (chars9[0] ^ 0x16);
        chars9[5] = (char) (chars9[0] ^ 0xa);
        chars9[6] = (char) (chars9[5] ^ 1);
        chars9[1] = (char) (chars9[7] ^ 0x10);
        chars9[2] = (char) (chars9[1] ^ 0xc);
        chars9[3] = (char) (chars9[4] ^ 5);
        // Eight-character key for the e-coupons layout.
        fragmentLayouts.put(new String(chars9).intern(), R.layout.fragment_ecoupons);
        char[] chars10 = new char[17];
        chars10[12] = (char) (0xffffa86d ^ 0xffffa823);
        chars10[2] = (char) (chars10[12] ^ 0x16);
        chars10[15] = (char) (chars10[2] ^ 0x19);
        chars10[3] = (char) (chars10[2] ^ 0x1d);
        chars10[7] = (char) (chars10[3] ^ 0);
        chars10[13] = (char) (chars10[12] ^ 0x1a);
        chars10[0] = (char) (chars10[12] ^ 8);
        chars10[5] = (char) (chars10[7] ^ 0x15);
        chars10[14] = (char) (chars10[0] ^ 0xf);
        chars10[6] = (char) (chars10[5] ^ 2);
        chars10[16] = (char) (chars10[2] ^ 0x14);
        chars10[10] = (char) (chars10[6] ^ 0);
        chars10[8] = (char) (chars10[6] ^ 0x14);
        chars10[4] = (char) (chars10[16] ^ 8);
        chars10[1] = (char) (chars10[6] ^ 0x1b);
        chars10[11] = (char) (chars10[4] ^ 1);
        chars10[9] = (char) (chars10[7] ^ 0);
        // Seventeen characters, mapped to the fixed preferential layout.
        fragmentLayouts.put(new String(chars10).intern(), R.layout.fragment_fixed_preferential);
        char[] chars11 = new char[9];
        chars11[5] = (char) (0x2c23 ^ 0x2c73);
        chars11[3] = (char) (chars11[5] ^ 0x1f);
        chars11[6] = (char) (chars11[5] ^ 0x1f);
        chars11[8] = (char) (chars11[6] ^ 0x1c);
        chars11[1] = (char) (chars11[3] ^ 0x16);
        chars11[7] = (char) (chars11[6] ^ 1);
        chars11[0] = (char) (chars11[1] ^ 0x14);
        chars11[2] = (char) (chars11[0] ^ 0xe);
        chars11[4] = (char) (chars11[1] ^ 0xc);
        fragmentLayouts.put(new String(chars11).intern(), R.layout.fragment_my_coupons);
        char[] chars12 = new char[16];
        chars12[12] = (char) (0xffffc89a ^ 0xffffc8dc);
        chars12[15] = (char) (chars12[12] ^ 0x15);
        chars12[3] = (char) (chars12[15] ^ 0x12);
        chars12[9] = (char) (chars12[12] ^ 3);
        chars12[6] = (char) (chars12[15] ^ 1);
        chars12[8] = (char) (chars12[6] ^ 6);
        chars12[4] = (char) (chars12[3] ^ 0x17);
        chars12[1] = (char) (chars12[15] ^ 0xa);
        chars12[7] = (char) (chars12[8] ^ 0x1d);
        chars12[5] = (char) (chars12[9] ^ 0xa);
        chars12[10] = (char) (chars12[8] ^ 0x1b);
        chars12[0] = (char) (chars12[12] ^ 0xb);
        chars12[2] = (char) (chars12[1] ^ 0x1f);
        chars12[13] = (char) (chars12[0] ^ 8);
        chars12[14] = (char) (chars12[7] ^ 0x1b);
        chars12[11] = (char) (chars12[9] ^ 3);
        // Sixteen-character key for the favourite offers layout.
        fragmentLayouts.put(new String(chars12).intern(), R.layout.fragment_my_favorite_offers);
        char[] chars13 = new char[10];
        chars13[4] = (char) (0xffff932d ^ 0xffff936b);
        chars13[2] = (char) (chars13[4] ^ 0x12);
        chars13[3] = (char) (chars13[4] ^ 9);
        chars13[0] = (char) (chars13[3] ^ 0xc);
        chars13[8] = (char) (chars13[2] ^ 0x19);
        chars13[5] = (char) (chars13[3] ^ 9);
        chars13[6] = (char) (chars13[5] ^ 0x12);
        chars13[9] = (char) (chars13[5] ^ 3);
        chars13[7] = (char) (chars13[0] ^ 0xa);
        chars13[1] = (char) (chars13[5] ^ 0x13);
        fragmentLayouts.put(new String(chars13).intern(), R.layout.fragment_cutoff_time);
        char[] chars14 = new char[22];
        chars14[9] = (char) (0x1521 ^ 0x1564);
        chars14[6] = (char) (chars14[9] ^ 0);
        chars14[19] = (char) (chars14[6] ^ 0xc);
        chars14[14] = (char) (chars14[19] ^ 0xc);
        chars14[8] = (char) (chars14[19] ^ 0x1a);
        chars14[1] = (char) (chars14[19] ^ 0x1c);
        chars14[7] = (char) (chars14[6] ^ 0x17);
        chars14[5] = (char) (chars14[19] ^ 4);
        chars14[11] = (char) (chars14[8] ^ 5);
        chars14[4] = (char) (chars14[14] ^ 0xa);
        chars14[2] = (char) (chars14[6] ^ 0x16);
        chars14[18] = (char) (chars14[2] ^ 0x1f);
        chars14[21] = (char) (chars14[1] ^ 0x10);
        chars14[12] = (char) (chars14[18] ^ 5);
        chars14[17] = (char) (chars14[9] ^ 0x11);
        chars14[0] = (char) (chars14[4] ^ 0xc);
        chars14[3] = (char) (chars14[12] ^ 0x1d);
        chars14[13] = (char) (chars14[12] ^ 0xa);
        chars14[10] = (char) (chars14[11] ^ 4);
        chars14[16] = (char) (chars14[6] ^ 0xa);
        chars14[15] = (char) (chars14[2] ^ 0x1b);
        chars14[20] = (char) (chars14[10] ^ 0x1c);
        // Twenty-two characters, mapped to the customer hotline layout.
        fragmentLayouts.put(new String(chars14).intern(), R.layout.fragment_customer_hotline);
        char[] chars15 = new char[11];
        chars15[2] = (char) (0x4ff6 ^ 0x4fa4);
        chars15[10] = (char) (chars15[2] ^ 0x17);
        chars15[5] = (char) (chars15[10] ^ 0xb);
        chars15[9] = (char) (chars15[2] ^ 0x11);
        chars15[7] = (char) (chars15[2] ^ 6);
        chars15[8] = (char) (chars15[5] ^ 7);
        chars15[4] = (char) (chars15[9] ^ 6);
        chars15[0] = (char) (chars15[10] ^ 0x16);
        chars15[1] = (char) (chars15[2] ^ 0x17);
        chars15[6] = (char) (chars15[0] ^ 0x1c);
        chars15[3] = (char) (chars15[7] ^ 2);
        fragmentLayouts.put(new String(chars15).intern(), R.layout.fragment_serve_notice);
        char[] chars16 = new char[17];
        chars16[9] = (char) (0xffffc039 ^ 0xffffc06a);
        chars16[7] = (char) (chars16[9] ^ 0x14);
        chars16[0] = (char) (chars16[7] ^ 2);
        chars16[3] = (char) (chars16[9] ^ 0x1d);
        chars16[11] = (char) (chars16[0] ^ 0x17);
        chars16[8] = (char) (chars16[7] ^ 0xe);
        chars16[16] = (char) (chars16[11] ^ 0x1c);
        chars16[6] = (char) (chars16[7] ^ 2);
        chars16[10] = (char) (chars16[8] ^ 0x1d);
        chars16[4] = (char) (chars16[9] ^ 7);
        chars16[2] = (char) (chars16[10] ^ 0x11);
        chars16[5] = (char) (chars16[6] ^ 0x17);
        chars16[12] = (char) (chars16[2] ^ 4);
        chars16[14] = (char) (chars16[6] ^ 0xc);
        chars16[1] = (char) (chars16[6] ^ 0x13);
        chars16[15] = (char) (chars16[4] ^ 0x1b);
        chars16[13] = (char) (chars16[1] ^ 2);
        // Seventeen-character key for the event registration detail layout.
        fragmentLayouts.put(new String(chars16).intern(), R.layout.fragment_event_registration_detail);
        char[] chars17 = new char[16];
        chars17[7] = (char) (0x179c ^ 0x17da);
        chars17[0] = (char) (chars17[7] ^ 0x15);
        chars17[2] = (char) (chars17[7] ^ 9);
        chars17[12] = (char) (chars17[0] ^ 7);
        chars17[9] = (char) (chars17[0] ^ 1);
        chars17[10] = (char) (chars17[9] ^ 0x1f);
        chars17[11] = (char) (chars17[12] ^ 0x15);
        chars17[14] = (char) (chars17[10] ^ 2);
        chars17[8] = (char) (chars17[12] ^ 0x1b);
        chars17[3] = (char) (chars17[0] ^ 0x10);
        chars17[4] = (char) (chars17[8] ^ 4);
        chars17[6] = (char) (chars17[14] ^ 1);
        chars17[5] = (char) (chars17[4] ^ 2);
        chars17[15] = (char) (chars17[10] ^ 3);
        chars17[13] = (char) (chars17[2] ^ 6);
        chars17[1] = (char) (chars17[12] ^ 0);
        fragmentLayouts.put(new String(chars17).intern(), R.layout.fragment_stock_information);
        char[] chars18 = new char[16];
        chars18[15] = (char) (0xffffb1e0 ^ 0xffffb1b3);
        chars18[14] = (char) (chars18[15] ^ 0x1f);
        chars18[12] = (char) (chars18[15] ^ 7);
        chars18[0] = (char) (chars18[12] ^ 0x12);
        chars18[8] = (char) (chars18[0] ^ 0x13);
        chars18[10] = (char) (chars18[15] ^ 0x1e);
        chars18[5] = (char) (chars18[15] ^ 0x10);
        chars18[6] = (char) (chars18[5] ^ 0xa);
        chars18[11] = (char) (chars18[15] ^ 0x16);
        chars18[9] = (char) (chars18[5] ^ 0x10);
        chars18[3] = (char) (chars18[6] ^ 0x1b);
        chars18[4] = (char) (chars18[9] ^ 0x16);
        chars18[1] = (char) (chars18[6] ^ 0x11);
        chars18[13] = (char) (chars18[6] ^ 8);
        chars18[2] = (char) (chars18[12] ^ 4);
        chars18[7] = (char) (chars18[11] ^ 0xa);
        // Sixteen characters, mapped to the FX and precious metals layout.
        fragmentLayouts.put(new String(chars18).intern(), R.layout.fragment_fx_precious_metals);
        char[] chars19 = new char[4];
        chars19[2] = (char) (0x3879 ^ 0x3837);
        chars19[1] = (char) (chars19[2] ^ 0x1b);
        chars19[3] = (char) (chars19[2] ^ 0xa);
        chars19[0] = (char) (chars19[3] ^ 2);
        // Four characters, the same length as the home key; these two are the shortest keys in the
        // table.
        fragmentLayouts.put(new String(chars19).intern(), R.layout.fragment_fund);
        char[] chars20 = new char[14];
        chars20[10] = (char) (0x29e8 ^ 0x29a9);
        chars20[3] = (char) (chars20[10] ^ 0xa);
        chars20[0] = (char) (chars20[10] ^ 0xc);
        chars20[6] = (char) (chars20[3] ^ 0x19);
        chars20[8] = (char) (chars20[10] ^ 0x12);
        chars20[1] = (char) (chars20[8] ^ 0x12);
        chars20[4] = (char) (chars20[6] ^ 0x17);
        chars20[12] = (char) (chars20[1] ^ 2);
        chars20[13] = (char) (chars20[6] ^ 0x1a);
        chars20[2] = (char) (chars20[10] ^ 0x13);
        chars20[7] = (char) (chars20[0] ^ 8);
        chars20[9] = (char) (chars20[13] ^ 0xd);
        chars20[11] = (char) (chars20[2] ^ 0);
        chars20[5] = (char) (chars20[6] ^ 6);
        fragmentLayouts.put(new String(chars20).intern(), R.layout.fragment_market_research);
        char[] chars21 = new char[6];
        chars21[2] = (char) (0x678a ^ 0x67cb);
        chars21[0] = (char) (chars21[2] ^ 0x15);
        chars21[5] = (char) (chars21[2] ^ 0xd);
        chars21[3] = (char) (chars21[0] ^ 2);
        chars21[1] = (char) (chars21[5] ^ 0x1e);
        chars21[4] = (char) (chars21[1] ^ 0x17);
        fragmentLayouts.put(new String(chars21).intern(), R.layout.fragment_travel);
        char[] chars22 = new char[8];
        chars22[3] = (char) (0xffffc77c ^ 0xffffc728);
        chars22[1] = (char) (chars22[3] ^ 0x1b);
        chars22[4] = (char) (chars22[3] ^ 0x13);
        chars22[0] = (char) (chars22[1] ^ 2);
        chars22[7] = (char) (chars22[3] ^ 0x11);
        chars22[6] = (char) (chars22[0] ^ 0xa);
        chars22[2] = (char) (chars22[6] ^ 0x15);
        chars22[5] = (char) (chars22[0] ^ 0xc);
        fragmentLayouts.put(new String(chars22).intern(), R.layout.fragment_mortgage);
        char[] chars23 = new char[12];
        chars23[10] = (char) (0xffffd8f0 ^ 0xffffd8b1);
        chars23[5] = (char) (chars23[10] ^ 0xf);
        chars23[11] = (char) (chars23[5] ^ 0);
        chars23[2] = (char) (chars23[10] ^ 0x13);
        chars23[7] = (char) (chars23[5] ^ 2);
        chars23[4] = (char) (chars23[10] ^ 0xe);
        chars23[1] = (char) (chars23[4] ^ 0xa);
        chars23[8] = (char) (chars23[10] ^ 0xd);
        chars23[3] = (char) (chars23[1] ^ 0x16);
        chars23[0] = (char) (chars23[5] ^ 0x1e);
        chars23[6] = (char) (chars23[7] ^ 0xd);
        chars23[9] = (char) (chars23[2] ^ 0x1d);
        // This block and the four after it all map to R.layout.fragment_personal_loan, so five
        // different page keys open the same layout. A change to that layout affects all five of
        // them.
        fragmentLayouts.put(new String(chars23).intern(), R.layout.fragment_personal_loan);
        char[] chars24 = new char[20];
        chars24[3] = (char) (0xffffbe4f ^ 0xffffbe04);
        chars24[1] = (char) (chars24[3] ^ 0xa);
        chars24[13] = (char) (chars24[3] ^ 0x19);
        chars24[11] = (char) (chars24[1] ^ 0x12);
        chars24[14] = (char) (chars24[11] ^ 5);
        chars24[2] = (char) (chars24[3] ^ 5);
        chars24[4] = (char) (chars24[14] ^ 0x18);
        chars24[18] = (char) (chars24[1] ^ 0xe);
        chars24[15] = (char) (chars24[3] ^ 0xa);
        chars24[9] = (char) (chars24[1] ^ 0x13);
        chars24[5] = (char) (chars24[18] ^ 0);
        chars24[6] = (char) (chars24[1] ^ 0x15);
        chars24[19] = (char) (chars24[15] ^ 0xf);
        chars24[17] = (char) (chars24[4] ^ 7);
        chars24[12] = (char) (chars24[14] ^ 0x13);
        chars24[7] = (char) (chars24[17] ^ 0xc);
        chars24[8] = (char) (chars24[3] ^ 0x18);
        chars24[0] = (char) (chars24[17] ^ 0xb);
        chars24[16] = (char) (chars24[15] ^ 0x15);
        chars24[10] = (char) (chars24[12] ^ 0);
        // Second personal-loan key, twenty characters long.
        fragmentLayouts.put(new String(chars24).intern(), R.layout.fragment_personal_loan);
        char[] chars25 = new char[17];
        chars25[1] = (char) (0xffff8200 ^ 0xffff824f);
        chars25[3] = (char) (chars25[1] ^ 2);
        chars25[15] = (char) (chars25[1] ^ 0xc);
        chars25[10] = (char) (chars25[15] ^ 0x10);
        chars25[13] = (char) (chars25[10] ^ 5);
        chars25[2] = (char) (chars25[1] ^ 2);
        chars25[7] = (char) (chars25[13] ^ 0x1f);
        chars25[14] = (char) (chars25[15] ^ 0xa);
        chars25[6] = (char) (chars25[3] ^ 0xe);
        chars25[8] = (char) (chars25[14] ^ 8);
        chars25[4] = (char) (chars25[3] ^ 8);
        chars25[5] = (char) (chars25[1] ^ 0x1d);
        chars25[12] = (char) (chars25[8] ^ 0x13);
        chars25[9] = (char) (chars25[2] ^ 1);
        chars25[11] = (char) (chars25[10] ^ 0x16);
        chars25[16] = (char) (chars25[2] ^ 8);
        chars25[0] = (char) (chars25[9] ^ 0xf);
        // Third personal-loan key, seventeen characters long.
        fragmentLayouts.put(new String(chars25).intern(), R.layout.fragment_personal_loan);
        char[] chars26 = new char[15];
        chars26[6] = (char) (0x884 ^ 0x8d4);
        chars26[10] = (char) (chars26[6] ^ 4);
        chars26[7] = (char) (chars26[6] ^ 0x1f);
        chars26[2] = (char) (chars26[7] ^ 0xe);
        chars26[8] = (char) (chars26[7] ^ 6);
        chars26[14] = (char) (chars26[7] ^ 0x1b);
        chars26[4] = (char) (chars26[10] ^ 0x15);
        chars26[13] = (char) (chars26[14] ^ 0x1a);
        chars26[1] = (char) (chars26[13] ^ 1);
        chars26[12] = (char) (chars26[1] ^ 0xa);
        chars26[5] = (char) (chars26[7] ^ 0x1f);
        chars26[0] = (char) (chars26[4] ^ 0xd);
        chars26[11] = (char) (chars26[7] ^ 2);
        chars26[9] = (char) (chars26[8] ^ 7);
        chars26[3] = (char) (chars26[0] ^ 2);
        // Fourth personal-loan key, fifteen characters long.
        fragmentLayouts.put(new String(chars26).intern(), R.layout.fragment_personal_loan);
        char[] chars27 = new char[18];
        chars27[1] = (char) (0xfffff546 ^ 0xfffff509);
        chars27[7] = (char) (chars27[1] ^ 0x1c);
        chars27[11] = (char) (chars27[1] ^ 1);
        chars27[8] = (char) (chars27[11] ^ 0xf);
        chars27[4] = (char) (chars27[8] ^ 9);
        chars27[17] = (char) (chars27[4] ^ 6);
        chars27[14] = (char) (chars27[1] ^ 0x1f);
        chars27[2] = (char) (chars27[8] ^ 0xf);
        chars27[10] = (char) (chars27[14] ^ 0x19);
        chars27[3] = (char) (chars27[10] ^ 0x1d);
        chars27[12] = (char) (chars27[14] ^ 0x17);
        chars27[13] = (char) (chars27[4] ^ 0x1b);
        chars27[16] = (char) (chars27[2] ^ 0xf);
        chars27[15] = (char) (chars27[8] ^ 0xd);
        chars27[9] = (char) (chars27[17] ^ 0x18);
        chars27[6] = (char) (chars27[7] ^ 0xa);
        chars27[0] = (char) (chars27[12] ^ 0xa);
        chars27[5] = (char) (chars27[13] ^ 0x1f);
        // Fifth and last personal-loan key, eighteen characters long. It is also the last put; the
        // table is not written again anywhere in this class.
        fragmentLayouts.put(new String(chars27).intern(), R.layout.fragment_personal_loan);
    }

    /**
     * May be called more than once. The env default and the flag block run only when they are
     * needed, but the environment chain, the shared resource reads and DataManager.init() run on
     * every call and overwrite their fields. context must be non-null, because almost every step
     * calls getString on it.
     */
    public static void initialize(Context context) {
        // Supplies a default only when env is still null. A value assigned by other code before
        // this call is kept and chooses the branch below.
        if (env == null) {
            char[] chars = new char[4];
            chars[1] = (char) (0x1176 ^ 0x1104);
            chars[2] = (char) (chars[1] ^ 0x1d);
            chars[3] = (char) (chars[2] ^ 0xb);
            chars[0] = (char) (chars[1] ^ 0x02);
            // The default is a four-character name. The branch below whose built name equals it
            // decides which resources get loaded.
            env = new String(chars).intern();
        }

        // Reads the two mode flags once per process. The flag is set before the reads, so if a
        // getString below threw, later calls would not retry this block.
        if (!initialized) {
            initialized = true;
            String key = context.getString(R.string.json_preview);
            char[] chars = new char[4];
            chars[3] = (char) (0x5617 ^ 0x5672);
            chars[0] = (char) (chars[3] ^ 0x11);
            chars[2] = (char) (chars[3] ^ 0x10);
            chars[1] = (char) (chars[0] ^ 0x06);
            // previewMode is true only when the json_preview resource exactly equals this built
            // four-character word, with case significant.
            previewMode = key.equals(new String(chars).intern());

            // The same variable is reused for the second resource. From here on the first value is
            // no longer needed.
            key = context.getString(R.string.dialog_switch_env_mode);
            char[] chars1 = new char[4];
            chars1[1] = (char) (0xffff_d45d ^ 0xffff_d42f);
            chars1[3] = (char) (chars1[1] ^ 0x17);
            chars1[2] = (char) (chars1[1] ^ 0x07);
            chars1[0] = (char) (chars1[2] ^ 0x01);
            // Same rule as for previewMode: the switch-env resource is compared case-sensitively
            // with a different built four-character word.
            switchEnvMode = key.equals(new String(chars1).intern());
        }

        // env is tested against six built names in a fixed order. The first match loads that
        // environment's resources and the later tests are skipped. A name that matches none of
        // them leaves every per-environment field untouched.
        char[] chars8 = new char[3];
        chars8[0] = (char) (0xb71 ^ 0xb15);
        chars8[2] = (char) (chars8[0] ^ 0x12);
        chars8[1] = (char) (chars8[0] ^ 0x01);
        if (new String(chars8).intern().equals(env)) {

            // When previewMode is on, the JSON domain and the two menu URLs come from preview
            // resources. The other fields in this branch do not depend on previewMode.
            jsonDomain = context.getString(previewMode? R.string.dev_preview_json_domain : R.string.dev_json_domain);
            couponDomain = context.getString(R.string.dev_coupon_domain);
            pushcmsProjectName = context.getString(R.string.dev_pushcms_projectName);
            pushcmsProjectNumber = context.getString(R.string.dev_pushcms_projectNumber);
            authUsername = context.getString(R.string.dev_mbk_auth_challenge_username);
            authPassword = context.getString(R.string.dev_mbk_auth_challenge_password);
            pushcmsProjectName = context.getString(R.string.dev_pushcms_projectName);
            pushcmsProjectNumber = context.getString(R.string.dev_pushcms_projectNumber);
            leftPostMenuUrl = context.getString(previewMode? R.string.dev_preview_leftpostmenu_url : R.string.dev_leftpostmenu_url);
            settingMenuUrl = context.getString(previewMode? R.string.dev_preview_settingmenu_url : R.string.dev_settingmenu_url);
            ivwUrl = context.getString(R.string.dev_ivw_url);
            mbsDomain = context.getString(R.string.dev_mbs_domain);
            mbkDomain = context.getString(R.string.dev_mbk_domain);
            appsDollarsDomain = context.getString(R.string.dev_appsdollars_domain);
            echequeUploadUrl = context.getString(R.string.dev_echeque_upload_url);

        } else {
            // Second candidate name, six characters. It is only tested when the first comparison
            // failed.
            char[] chars7 = new char[6];
            chars7[1] = (char) (0x4b71 ^ 0x4b14);
            chars7[4] = (char) (chars7[1] ^ 0x1f);
            chars7[3] = (char) (chars7[1] ^ 0x3a);
            chars7[5] = (char) (chars7[4] ^ 0x12);
            chars7[2] = (char) (chars7[5] ^ 0x1e);
            chars7[0] = (char) (chars7[1] ^ 0x01);
            if (new String(chars7).intern().equals(env)) {

                // Fills the same set of fields as the first branch, but from its own resources.
                jsonDomain = context.getString(previewMode? R.string.dev_zh_preview_json_domain : R.string.dev_zh_json_domain);
                couponDomain = context.getString(R.string.dev_zh_coupon_domain);
                pushcmsProjectName = context.getString(R.string.dev_zh_pushcms_projectName);
                pushcmsProjectNumber = context.getString(R.string.dev_zh_pushcms_projectNumber);
                authUsername = context.getString(R.string.dev_zh_mbk_auth_challenge_username);
                authPassword = context.getString(R.string.dev_zh_mbk_auth_challenge_password);
                pushcmsProjectName = context.getString(R.string.dev_zh_pushcms_projectName);
                pushcmsProjectNumber = context.getString(R.string.dev_zh_pushcms_projectNumber);
                leftPostMenuUrl = context.getString(previewMode? R.string.dev_zh_preview_leftpostmenu_url : R.string.dev_zh_leftpostmenu_url);
                settingMenuUrl = context.getString(previewMode? R.string.dev_zh_preview_settingmenu_url : R.string.dev_zh_settingmenu_url);
                ivwUrl = context.getString(R.string.dev_zh_ivw_url);
                mbsDomain = context.getString(R.string.dev_zh_mbs_domain);
                mbkDomain = context.getString(R.string.dev_zh_mbk_domain);
                appsDollarsDomain = context.getString(R.string.dev_appsdollars_domain);
                echequeUploadUrl = context.getString(R.string.dev_echeque_upload_url);
            } else {
                // Third candidate, seven characters long.
                char[] chars6 = new char[7];
                chars6[6] = (char) (0xffff_fd49 ^ 0xffff_fd2e);
                chars6[3] = (char) (chars6[6] ^ 0x00);
                chars6[0] = (char) (chars6[6] ^ 0x14);
                chars6[5] = (char) (chars6[0] ^ 0x1d);
                chars6[4] = (char) (chars6[5] ^ 0x07);
                chars6[2] = (char) (chars6[0] ^ 0x12);
                chars6[1] = (char) (chars6[3] ^ 0x13);
                if (new String(chars6).intern().equals(env)) {

                    jsonDomain = context.getString(previewMode? R.string.staging_preview_json_domain : R.string.staging_json_domain);
                    couponDomain = context.getString(R.string.staging_coupon_domain);
                    pushcmsProjectName = context.getString(R.string.staging_pushcms_projectName);
                    pushcmsProjectNumber = context.getString(R.string.staging_pushcms_projectNumber);
                    authUsername = context.getString(R.string.staging_mbk_auth_challenge_username);
                    authPassword = context.getString(R.string.staging_mbk_auth_challenge_password);
                    pushcmsProjectName = context.getString(R.string.staging_pushcms_projectName);
                    pushcmsProjectNumber = context.getString(R.string.staging_pushcms_projectNumber);
                    leftPostMenuUrl = context.getString(previewMode? R.string.staging_preview_leftpostmenu_url : R.string.staging_leftpostmenu_url);
                    settingMenuUrl = context.getString(previewMode? R.string.staging_preview_settingmenu_url : R.string.staging_settingmenu_url);
                    ivwUrl = context.getString(R.string.staging_ivw_url);
                    mbsDomain = context.getString(R.string.staging_mbs_domain);
                    mbkDomain = context.getString(R.string.staging_mbk_domain);
                    appsDollarsDomain = context.getString(R.string.dev_appsdollars_domain);
                    echequeUploadUrl = context.getString(R.string.dev_echeque_upload_url);
                } else {
                    // Fourth candidate, three characters long, built from a different seed than
                    // the first one.
                    char[] chars5 = new char[3];
                    chars5[1] = (char) (0x76d1 ^ 0x76b8);
                    chars5[0] = (char) (chars5[1] ^ 0x1a);
                    chars5[2] = (char) (chars5[0] ^ 0x07);
                    if (new String(chars5).intern().equals(env)) {

                        jsonDomain = context.getString(previewMode? R.string.sit_preview_json_domain : R.string.sit_json_domain);
                        couponDomain = context.getString(R.string.sit_coupon_domain);
                        pushcmsProjectName = context.getString(R.string.sit_pushcms_projectName);
                        pushcmsProjectNumber = context.getString(R.string.sit_pushcms_projectNumber);
                        authUsername = context.getString(R.string.sit_mbk_auth_challenge_username);
                        authPassword = context.getString(R.string.sit_mbk_auth_challenge_password);
                        pushcmsProjectName = context.getString(R.string.sit_pushcms_projectName);
                        pushcmsProjectNumber = context.getString(R.string.sit_pushcms_projectNumber);
                        leftPostMenuUrl = context.getString(previewMode? R.string.sit_preview_leftpostmenu_url : R.string.sit_leftpostmenu_url);
                        settingMenuUrl = context.getString(previewMode? R.string.sit_preview_settingmenu_url : R.string.sit_settingmenu_url);
                        ivwUrl = context.getString(R.string.sit_ivw_url);
                        mbsDomain = context.getString(R.string.sit_mbs_domain);
                        mbkDomain = context.getString(R.string.sit_mbk_domain);
                        appsDollarsDomain = context.getString(R.string.dev_appsdollars_domain);
                        echequeUploadUrl = context.getString(R.string.sit_echeque_upload_url);
                    } else {
                        // Fifth candidate, also three characters long.
                        char[] chars4 = new char[3];
                        chars4[2] = (char) (0x73f6 ^ 0x7382);
                        chars4[1] = (char) (chars4[2] ^ 0x15);
                        chars4[0] = (char) (chars4[2] ^ 0x01);
                        if (new String(chars4).intern().equals(env)) {

                            jsonDomain = context.getString(previewMode? R.string.uat_preview_json_domain : R.string.uat_json_domain);
                            couponDomain = context.getString(R.string.uat_coupon_domain);
                            pushcmsProjectName = context.getString(R.string.uat_pushcms_projectName);
                            pushcmsProjectNumber = context.getString(R.string.uat_pushcms_projectNumber);
                            authUsername = context.getString(R.string.uat_mbk_auth_challenge_username);
                            authPassword = context.getString(R.string.uat_mbk_auth_challenge_password);
                            pushcmsProjectName = context.getString(R.string.uat_pushcms_projectName);
                            pushcmsProjectNumber = context.getString(R.string.uat_pushcms_projectNumber);
                            leftPostMenuUrl = context.getString(previewMode? R.string.uat_preview_leftpostmenu_url : R.string.uat_leftpostmenu_url);
                            settingMenuUrl = context.getString(previewMode? R.string.uat_preview_settingmenu_url : R.string.uat_settingmenu_url);
                            ivwUrl = context.getString(R.string.uat_ivw_url);
                            mbsDomain = context.getString(R.string.uat_mbs_domain);
                            mbkDomain = context.getString(R.string.uat_mbk_domain);
                            appsDollarsDomain = context.getString(R.string.dev_appsdollars_domain);
                            echequeUploadUrl = context.getString(R.string.uat_echeque_upload_url);
                        } else {
                            // Last candidate, four characters long. No else branch follows, so an
                            // unmatched env falls through and nothing in this chain is assigned.
                            char[] chars3 = new char[4];
                            chars3[3] = (char) (0xffff_9c0e ^ 0xffff_9c6a);
                            chars3[2] = (char) (chars3[3] ^ 0x0b);
                            chars3[1] = (char) (chars3[2] ^ 0x1d);
                            chars3[0] = (char) (chars3[3] ^ 0x14);
                            if (new String(chars3).intern().equals(env)) {

                                // Like the other branches, this uses the preview resource only for
                                // the JSON domain and the two menu URLs.
                                jsonDomain = context.getString(previewMode? R.string.prod_preview_json_domain : R.string.prod_json_domain);
                                couponDomain = context.getString(R.string.prod_coupon_domain);
                                pushcmsProjectName = context.getString(R.string.prod_pushcms_projectName);
                                pushcmsProjectNumber = context.getString(R.string.prod_pushcms_projectNumber);
                                authUsername = context.getString(R.string.prod_mbk_auth_challenge_username);
                                authPassword = context.getString(R.string.prod_mbk_auth_challenge_password);
                                pushcmsProjectName = context.getString(R.string.prod_pushcms_projectName);
                                pushcmsProjectNumber = context.getString(R.string.prod_pushcms_projectNumber);
                                leftPostMenuUrl = context.getString(previewMode? R.string.prod_preview_leftpostmenu_url : R.string.prod_leftpostmenu_url);
                                settingMenuUrl = context.getString(previewMode? R.string.prod_preview_settingmenu_url : R.string.prod_settingmenu_url);
                                ivwUrl = context.getString(R.string.prod_ivw_url);
                                mbsDomain = context.getString(R.string.prod_mbs_domain);
                                mbkDomain = context.getString(R.string.prod_mbk_domain);
                                appsDollarsDomain = context.getString(R.string.prod_appsdollars_domain);
                                echequeUploadUrl = context.getString(R.string.prod_echeque_upload_url);
                            }
                        }
                    }
                }
            }
        }

        // From here on, every call assigns these fields from resources that do not depend on env.
        // They are filled even when no environment branch matched.
        facebookSharePath = context.getString(R.string.facebookshare_default_path);
        defaultFilePath = context.getString(R.string.default_file_path);
        bankId = context.getString(R.string.bank_id);
        appIndex = context.getString(R.string.app_index);
        bankDomain = context.getString(R.string.bank_domain);
        // The resource supplies only the start of the protocol; the rest comes from the eleven
        // built characters below.
        String appCallPrefix = context.getString(R.string.app_call_app_protocol);
        // The seed is slot 1 and slots 6 and 8 come next; slot 8 then feeds most of the remaining
        // slots, so this block must also keep its order.
        char[] chars = new char[11];
        chars[1] = (char) (0x55a7 ^ 0x5588);
        chars[6] = (char) (chars[1] ^ 0x43);
        chars[8] = (char) (chars[6] ^ 0x0d);
        chars[7] = (char) (chars[8] ^ 0x03);
        chars[10] = (char) (chars[8] ^ 0x0a);
        chars[2] = (char) (chars[10] ^ 0x44);
        chars[4] = (char) (chars[8] ^ 0x00);
        chars[0] = (char) (chars[8] ^ 0x5b);
        chars[3] = (char) (chars[1] ^ 0x4c);
        chars[9] = (char) (chars[8] ^ 0x02);
        chars[5] = (char) (chars[9] ^ 0x0f);

        // Plain concatenation with no separator added, so the resource text is directly followed
        // by the suffix.
        appCallAppProtocol = appCallPrefix + new String(chars).intern();

        logPath = context.getString(R.string.log_path);

        loanAppCallApp = context.getString(R.string.loan_appcallapp);
        mortgageAppCallApp = context.getString(R.string.mortgage_appcallapp);

        // This local shadows the static field of the same name, which is why the assignment below
        // qualifies it as AppConfig.seldeliaEnabled. Renaming either one changes which variable is
        // written.
        String seldeliaEnabled = context.getString(R.string.seldelia_enable);
        // The word against which the resource is compared, built with the same slot-by-slot
        // pattern as the keys.
        char[] chars2 = new char[5];
        chars2[2] = (char) (0xfffff0b1 ^ 0xfffff0dd);
        chars2[3] = (char) (chars2[2] ^ 0x1f);
        chars2[1] = (char) (chars2[2] ^ 0x0d);
        chars2[4] = (char) (chars2[3] ^ 0x16);
        chars2[0] = (char) (chars2[2] ^ 0x0a);

        // A negated test. If the resource equals the built word in any letter case,
        // equalsIgnoreCase returns true and the field becomes false; any other text makes it true.
        AppConfig.seldeliaEnabled = !seldeliaEnabled.equalsIgnoreCase(new String(chars2).intern());
        // Read for every env and not only for UAT, so these fields hold whatever the resources
        // contain.
        uatPreLogonUsername = context.getString(R.string.uat_prelogon_username);
        uatPreLogonPassword = context.getString(R.string.uat_prelogon_password);
        uatPostLogonUsername = context.getString(R.string.uat_postlogon_username);
        uatPostLogonPassword = context.getString(R.string.uat_postlogon_password);
        seldeliaUuid = context.getString(R.string.seldelia_uuid);

        // Runs after every field above has been assigned, and on every initialize call, not only
        // the first.
        DataManager.init();
    }

    /**
     * Rebuilds the comparison name on each call and compares it with env. It returns false while
     * env is null, for example before initialize has run.
     */
    public static boolean isProduction() {
        char[] chars = new char[4];
        chars[1] = (char) (0x7006 ^ 0x7074);
        chars[0] = (char) (chars[1] ^ 0x02);
        chars[3] = (char) (chars[1] ^ 0x16);
        chars[2] = (char) (chars[1] ^ 0x1d);
        // The built string is the receiver of equals, so a null env gives false rather than an
        // exception.
        return new String(chars).intern().equals(env);
    }

    /**
     * Same pattern with a three-character name. It is false for a null env.
     */
    public static boolean isDevelopment() {
        char[] chars = new char[3];
        chars[0] = (char) (0x55f4 ^ 0x5581);
        chars[2] = (char) (chars[0] ^ 0x01);
        chars[1] = (char) (chars[2] ^ 0x15);
        return new String(chars).intern().equals(env);
    }

    /**
     * Same pattern with a different three-character name. It is false for a null env.
     */
    public static boolean isSit() {
        char[] chars = new char[3];
        chars[1] = (char) (0xffff_c653 ^ 0xffff_c63a);
        chars[0] = (char) (chars[1] ^ 0x1a);
        chars[2] = (char) (chars[1] ^ 0x1d);
        return new String(chars).intern().equals(env);
    }

    /**
     * Same pattern with a third three-character name. It is false for a null env.
     */
    public static boolean isUat() {
        char[] chars = new char[3];
        chars[1] = (char) (0x5d11 ^ 0x5d74);
        chars[0] = (char) (chars[1] ^ 0x01);
        chars[2] = (char) (chars[0] ^ 0x12);
        return new String(chars).intern().equals(env);
    }

    /**
     * Appends a query part, whose last value depends on the preview mode, to the url.
     * @param url
     * @return String
     */
    public static String buildUrl(String url) {
        // Starts empty, so null or empty input returns "" instead of the original value.
        String queryPart = "";

        // Both null and "" come back as "". A caller that passed null does not get null back.
        if (url == null || "".equals(url)) return queryPart;

        // urls that already contain this part are returned unchanged
        char [] chars = new char[10];
        // Builds the ten-character marker whose presence means the parameter is already there.
        chars[1] = (char) (0xffff_c7eb ^ 0xffff_c798);
        chars[0] = (char) (chars[1] ^ 0x1a);
        chars[5] = (char) (chars[1] ^ 0x05);
        chars[9] = (char) (chars[5] ^ 0x4b);
        chars[3] = (char) (chars[5] ^ 0x04);
        chars[4] = (char) (chars[0] ^ 0x0c);
        chars[2] = (char) (chars[3] ^ 0x22);
        chars[8] = (char) (chars[0] ^ 0x1e);
        chars[6] = (char) (chars[2] ^ 0x39);
        chars[7] = (char) (chars[9] ^ 0x58);
        // A plain substring test anywhere in the URL, so a match in the path or in a fragment also
        // returns the URL unchanged. This check is what stops repeated calls from appending the
        // parameter a second time.
        if (url.contains(new String(chars).intern())) {
            return url;
        }

        // The ten-character parameter text; the one-character flag is appended to it below.
        char [] chars2 = new char[10];
        chars2[2] = (char) (0x3f87 ^ 0x3fd7);
        chars2[4] = (char) (chars2[2] ^ 0x35);
        chars2[8] = (char) (chars2[2] ^ 0x27);
        chars2[3] = (char) (chars2[4] ^ 0x17);
        chars2[9] = (char) (chars2[2] ^ 0x6d);
        chars2[0] = (char) (chars2[4] ^ 0x0c);
        chars2[6] = (char) (chars2[9] ^ 0x54);
        chars2[5] = (char) (chars2[8] ^ 0x01);
        chars2[1] = (char) (chars2[5] ^ 0x05);
        chars2[7] = (char) (chars2[2] ^ 0x35);
        String previewFlag;
        // Picks one of two single-character flags according to previewMode. previewMode only
        // reflects the resource once initialize has run; before that it is false.
        if (previewMode) {
            char[] flagChars = {(char) (0xa2c ^ 0xa1d)};
            previewFlag = new String(flagChars).intern();
        } else {
            char[] flagChars = {(char) (0xffff_9f67 ^ 0xffff_9f57)};
            previewFlag = new String(flagChars).intern();
        }
        // The query part is the built text followed directly by the flag, eleven characters in
        // all.
        queryPart = new StringBuilder().append(new String(chars2).intern()).append(previewFlag).toString();

        // look for a '?' in the last path segment
        int divPos = url.length() - 1;

        // Scans backwards from the last character and stops at the first '/' or '?'. For "a/b?c",
        // divPos starts at 4 ('c'), moves to 3 ('?') and breaks, which selects the query branch.
        // For "a/b" the scan stops at index 1 ('/'). For "abc" it runs past the start to -1.
        while (divPos >= 0 && url.charAt(divPos) != '/') {
            if (url.charAt(divPos) == '?') {
                break;
            }
            divPos = divPos - 1;
        }

        // The divPos check keeps charAt from being called with -1 when the URL has neither
        // character. A '?' in an earlier segment is ignored: in "a?b/c" the scan stops at the '/'
        // at index 3, so the other separator is used.
        if (divPos != -1 && url.charAt(divPos) == '?') {
            char[] separator = {(char) (0x6267 ^ 0x6241)};
            // The last segment already has a query, so the first built separator and then the
            // query part are appended.
            url = new StringBuilder(url).append(new String(separator).intern()).append(queryPart).toString();
        }
        else {
            // There is no query in the last segment, so the other built separator and then the
            // query part are appended.
            char[] separator = {(char) (0x327a ^ 0x3245)};
            url = new StringBuilder(url).append(new String(separator).intern()).append(queryPart).toString();
        }

        // The returned URL is always one separator plus eleven characters longer than the input,
        // unless the marker check returned the input unchanged.
        return url;
    }

    /**
     * Works like buildUrl, but the appended value is the app's version name rather than a preview
     * flag, and the version is read again on every call.
     */
    public static String buildSignedUrl(String url) {
        String queryPart = "";
        // Handles null and empty input the same way buildUrl does: "" comes back in both cases.
        if (url == null || "".equals(url)) return queryPart;
        // urls that already contain this part are returned unchanged
        char [] chars = new char[10];
        // Ten-character marker for this parameter, built from literals different from buildUrl's.
        chars[5] = (char) (0x1120 ^ 0x1152);
        chars[8] = (char) (chars[5] ^ 0x1f);
        chars[6] = (char) (chars[5] ^ 0x3c);
        chars[1] = (char) (chars[5] ^ 0x02);
        chars[3] = (char) (chars[1] ^ 0x26);
        chars[9] = (char) (chars[5] ^ 0x4f);
        chars[0] = (char) (chars[8] ^ 0x0c);
        chars[7] = (char) (chars[1] ^ 0x05);
        chars[2] = (char) (chars[9] ^ 0x4d);
        chars[4] = (char) (chars[2] ^ 0x15);
        // Prevents a second append: a URL that already contains the marker anywhere is returned as
        // is.
        if (url.contains(new String(chars).intern())) {
            return url;
        }

        // Reads the version through Utils.appContext, so that context should be set up before this
        // method is first used.
        String appVer = Utils.getVersionName(Utils.appContext);
        char [] chars2 = new char[10];
        chars2[2] = (char) (0x3e57 ^ 0x3e27);
        chars2[4] = (char) (chars2[2] ^ 0x15);
        chars2[3] = (char) (chars2[2] ^ 0x26);
        chars2[7] = (char) (chars2[4] ^ 0x10);
        chars2[5] = (char) (chars2[7] ^ 0x07);
        chars2[0] = (char) (chars2[5] ^ 0x13);
        chars2[8] = (char) (chars2[4] ^ 0x08);
        chars2[9] = (char) (chars2[8] ^ 0x50);
        chars2[6] = (char) (chars2[8] ^ 0x23);
        chars2[1] = (char) (chars2[6] ^ 0x3e);
        // The built parameter text and the version are joined directly, with nothing in between.
        queryPart = new String(chars2).intern() + appVer;

        // look for a '?' in the last path segment
        int divPos = url.length() - 1;

        // The same backward scan as in buildUrl, with the same results for "a/b?c", "a/b" and
        // "abc".
        while (divPos >= 0 && url.charAt(divPos) != '/') {
            if (url.charAt(divPos) == '?') {
                break;
            }
            divPos = divPos - 1;
        }

        // Chooses the separator in the same two cases as buildUrl, using separators built from
        // different literals.
        if (divPos != -1 && url.charAt(divPos) == '?') {
            char[] separator = {(char) (0x6917 ^ 0x6931)};
            url = new StringBuilder(url).append(new String(separator).intern()).append(queryPart).toString();
        }
        else {
            char[] separator = {(char) (0xffff_e693 ^ 0xffff_e6ac)};
            url = new StringBuilder(url).append(new String(separator).intern()).append(queryPart).toString();
        }

        // Unless the marker returned the URL early, one separator, ten characters and the version
        // text have been added.
        return url;
    }

    /**
     * True when either of the first two keys appears anywhere in url; a null url gives false. A
     * URL containing the first key returns true without the second key being tested.
     */
    public static boolean containsAuthKey(String url) {
        if (url != null) {
            // Uses short-circuit OR, so the fallback key is checked only when the primary key is
            // absent.
            return  url.contains(authKeyPrimary) || url.contains(authKeyFallback);
        }
        return false;
    }

    /**
     * The same substring test, applied to the third key alone. The first two keys are not checked
     * here.
     */
    public static boolean containsAuthKeySecondary(String url) {
        if (url != null) {
            // A null url never reaches contains and falls through to false.
            return  url.contains(authKeySecondary);
        }
        return false;
    }

}
