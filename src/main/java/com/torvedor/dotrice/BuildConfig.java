package com.torvedor.dotrice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torvedor.dotrice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_default";
  public static final int VERSION_CODE = 100400;
  public static final String VERSION_NAME = "1.0.0.4";
}
