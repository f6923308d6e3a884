/*
 * Carries options for a request: a client location and a matcher UI held per instance, plus three
 * boolean flags held in static fields and so shared by every instance. The location and UI setters
 * return the same object so calls can be chained, and clone makes a shallow copy that shares those
 * two references. toString reports the current location, the UI and all three flags as one line of
 * labelled text.
 */
package com.ixdario.appsdk.commlib.api;

public class FidoParam implements Cloneable {

    private IAppSDK.ClientLocation mLocation = null;
    private MatcherUI mMatcherUI = null;
    /**
     * Static, so shared by every instance; the instance methods setUseSysFinger and isUseSysFinger
     * read and write this same field.
     */
    private static boolean isUseSysFinger;
    private static boolean isUseService;
    private static boolean isCheckroot;


    public static boolean isIsCheckroot() {
        return isCheckroot;
    }

    public static boolean isIsUseService() {
        return isUseService;
    }

    public static boolean isIsUseSysFinger() {
        return isUseSysFinger;
    }

    public static void setIsCheckroot(boolean isCheckroot) {
        FidoParam.isCheckroot = isCheckroot;
    }

    public static void setIsUseService(boolean paramIsUseService) {
        isUseService = paramIsUseService;
    }

    public static void setIsUseSysFinger(boolean paramIsUseSysFinger) {
        isUseSysFinger = paramIsUseSysFinger;
    }

    /**
     * Object.clone copies the two instance fields by reference, so the copy and the original share
     * one ClientLocation and one MatcherUI, and changing that MatcherUI through either object
     * changes both. Because the class implements Cloneable, the declared exception is not thrown
     * here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public IAppSDK.ClientLocation getLocation() {
        return mLocation;
    }


    public MatcherUI getUi() {
        return mMatcherUI;
    }

    public boolean isUseSysFinger() {
        return isUseSysFinger;
    }

    public FidoParam setLocation(IAppSDK.ClientLocation location) {
        this.mLocation = location;
        return this;
    }

    public FidoParam setUi(MatcherUI ui) {
        this.mMatcherUI = ui;
        return this;
    }

    /**
     * Although it is an instance method that returns this for chaining, it writes the static flag,
     * so calling it on one object changes the value for every FidoParam.
     */
    public FidoParam setUseSysFinger(boolean useSysFinger) {
        isUseSysFinger = useSysFinger;
        return this;
    }

