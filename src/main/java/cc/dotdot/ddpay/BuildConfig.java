package cc.dotdot.ddpay;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "cc.dotdot.ddpay";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prodTwGp";

  public static final int VERSION_CODE = 516;

  public static final String VERSION_NAME = "0.5.3-TW";

  public static final String FLAVOR_ENVIRONMENT = "prod";

  public static final String FLAVOR_REGION = "tw";

  public static final String FLAVOR_STORE = "gp";
}
