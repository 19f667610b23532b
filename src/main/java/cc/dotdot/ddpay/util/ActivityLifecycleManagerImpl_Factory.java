/*
 * Builds ActivityLifecycleManagerImpl objects, which take no dependencies. With no fields to hold,
 * create returns one shared factory instance, while get still constructs a new manager on every
 * call.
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
public final class ActivityLifecycleManagerImpl_Factory implements Factory<ActivityLifecycleManagerImpl> {
  @Override
  public ActivityLifecycleManagerImpl get() {
    return newInstance();
  }

  public static ActivityLifecycleManagerImpl_Factory create() {
    // Hands out the holder's single instance instead of a new factory.
    return InstanceHolder.instance();
  }

  public static ActivityLifecycleManagerImpl newInstance() {
    return new ActivityLifecycleManagerImpl();
  }

  // Defers creating INSTANCE until instance() is first reached and relies on JVM class
  // initialization for one thread-safe construction.
  private static final class InstanceHolder {
    private static final ActivityLifecycleManagerImpl_Factory INSTANCE = new ActivityLifecycleManagerImpl_Factory();

    static ActivityLifecycleManagerImpl_Factory instance() {
      return INSTANCE;
    }
  }
}
