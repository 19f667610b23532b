/*
 * Wraps KeyModule.provide as a Dagger Factory of the view model's key string, sharing one
 * stateless instance among all callers of create.
 */
package cc.dotdot.ddpay.ui.screen.ddqr;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DQRViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DQRViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws a NullPointerException if the module method returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(DQRViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded by the JVM only on the first getInstance call, which builds the single instance without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final DQRViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DQRViewModel_HiltModules_KeyModule_ProvideFactory();

    static DQRViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
