/*
 * Dagger factory for QRCodeUtilImpl, which needs no dependencies, so one shared factory instance
 * serves every caller of create().
 */
package cc.dotdot.ddpay.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QRCodeUtilImpl_Factory implements Factory<QRCodeUtilImpl> {
  @Override
  public QRCodeUtilImpl get() {
    return newInstance();
  }

  public static QRCodeUtilImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QRCodeUtilImpl newInstance() {
    return new QRCodeUtilImpl();
  }

  /**
   * This holder defers creating the shared factory until create() first touches it; the JVM
   * initializes it exactly once.
   */
  private static final class InstanceHolder {
    private static final QRCodeUtilImpl_Factory INSTANCE = new QRCodeUtilImpl_Factory();
  }
}
