/*
 * Supplies FixedQRViewModel instances as a Dagger Factory. It is built once through create or the
 * constructor with providers for the app manager, QR code helper and beep manager, and it stores
 * them unresolved. Each get() then asks every provider for a value and passes the three to
 * newInstance, which invokes the view model constructor.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr;

import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.BeepManager;
import cc.dotdot.ddpay.util.QRCodeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FixedQRViewModel_Factory implements Factory<FixedQRViewModel> {
  /**
   * Not read until get(), so the dependency is resolved per request rather than when the factory
   * is built.
   */
  private final Provider<AppManager> appManagerProvider;

  private final Provider<QRCodeUtils> qrCodeUtilsProvider;

  private final Provider<BeepManager> beepManagerProvider;

  public FixedQRViewModel_Factory(Provider<AppManager> appManagerProvider,
      Provider<QRCodeUtils> qrCodeUtilsProvider, Provider<BeepManager> beepManagerProvider) {
    this.appManagerProvider = appManagerProvider;
    this.qrCodeUtilsProvider = qrCodeUtilsProvider;
    this.beepManagerProvider = beepManagerProvider;
  }

  @Override
  public FixedQRViewModel get() {
    return newInstance(appManagerProvider.get(), qrCodeUtilsProvider.get(), beepManagerProvider.get());
  }

  public static FixedQRViewModel_Factory create(Provider<AppManager> appManagerProvider,
      Provider<QRCodeUtils> qrCodeUtilsProvider, Provider<BeepManager> beepManagerProvider) {
    return new FixedQRViewModel_Factory(appManagerProvider, qrCodeUtilsProvider, beepManagerProvider);
  }

  public static FixedQRViewModel newInstance(AppManager appManager, QRCodeUtils qrCodeUtils,
      BeepManager beepManager) {
    return new FixedQRViewModel(appManager, qrCodeUtils, beepManager);
  }
}
