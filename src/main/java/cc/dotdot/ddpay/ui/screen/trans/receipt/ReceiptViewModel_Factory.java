/*
 * Builds ReceiptViewModel instances for dependency injection: create wraps a TapManager provider,
 * and each get call asks that provider for a TapManager and passes it to newInstance, which calls
 * the constructor.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt;

import cc.dotdot.ddpay.util.tap.TapManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceiptViewModel_Factory implements Factory<ReceiptViewModel> {
  private final Provider<TapManager> tapManagerProvider;

  public ReceiptViewModel_Factory(Provider<TapManager> tapManagerProvider) {
    this.tapManagerProvider = tapManagerProvider;
  }

  @Override
  public ReceiptViewModel get() {
    // Nothing is cached here, so every call yields a new ReceiptViewModel built with a freshly
    // requested TapManager.
    return newInstance(tapManagerProvider.get());
  }

  public static ReceiptViewModel_Factory create(Provider<TapManager> tapManagerProvider) {
    return new ReceiptViewModel_Factory(tapManagerProvider);
  }

  public static ReceiptViewModel newInstance(TapManager tapManager) {
    return new ReceiptViewModel(tapManager);
  }
}
