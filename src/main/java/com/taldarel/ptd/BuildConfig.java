package com.taldarel.ptd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sampleapps.clientapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "customappsmaster";
  public static final int VERSION_CODE = 217;
  public static final String VERSION_NAME = "SAMPLE COACHING 12.8.0";
}
