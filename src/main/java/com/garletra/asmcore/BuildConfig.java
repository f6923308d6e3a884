package com.garletra.asmcore;

public final class BuildConfig {

    static {
        final char[] charList = new char[4];
        charList[1] = (char) (0xffffed0e ^ 0xffffed7c);
        charList[0] = (char) (charList[1] ^ 6);
        charList[2] = (char) (charList[1] ^ 7);
        charList[3] = (char) (charList[1] ^ 0x17);

        String value = new String(charList).intern();
        DEBUG = Boolean.parseBoolean(value);
    }

  public static final boolean DEBUG;
  public static final String LIBRARY_PACKAGE_NAME = "com.garletra.asmcore";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
