package com.garletra.clientapi;

public final class BuildConfig {

    static {
        final char[] charList = new char[4];
        charList[2] = (char) (0x4555 ^ 0x4520);
        charList[0] = (char) (charList[2] ^ 1);
        charList[1] = (char) (charList[2] ^ 7);
        charList[3] = (char) (charList[0] ^ 0x11);

        String value = new String(charList).intern();
        DEBUG = Boolean.parseBoolean(value);
    }

  public static final boolean DEBUG;
  public static final String LIBRARY_PACKAGE_NAME = "com.garletra.clientapi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
