/*
 * Builds IDooWebViewClient from four providers: a RemoteConfigUtil, an AppManager, a coroutine
 * scope under the IOScope qualifier, and a DeviceStatusUtil. The injector obtains the factory
 * through create and keeps it for later use. Each get resolves the four providers in that order
 * and passes the values to newInstance, which forwards them positionally to the client's
 * constructor. The parameter order in the constructor, create and newInstance must match one
 * another and the client's constructor.
 */
package cc.dotdot.ddpay.util;

import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.ScopeModule.IOScope")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IDooWebViewClient_Factory implements Factory<IDooWebViewClient> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  // Typed as the AppManager interface rather than AppManagerImpl, so whichever implementation is
  // bound to AppManager is injected here.
  private final Provider<AppManager> appManagerProvider;

  // The metadata's IOScope qualifier applies to this scope, which therefore comes from the binding
  // under that qualifier.
  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  public IDooWebViewClient_Factory(Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<AppManager> appManagerProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.appManagerProvider = appManagerProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
  }

  @Override
  public IDooWebViewClient get() {
    // Each call resolves all four providers left to right and constructs a new client. A failure
    // in one provider means the later ones are not asked.
    return newInstance(remoteConfigUtilProvider.get(), appManagerProvider.get(), ioScopeProvider.get(), deviceStatusUtilProvider.get());
  }

  public static IDooWebViewClient_Factory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider, Provider<AppManager> appManagerProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
    return new IDooWebViewClient_Factory(remoteConfigUtilProvider, appManagerProvider, ioScopeProvider, deviceStatusUtilProvider);
  }

  // Builds the client directly from already-resolved values, skipping the providers.
  public static IDooWebViewClient newInstance(RemoteConfigUtil remoteConfigUtil,
      AppManager appManager, CoroutineScope ioScope, DeviceStatusUtil deviceStatusUtil) {
    return new IDooWebViewClient(remoteConfigUtil, appManager, ioScope, deviceStatusUtil);
  }
}
