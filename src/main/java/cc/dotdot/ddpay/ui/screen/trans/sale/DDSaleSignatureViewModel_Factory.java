/*
 * Builds DDSaleSignatureViewModel instances: create wraps a BeepManager provider, and each get
 * call takes a BeepManager from it and passes it to newInstance, which calls the constructor.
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
public final class DDSaleSignatureViewModel_Factory implements Factory<DDSaleSignatureViewModel> {
  private final Provider<BeepManager> beepManagerProvider;

  public DDSaleSignatureViewModel_Factory(Provider<BeepManager> beepManagerProvider) {
    this.beepManagerProvider = beepManagerProvider;
  }

  @Override
  public DDSaleSignatureViewModel get() {
    // Nothing is cached, so each call produces a new DDSaleSignatureViewModel and requests a
    // BeepManager again.
    return newInstance(beepManagerProvider.get());
  }

  public static DDSaleSignatureViewModel_Factory create(
      Provider<BeepManager> beepManagerProvider) {
    return new DDSaleSignatureViewModel_Factory(beepManagerProvider);
  }

  /**
   * Takes a ready BeepManager, so a caller that already has one can skip the provider.
   */
  public static DDSaleSignatureViewModel newInstance(BeepManager beepManager) {
    return new DDSaleSignatureViewModel(beepManager);
  }
}
