package com.yq008.shunshun;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yq008.shunshun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ShunShun";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "1.22.11.26";
  public static final String APP_File_Provider = "com.yq008.shunshun.fileprovider";
}
