/*
 * Supplies ReceiptWebViewModel instances as a Dagger Factory. It keeps the providers for the
 * remote config helper and the device status helper that were given to create or the constructor.
 * On each get() it asks both for a value and passes them in that order to newInstance, which calls
 * the view model constructor.
 */
package cc.dotdot.ddpay.ui.screen.idoo;

import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceiptWebViewModel_Factory implements Factory<ReceiptWebViewModel> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  public ReceiptWebViewModel_Factory(Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
  }

  @Override
  public ReceiptWebViewModel get() {
    // Each call yields a new view model; the argument order must follow the constructor, remote
    // config first, then device status.
    return newInstance(remoteConfigUtilProvider.get(), deviceStatusUtilProvider.get());
  }

  public static ReceiptWebViewModel_Factory create(Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
    return new ReceiptWebViewModel_Factory(remoteConfigUtilProvider, deviceStatusUtilProvider);
  }

  public static ReceiptWebViewModel newInstance(RemoteConfigUtil remoteConfigUtil,
      DeviceStatusUtil deviceStatusUtil) {
    return new ReceiptWebViewModel(remoteConfigUtil, deviceStatusUtil);
  }
}
