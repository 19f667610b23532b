package my.com.elnefen.ssfasstapwrapper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "my.com.elnefen.ssfasstapwrapper";
  public static final String BUILD_TYPE = "release";
}
