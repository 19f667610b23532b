/*
 * Assembles AppManagerImpl from six injected collaborators: preferences, the auth and internal
 * repositories, the JWT helper, device status, and a coroutine scope under the IOScope qualifier.
 * The injector passes one provider per collaborator to create. The factory keeps those providers
 * unresolved until get, which asks each one for a value and forwards all six to newInstance.
 * newInstance passes the values positionally, so its parameter order must stay aligned with
 * AppManagerImpl's constructor whenever either one changes.
 */
package cc.dotdot.ddpay.util;

import cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepo;
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepo;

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
public final class AppManagerImpl_Factory implements Factory<AppManagerImpl> {
  // All six providers are held for the factory's lifetime and queried again on each get, never
  // cached here.
  private final Provider<PreferencesUtil> prefProvider;

  private final Provider<DDPayAuthRepo> authRepoProvider;

  private final Provider<DDPayInternalRepo> ddPayInternalRepoProvider;

  private final Provider<JWTUtils> jwtUtilsProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  // The class metadata records the IOScope qualifier, so this provider supplies the scope bound
  // under that qualifier, not an unqualified CoroutineScope.
  private final Provider<CoroutineScope> ioScopeProvider;

  public AppManagerImpl_Factory(Provider<PreferencesUtil> prefProvider,
      Provider<DDPayAuthRepo> authRepoProvider,
      Provider<DDPayInternalRepo> ddPayInternalRepoProvider, Provider<JWTUtils> jwtUtilsProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    this.prefProvider = prefProvider;
    this.authRepoProvider = authRepoProvider;
    this.ddPayInternalRepoProvider = ddPayInternalRepoProvider;
    this.jwtUtilsProvider = jwtUtilsProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public AppManagerImpl get() {
    // Resolves all six providers in declaration order and builds a new AppManagerImpl. If any
    // provider throws, the later ones are not called and no manager is created.
    return newInstance(prefProvider.get(), authRepoProvider.get(), ddPayInternalRepoProvider.get(), jwtUtilsProvider.get(), deviceStatusUtilProvider.get(), ioScopeProvider.get());
  }

  public static AppManagerImpl_Factory create(Provider<PreferencesUtil> prefProvider,
      Provider<DDPayAuthRepo> authRepoProvider,
      Provider<DDPayInternalRepo> ddPayInternalRepoProvider, Provider<JWTUtils> jwtUtilsProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    return new AppManagerImpl_Factory(prefProvider, authRepoProvider, ddPayInternalRepoProvider, jwtUtilsProvider, deviceStatusUtilProvider, ioScopeProvider);
  }

  // Lets callers that already hold the six values build the manager directly, without providers.
  public static AppManagerImpl newInstance(PreferencesUtil pref, DDPayAuthRepo authRepo,
      DDPayInternalRepo ddPayInternalRepo, JWTUtils jwtUtils, DeviceStatusUtil deviceStatusUtil,
      CoroutineScope ioScope) {
    return new AppManagerImpl(pref, authRepo, ddPayInternalRepo, jwtUtils, deviceStatusUtil, ioScope);
  }
}
