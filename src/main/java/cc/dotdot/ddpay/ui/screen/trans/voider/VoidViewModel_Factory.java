/*
 * Creates VoidViewModel instances from three providers: a TapManager, a TapSDKOutcomeDao and a
 * DeviceStatusUtil. The injector gets the factory through create. Each get call then resolves all
 * three providers at that moment and passes the results to newInstance, which forwards them
 * positionally in the constructor's order.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider;

import cc.dotdot.ddpay.dao.TapSDKOutcomeDao;
import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.tap.TapManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VoidViewModel_Factory implements Factory<VoidViewModel> {
  // The providers are stored unresolved, so no dependency is built until get runs.
  private final Provider<TapManager> tapManagerProvider;

  private final Provider<TapSDKOutcomeDao> daoProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  public VoidViewModel_Factory(Provider<TapManager> tapManagerProvider,
      Provider<TapSDKOutcomeDao> daoProvider, Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
    this.tapManagerProvider = tapManagerProvider;
    this.daoProvider = daoProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
  }

  @Override
  public VoidViewModel get() {
    // Arguments are evaluated left to right: TapManager first, then the DAO, then
    // DeviceStatusUtil. If an earlier provider throws, the later ones are never asked and no view
    // model is created.
    return newInstance(tapManagerProvider.get(), daoProvider.get(), deviceStatusUtilProvider.get());
  }

  public static VoidViewModel_Factory create(Provider<TapManager> tapManagerProvider,
      Provider<TapSDKOutcomeDao> daoProvider, Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
    return new VoidViewModel_Factory(tapManagerProvider, daoProvider, deviceStatusUtilProvider);
  }

  // Static entry point that bypasses the providers, letting callers build the view model from
  // values they already hold.
  public static VoidViewModel newInstance(TapManager tapManager, TapSDKOutcomeDao dao,
      DeviceStatusUtil deviceStatusUtil) {
    return new VoidViewModel(tapManager, dao, deviceStatusUtil);
  }
}
