package com.ixdario.authKernel;

public final class BuildConfig {
  public static final boolean DEBUG;

  static {
    char[] cs = new char[4];
    cs[3] = (char) (0xffffdb8d ^ 0xffffdbe8);
    cs[0] = (char) (cs[3] ^ 0x11);
    cs[1] = (char) (cs[0] ^ 6);
    cs[2] = (char) (cs[0] ^ 1);
    DEBUG = Boolean.parseBoolean(new String(cs).intern());
  }

  public static final String LIBRARY_PACKAGE_NAME = "com.ixdario.authKernel";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.0.22";
  public static final int VERSION_CODE = 1;
}
