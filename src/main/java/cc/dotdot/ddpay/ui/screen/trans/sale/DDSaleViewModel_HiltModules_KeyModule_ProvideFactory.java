/*
 * Supplies the DDSaleViewModel key string to Dagger: get and provide both return
 * KeyModule.provide's value, and create returns a single shared factory from InstanceHolder, since
 * the factory keeps no state.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class DDSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DDSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static String provide() {
    // Returns the string unchanged, or throws a NullPointerException if the module method produced
    // null.
    return Preconditions.checkNotNullFromProvides(DDSaleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialized on the first call to instance, so the single factory is created lazily.
   */
  private static final class InstanceHolder {
    private static final DDSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DDSaleViewModel_HiltModules_KeyModule_ProvideFactory();

    static DDSaleViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
