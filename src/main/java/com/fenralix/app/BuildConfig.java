package com.fenralix.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "spain.noticias.diarios";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "es";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
