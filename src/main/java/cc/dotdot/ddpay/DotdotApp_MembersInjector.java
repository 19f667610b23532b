/*
 * Sets the app class's activityLifecycleManager field from a provider. injectMembers pulls one
 * value per call and passes it to a static setter, which can also be called directly with any
 * instance.
 */
package cc.dotdot.ddpay;

import cc.dotdot.ddpay.util.ActivityLifecycleManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DotdotApp_MembersInjector implements MembersInjector<DotdotApp> {
  private final Provider<ActivityLifecycleManager> lifecycleManagerProvider;

  public DotdotApp_MembersInjector(
      Provider<ActivityLifecycleManager> lifecycleManagerProvider) {
    this.lifecycleManagerProvider = lifecycleManagerProvider;
  }

  public static MembersInjector<DotdotApp> create(
      Provider<ActivityLifecycleManager> lifecycleManagerProvider) {
    return new DotdotApp_MembersInjector(lifecycleManagerProvider);
  }

  @Override
  public void injectMembers(DotdotApp instance) {
    // Whether get() returns a shared or a fresh manager depends on how the provider's binding is
    // scoped.
    injectActivityLifecycleManager(instance, lifecycleManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field cannot be private; the annotation records which field
   * this setter targets.
   */
  @InjectedFieldSignature("cc.dotdot.ddpay.DotdotApp.activityLifecycleManager")
  public static void injectActivityLifecycleManager(DotdotApp instance,
      ActivityLifecycleManager activityLifecycleManager) {
    instance.activityLifecycleManager = activityLifecycleManager;
  }
}
