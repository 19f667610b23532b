package my.com.elnefen.SSMobileAndroidUtilEngine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "my.com.elnefen.SSMobileAndroidUtilEngine";
  public static final String BUILD_TYPE = "release";
  public static final boolean BUILD_WITH_BOUNCY_CASTLE = false;
  public static final long VERSION_CODE = 30206L;
  public static final String VERSION_NAME = "3.2.6";
}
