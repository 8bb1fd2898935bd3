package com.valredex.tkzl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valredex.tkzl";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2114;
  public static final String VERSION_NAME = "2.1.14";
  public static final String OAK = "YOUR_OAK";
}
