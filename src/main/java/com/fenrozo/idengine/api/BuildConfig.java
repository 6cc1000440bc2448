package com.fenrozo.idengine.api;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.fenrozo.idengine.api";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 195;
  public static final String VERSION_NAME = "1.7.3";
}
