/*
 * Dagger factory for DDPayHmacUtil, which has a no-argument constructor. create() returns a single
 * shared factory, and get() delegates to newInstance() for a new object.
 */
package cc.dotdot.ddpay.util.cipher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DDPayHmacUtil_Factory implements Factory<DDPayHmacUtil> {
  @Override
  public DDPayHmacUtil get() {
    return newInstance();
  }

  public static DDPayHmacUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DDPayHmacUtil newInstance() {
    return new DDPayHmacUtil();
  }

  /**
   * JVM class initialization creates this one instance on first use.
   */
  private static final class InstanceHolder {
    private static final DDPayHmacUtil_Factory INSTANCE = new DDPayHmacUtil_Factory();
  }
}
