package com.belrimex.drink;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belrimex.drink";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 352;
  public static final String VERSION_NAME = "3.5.2";


  public static final boolean LOG_DEBUG = DEBUG;
  public static final String URL_HOST = "https://api.waterapp.example/2/";
}
