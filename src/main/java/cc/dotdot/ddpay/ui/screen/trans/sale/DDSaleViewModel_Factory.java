/*
 * Builds DDSaleViewModel instances from seven dependencies. create stores one provider each for
 * TapManager, BeepManager, ElkLoggerUtil, DeviceStatusUtil, DDPayInternalRepo, PreferencesRepo and
 * AppManager. get resolves all seven and passes them to newInstance, which calls the constructor.
 * The factory keeps no other state and caches nothing, so each get returns a new ViewModel.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale;

import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepo;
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
public final class DDSaleViewModel_Factory implements Factory<DDSaleViewModel> {
  /**
   * Providers are held instead of instances, so each dependency is requested only when a ViewModel
   * is actually built.
   */
  private final Provider<TapManager> tapManagerProvider;

  private final Provider<BeepManager> beepManagerProvider;

  private final Provider<ElkLoggerUtil> elkLoggerUtilProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  private final Provider<DDPayInternalRepo> ddPayInternalRepoProvider;

  private final Provider<PreferencesRepo> preferencesRepositoryProvider;

  private final Provider<AppManager> appManagerProvider;

  /**
   * Each argument is stored unchanged; no provider is called here, so no dependency is created
   * until get runs.
   */
  public DDSaleViewModel_Factory(Provider<TapManager> tapManagerProvider,
      Provider<BeepManager> beepManagerProvider, Provider<ElkLoggerUtil> elkLoggerUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<DDPayInternalRepo> ddPayInternalRepoProvider,
      Provider<PreferencesRepo> preferencesRepositoryProvider,
      Provider<AppManager> appManagerProvider) {
    this.tapManagerProvider = tapManagerProvider;
    this.beepManagerProvider = beepManagerProvider;
    this.elkLoggerUtilProvider = elkLoggerUtilProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
    this.ddPayInternalRepoProvider = ddPayInternalRepoProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public DDSaleViewModel get() {
    // Providers are called left to right in constructor order, once each, before the ViewModel
    // exists; if any of them throws, no DDSaleViewModel is built.
    return newInstance(tapManagerProvider.get(), beepManagerProvider.get(), elkLoggerUtilProvider.get(), deviceStatusUtilProvider.get(), ddPayInternalRepoProvider.get(), preferencesRepositoryProvider.get(), appManagerProvider.get());
  }

  public static DDSaleViewModel_Factory create(Provider<TapManager> tapManagerProvider,
      Provider<BeepManager> beepManagerProvider, Provider<ElkLoggerUtil> elkLoggerUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<DDPayInternalRepo> ddPayInternalRepoProvider,
      Provider<PreferencesRepo> preferencesRepositoryProvider,
      Provider<AppManager> appManagerProvider) {
    return new DDSaleViewModel_Factory(tapManagerProvider, beepManagerProvider, elkLoggerUtilProvider, deviceStatusUtilProvider, ddPayInternalRepoProvider, preferencesRepositoryProvider, appManagerProvider);
  }

  /**
   * Takes ready instances, so a caller that already holds all seven dependencies can bypass the
   * providers.
   */
  public static DDSaleViewModel newInstance(TapManager tapManager, BeepManager beepManager,
      ElkLoggerUtil elkLoggerUtil, DeviceStatusUtil deviceStatusUtil,
      DDPayInternalRepo ddPayInternalRepo, PreferencesRepo preferencesRepository,
      AppManager appManager) {
    // Arguments reach the constructor in the same order they were received.
    return new DDSaleViewModel(tapManager, beepManager, elkLoggerUtil, deviceStatusUtil, ddPayInternalRepo, preferencesRepository, appManager);
  }
}
