/*
 * Supplies the DDSaleSignatureViewModel key string to Dagger: get and provide both return
 * KeyModule.provide's value, and create returns one shared, stateless factory kept in
 * InstanceHolder.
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
public final class DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static String provide() {
    // checkNotNullFromProvides returns the string as is, or throws a NullPointerException if the
    // module method returned null.
    return Preconditions.checkNotNullFromProvides(DDSaleSignatureViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialized only on the first call to instance, so the one factory instance is
   * created lazily.
   */
  private static final class InstanceHolder {
    private static final DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory();

    static DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
