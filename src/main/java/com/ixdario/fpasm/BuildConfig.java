package com.ixdario.fpasm;

public final class BuildConfig {
    public static final boolean DEBUG;
    public static final String LIBRARY_PACKAGE_NAME = "com.ixdario.fpasm";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    static {
        char[] cs = new char[4];
        cs[3] = (char) (0xffffebc2 ^ 0xffffeba7);
        cs[0] = (char) (cs[3] ^ 0x11);
        cs[2] = (char) (cs[3] ^ 0x10);
        cs[1] = (char) (cs[0] ^ 6);
        DEBUG = Boolean.parseBoolean(new String(cs).intern());
    }
}
