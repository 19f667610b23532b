/*
 * Dagger factory for AESUtil, which takes no constructor arguments. create() hands out one shared
 * factory, while get() and newInstance() build a fresh AESUtil on each call.
 */
package cc.dotdot.ddpay.util.cipher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AESUtil_Factory implements Factory<AESUtil> {
  @Override
  public AESUtil get() {
    return newInstance();
  }

  public static AESUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AESUtil newInstance() {
    return new AESUtil();
  }

  /**
   * Lazily initialized on the first create() call.
   */
  private static final class InstanceHolder {
    private static final AESUtil_Factory INSTANCE = new AESUtil_Factory();
  }
}
