/*
 * Supplies JWTUtilImpl objects that need no dependencies. create returns one shared, stateless
 * factory from InstanceHolder, and get constructs a new JWTUtilImpl on each call.
 */
package cc.dotdot.ddpay.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JWTUtilImpl_Factory implements Factory<JWTUtilImpl> {
  @Override
  public JWTUtilImpl get() {
    return newInstance();
  }

  public static JWTUtilImpl_Factory create() {
    // Always the same factory object, created lazily by the holder on first access.
    return InstanceHolder.instance();
  }

  public static JWTUtilImpl newInstance() {
    return new JWTUtilImpl();
  }

  private static final class InstanceHolder {
    private static final JWTUtilImpl_Factory INSTANCE = new JWTUtilImpl_Factory();

    static JWTUtilImpl_Factory instance() {
      return INSTANCE;
    }
  }
}
