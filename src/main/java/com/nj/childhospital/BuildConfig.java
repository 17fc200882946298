package com.nj.childhospital;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.childhospital.app.jszlyy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shengzhongliu";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "6.1";
  public static final String BaseURL = "http://www.hospital-app.example:9001/";
  public static final String DEF_HOS_ID = "8";
  public static final boolean LOG_DEBUG = false;
  public static final String TNServerMode = "00";
}
