package com.garletra.asmapi;

public final class BuildConfig {

    static {
        final char[] charList = new char[4];
        charList[3] = (char) (0xffff9290 ^ 0xffff92f5);
        charList[2] = (char) (charList[3] ^ 0x10);
        charList[1] = (char) (charList[3] ^ 0x17);
        charList[0] = (char) (charList[3] ^ 0x11);

        String value = new String(charList).intern();
        DEBUG = Boolean.parseBoolean(value);
    }

  public static final boolean DEBUG;
  public static final String LIBRARY_PACKAGE_NAME = "com.garletra.asmapi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
