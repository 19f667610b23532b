/*
 * Builds SaleViewModel instances from six dependencies: TapManager, BeepManager, ElkLoggerUtil,
 * DeviceStatusUtil, PreferencesRepo and AppManager. This is the same set DDSaleViewModel_Factory
 * uses, without DDPayInternalRepo. create stores one provider per dependency, and get resolves all
 * six and passes them to newInstance, which calls the constructor. Nothing is cached, so each get
 * returns a new ViewModel.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale;

import cc.dotdot.ddpay.repo.preference.PreferencesRepo;
import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.BeepManager;
import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.ElkLoggerUtil;
import cc.dotdot.ddpay.util.tap.TapManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SaleViewModel_Factory implements Factory<SaleViewModel> {
  /**
   * Providers rather than instances are kept, so dependencies are requested only when a ViewModel
   * is built.
   */
  private final Provider<TapManager> tapManagerProvider;

  private final Provider<BeepManager> beepManagerProvider;

  private final Provider<ElkLoggerUtil> elkLoggerUtilProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  private final Provider<PreferencesRepo> preferencesRepositoryProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Arguments are stored as given; no provider is called yet.
   */
  public SaleViewModel_Factory(Provider<TapManager> tapManagerProvider,
      Provider<BeepManager> beepManagerProvider, Provider<ElkLoggerUtil> elkLoggerUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<PreferencesRepo> preferencesRepositoryProvider,
      Provider<AppManager> appManagerProvider) {
    this.tapManagerProvider = tapManagerProvider;
    this.beepManagerProvider = beepManagerProvider;
    this.elkLoggerUtilProvider = elkLoggerUtilProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SaleViewModel get() {
    // Providers are called left to right in constructor order, once each; if one throws, no
    // SaleViewModel is constructed.
    return newInstance(tapManagerProvider.get(), beepManagerProvider.get(), elkLoggerUtilProvider.get(), deviceStatusUtilProvider.get(), preferencesRepositoryProvider.get(), appManagerProvider.get());
  }

  public static SaleViewModel_Factory create(Provider<TapManager> tapManagerProvider,
      Provider<BeepManager> beepManagerProvider, Provider<ElkLoggerUtil> elkLoggerUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<PreferencesRepo> preferencesRepositoryProvider,
      Provider<AppManager> appManagerProvider) {
    return new SaleViewModel_Factory(tapManagerProvider, beepManagerProvider, elkLoggerUtilProvider, deviceStatusUtilProvider, preferencesRepositoryProvider, appManagerProvider);
  }

  /**
   * Takes ready instances, so a caller that already holds all six dependencies can bypass the
   * providers.
   */
  public static SaleViewModel newInstance(TapManager tapManager, BeepManager beepManager,
      ElkLoggerUtil elkLoggerUtil, DeviceStatusUtil deviceStatusUtil,
      PreferencesRepo preferencesRepository, AppManager appManager) {
    // Arguments reach the constructor in the order they were received.
    return new SaleViewModel(tapManager, beepManager, elkLoggerUtil, deviceStatusUtil, preferencesRepository, appManager);
  }
}
