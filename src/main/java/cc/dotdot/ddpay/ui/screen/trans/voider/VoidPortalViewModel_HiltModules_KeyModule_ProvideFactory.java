/*
 * Supplies the VoidPortalViewModel key string as an injectable value by delegating to
 * KeyModule.provideViewModelKey. The factory holds no state, so create hands out one shared
 * instance from InstanceHolder instead of allocating a new factory.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static String provideKey() {
    // Throws if the module method returns null, so callers of provideKey and get never receive a
    // null key.
    return Preconditions.checkNotNullFromProvides(VoidPortalViewModel_HiltModules.KeyModule.provideViewModelKey());
  }

  /**
   * Lazy holder: the JVM initializes INSTANCE the first time instance() is reached, and class
   * initialization guarantees it is built only once, even across threads.
   */
  private static final class InstanceHolder {
    @SuppressWarnings("all")
    private static final VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory();

    static VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
