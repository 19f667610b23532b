/*
 * Builds SaleSignatureViewModel instances: create wraps a BeepManager provider, and each get call
 * takes a BeepManager from it and hands it to newInstance, which calls the constructor.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale;

import cc.dotdot.ddpay.util.BeepManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SaleSignatureViewModel_Factory implements Factory<SaleSignatureViewModel> {
  private final Provider<BeepManager> beepManagerProvider;

  public SaleSignatureViewModel_Factory(Provider<BeepManager> beepManagerProvider) {
    this.beepManagerProvider = beepManagerProvider;
  }

  @Override
  public SaleSignatureViewModel get() {
    // Nothing is cached, so every call gives a new SaleSignatureViewModel and requests BeepManager
    // again.
    return newInstance(beepManagerProvider.get());
  }

  public static SaleSignatureViewModel_Factory create(Provider<BeepManager> beepManagerProvider) {
    return new SaleSignatureViewModel_Factory(beepManagerProvider);
  }

  /**
   * Takes a ready BeepManager, letting a caller that already has one skip the provider.
   */
  public static SaleSignatureViewModel newInstance(BeepManager beepManager) {
    return new SaleSignatureViewModel(beepManager);
  }
}
