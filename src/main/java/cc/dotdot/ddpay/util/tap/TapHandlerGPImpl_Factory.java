/*
 * Dagger factory that builds TapHandlerGPImpl from seven providers: a coroutine scope, the tap
 * repository, remote config, the logger, AppManager, the activity lifecycle manager and
 * preferences. The constructor stores the providers, get() resolves all seven in constructor
 * order, and newInstance passes them positionally, so the three argument lists must stay aligned.
 * The auth interceptor factory passes the AppManager provider itself, but this one resolves
 * AppManager before construction, so building the handler needs a fully built AppManager.
 */
package cc.dotdot.ddpay.util.tap;

import cc.dotdot.ddpay.repo.tap.TapHandlerGPRepo;
import cc.dotdot.ddpay.util.ActivityLifecycleManager;
import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.ElkLoggerUtil;
import cc.dotdot.ddpay.util.PreferencesUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * IOScope is the one qualifier recorded for the injected parameters. No scope is recorded, so each
 * get() builds a new handler.
 */
@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.ScopeModule.IOScope")
@DaggerGenerated
public final class TapHandlerGPImpl_Factory implements Factory<TapHandlerGPImpl> {
  /**
   * Supplies the CoroutineScope handed to the handler. The providers are kept rather than their
   * values, so nothing is resolved until get().
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<TapHandlerGPRepo> repoProvider;

  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<ElkLoggerUtil> elkLoggerUtilProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ActivityLifecycleManager> activityLifecycleManagerProvider;

  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public TapHandlerGPImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<TapHandlerGPRepo> repoProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<ElkLoggerUtil> elkLoggerUtilProvider, Provider<AppManager> appManagerProvider,
      Provider<ActivityLifecycleManager> activityLifecycleManagerProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    this.scopeProvider = scopeProvider;
    this.repoProvider = repoProvider;
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.elkLoggerUtilProvider = elkLoggerUtilProvider;
    this.appManagerProvider = appManagerProvider;
    this.activityLifecycleManagerProvider = activityLifecycleManagerProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public TapHandlerGPImpl get() {
    // Each provider is asked for a value on every call, left to right. A provider that builds its
    // object on demand runs at this point, and any provider that throws aborts construction.
    return newInstance(scopeProvider.get(), repoProvider.get(), remoteConfigUtilProvider.get(), elkLoggerUtilProvider.get(), appManagerProvider.get(), activityLifecycleManagerProvider.get(), preferencesUtilProvider.get());
  }

  public static TapHandlerGPImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<TapHandlerGPRepo> repoProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<ElkLoggerUtil> elkLoggerUtilProvider, Provider<AppManager> appManagerProvider,
      Provider<ActivityLifecycleManager> activityLifecycleManagerProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    return new TapHandlerGPImpl_Factory(scopeProvider, repoProvider, remoteConfigUtilProvider, elkLoggerUtilProvider, appManagerProvider, activityLifecycleManagerProvider, preferencesUtilProvider);
  }

  /**
   * Takes already-resolved objects, for callers that build the handler without providers.
   */
  public static TapHandlerGPImpl newInstance(CoroutineScope scope, TapHandlerGPRepo repo,
      RemoteConfigUtil remoteConfigUtil, ElkLoggerUtil elkLoggerUtil, AppManager appManager,
      ActivityLifecycleManager activityLifecycleManager, PreferencesUtil preferencesUtil) {
    return new TapHandlerGPImpl(scope, repo, remoteConfigUtil, elkLoggerUtil, appManager, activityLifecycleManager, preferencesUtil);
  }
}
