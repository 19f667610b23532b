/*
 * Supplies the ReceiptViewModel key string to Dagger: get and provide both return the value of
 * KeyModule.provide, and create hands out one shared factory from InstanceHolder, since the
 * factory keeps no state.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ReceiptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReceiptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static String provide() {
    // checkNotNullFromProvides returns the string unchanged, or throws a NullPointerException if
    // the module method returned null.
    return Preconditions.checkNotNullFromProvides(ReceiptViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized on the first call to instance, so the single factory is
   * created lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ReceiptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReceiptViewModel_HiltModules_KeyModule_ProvideFactory();

    static ReceiptViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
