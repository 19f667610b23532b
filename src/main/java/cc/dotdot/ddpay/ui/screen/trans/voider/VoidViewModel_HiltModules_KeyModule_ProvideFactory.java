/*
 * Exposes the VoidViewModel key string as an injectable value by calling
 * KeyModule.provideViewModelKey. Because the factory carries no fields, create returns a single
 * shared instance held in InstanceHolder.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VoidViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static VoidViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every create call returns the same factory object, since there is nothing per-instance to
    // configure.
    return InstanceHolder.instance();
  }

  public static String provideKey() {
    // Fails immediately if the module method returns null, so a null key is never handed on.
    return Preconditions.checkNotNullFromProvides(VoidViewModel_HiltModules.KeyModule.provideViewModelKey());
  }

  // The holder class is initialized on first use of instance(), which builds INSTANCE lazily and
  // exactly once.
  private static final class InstanceHolder {
    private static final VoidViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoidViewModel_HiltModules_KeyModule_ProvideFactory();

    static VoidViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
