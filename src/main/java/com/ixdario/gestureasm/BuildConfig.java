package com.ixdario.gestureasm;

public final class BuildConfig {
    public static final boolean DEBUG;
    public static final String LIBRARY_PACKAGE_NAME = "com.ixdario.gestureasm";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.0.22";

    static {
        char[] cs = new char[4];
        cs[0] = (char) (0xffffe147 ^ 0xffffe133);
        cs[1] = (char) (cs[0] ^ 6);
        cs[2] = (char) (cs[1] ^ 7);
        cs[3] = (char) (cs[0] ^ 0x11);
        DEBUG = Boolean.parseBoolean(new String(cs).intern());
    }
}
