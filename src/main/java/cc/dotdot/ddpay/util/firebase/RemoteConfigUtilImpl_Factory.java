/*
 * Dagger factory for RemoteConfigUtilImpl with no dependencies. create() reuses one factory held
 * in a nested class, and each get() builds a new RemoteConfigUtilImpl via newInstance().
 */
package cc.dotdot.ddpay.util.firebase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemoteConfigUtilImpl_Factory implements Factory<RemoteConfigUtilImpl> {
  @Override
  public RemoteConfigUtilImpl get() {
    // There is no scope metadata, so nothing here keeps the built object between calls.
    return newInstance();
  }

  public static RemoteConfigUtilImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteConfigUtilImpl newInstance() {
    return new RemoteConfigUtilImpl();
  }

  private static final class InstanceHolder {
    private static final RemoteConfigUtilImpl_Factory INSTANCE = new RemoteConfigUtilImpl_Factory();
  }
}
