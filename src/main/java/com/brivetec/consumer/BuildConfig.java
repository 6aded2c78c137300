package com.brivetec.consumer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivetec.consumer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb01";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";

  public static final boolean DEBUG_LOG = false;
}
