package com.ixnerix.tv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnerix.tv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dangbei_apk";
  public static final int VERSION_CODE = 259;
  public static final String VERSION_NAME = "2.5.9";
}
