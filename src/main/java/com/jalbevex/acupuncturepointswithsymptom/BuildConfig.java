package com.jalbevex.acupuncturepointswithsymptom;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.jalbevex.acupuncturepointswithsymptom";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 38;

  public static final String VERSION_NAME = "1.11";
}
