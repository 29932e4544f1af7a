package com.seltedor.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.seltedor.app";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APP_API_BASE_URL = "${app.api.base.url}";
  public static final String MEDUSA_BASE_URL = "${medusa.base.url}";
  public static final String RADIO_BASE_URL = "${radio.base.url}";
  public static final String MEDUSA_PUBLISHABLE_KEY = "${medusa.publishable.key}";
}