    @Override
    public String toString() {
        // Each label is rebuilt on every call from a character array whose entries come by XOR
        // from one constant and from entries set earlier, so the order of the assignments matters.
        char[] chars = new char[19];
        chars[9] = (char) (0xffffe4f8 ^ 0xffffe483);
        chars[7] = (char) (chars[9] ^ 0x1a);
        chars[12] = (char) (chars[9] ^ 0x18);
        chars[6] = (char) (chars[9] ^ 9);
        chars[3] = (char) (chars[7] ^ 0xe);
        chars[1] = (char) (chars[9] ^ 0x12);
        chars[13] = (char) (chars[1] ^ 8);
        chars[16] = (char) (chars[12] ^ 0xc);
        chars[11] = (char) (chars[6] ^ 0x1d);
        chars[17] = (char) (chars[6] ^ 0x1c);
        chars[4] = (char) (chars[6] ^ 0x22);
        chars[15] = (char) (chars[16] ^ 6);
        chars[10] = (char) (chars[16] ^ 3);
        chars[0] = (char) (chars[13] ^ 0x27);
        chars[18] = (char) (chars[10] ^ 0x51);
        chars[14] = (char) (chars[10] ^ 0x18);
        chars[8] = (char) (chars[0] ^ 0x2b);
        chars[5] = (char) (chars[4] ^ 0x31);
        chars[2] = (char) (chars[4] ^ 0x34);
        String part1 = new String(chars).intern();
        // String.valueOf turns a null location into the text null instead of throwing, so toString
        // works on a fresh object.
        String locationText = String.valueOf(mLocation);
        char[] chars1 = new char[5];
        chars1[0] = (char) (0xffffe9b8 ^ 0xffffe994);
        chars1[1] = (char) (chars1[0] ^ 0xc);
        chars1[4] = (char) (chars1[1] ^ 0x1d);
        chars1[3] = (char) (chars1[4] ^ 0x54);
        chars1[2] = (char) (chars1[4] ^ 0x48);
        String part2 = new String(chars1).intern();
        String uiText = String.valueOf(mMatcherUI);
        char[] chars2 = new char[17];
        chars2[1] = (char) (0xffffa863 ^ 0xffffa843);
        chars2[8] = (char) (chars2[1] ^ 0x59);
        chars2[13] = (char) (chars2[8] ^ 0x1e);
        chars2[4] = (char) (chars2[1] ^ 0x75);
        chars2[10] = (char) (chars2[8] ^ 0x3f);
        chars2[12] = (char) (chars2[4] ^ 0x3b);
        chars2[11] = (char) (chars2[4] ^ 0x3c);
        chars2[6] = (char) (chars2[12] ^ 0xb);
        chars2[15] = (char) (chars2[13] ^ 0x15);
        chars2[0] = (char) (chars2[12] ^ 0x42);
        chars2[2] = (char) (chars2[6] ^ 0xc);
        chars2[14] = (char) (chars2[6] ^ 0);
        chars2[7] = (char) (chars2[11] ^ 0x3a);
        chars2[3] = (char) (chars2[10] ^ 0x35);
        chars2[5] = (char) (chars2[10] ^ 0x35);
        chars2[9] = (char) (chars2[8] ^ 0xa);
        chars2[16] = (char) (chars2[5] ^ 0x4e);
        String part3 = new String(chars2).intern();
        // The three flags are read from the shared static fields, so the output shows the current
        // process-wide values, not values captured when this object was made.
        boolean useSysFinger = isUseSysFinger;
        char[] chars3 = new char[15];
        chars3[11] = (char) (0x3791 ^ 0x37f8);
        chars3[12] = (char) (chars3[11] ^ 0xa);
        chars3[7] = (char) (chars3[11] ^ 0x3a);
        chars3[1] = (char) (chars3[11] ^ 0x49);
        chars3[8] = (char) (chars3[7] ^ 0x36);
        chars3[10] = (char) (chars3[8] ^ 0x13);
        chars3[9] = (char) (chars3[10] ^ 4);
        chars3[14] = (char) (chars3[1] ^ 0x1d);
        chars3[4] = (char) (chars3[12] ^ 0x36);
        chars3[2] = (char) (chars3[11] ^ 0);
        chars3[5] = (char) (chars3[9] ^ 1);
        chars3[13] = (char) (chars3[8] ^ 0);
        chars3[0] = (char) (chars3[7] ^ 0x7f);
        chars3[3] = (char) (chars3[13] ^ 0x16);
        chars3[6] = (char) (chars3[7] ^ 0x36);
        String part4 = new String(chars3).intern();
        boolean useService = isUseService;
        char[] chars4 = new char[14];
        chars4[7] = (char) (0xffffdd4c ^ 0xffffdd2f);
        chars4[13] = (char) (chars4[7] ^ 0x5e);
        chars4[3] = (char) (chars4[13] ^ 0x4e);
        chars4[10] = (char) (chars4[7] ^ 0xc);
        chars4[8] = (char) (chars4[10] ^ 4);
        chars4[5] = (char) (chars4[3] ^ 0x1b);
        chars4[6] = (char) (chars4[10] ^ 0xa);
        chars4[9] = (char) (chars4[13] ^ 0x4f);
        chars4[11] = (char) (chars4[6] ^ 0xa);
        chars4[0] = (char) (chars4[5] ^ 0x44);
        chars4[12] = (char) (chars4[11] ^ 0x1b);
        chars4[1] = (char) (chars4[0] ^ 0xc);
        chars4[4] = (char) (chars4[6] ^ 0x26);
        chars4[2] = (char) (chars4[1] ^ 0x49);
        // Result order: label, location, label, UI, label, system-finger flag, label, service
        // flag, label, root-check flag, then a closing brace.
        return part1 + locationText + part2 + uiText + part3 + useSysFinger + part4 + useService
                + new String(chars4).intern() + isCheckroot + "}";
    }
}
