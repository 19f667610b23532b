/*
 * Dagger factory that builds TapManagerImpl from nine providers: a TapHandler, a coroutine scope,
 * a Context, AppManager, remote config, device status, the logger, overlay helpers and
 * preferences. The providers are stored at construction, resolved together in get(), and passed
 * positionally through newInstance, so the field order, the get() call and the constructor
 * parameter order must all match. No instance is kept between calls, so each get() produces a
 * separate manager.
 */
package cc.dotdot.ddpay.util.tap;

import android.content.Context;

import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.ElkLoggerUtil;
import cc.dotdot.ddpay.util.OverlayUtils;
import cc.dotdot.ddpay.util.PreferencesUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Three qualifiers are recorded for the injected parameters, and no scope is recorded.
 */
@ScopeMetadata
@QualifierMetadata({"cc.dotdot.ddpay.di.APPModule.TAPGlobalPayment", "cc.dotdot.ddpay.di.ScopeModule.IOScope", "dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
public final class TapManagerImpl_Factory implements Factory<TapManagerImpl> {
  // Typed as the TapHandler interface, so the manager receives whatever implementation the
  // qualified binding supplies rather than a fixed class.
  private final Provider<TapHandler> tapHandlerProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  private final Provider<ElkLoggerUtil> elkLoggerUtilProvider;

  private final Provider<OverlayUtils> overlayUtilsProvider;

  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public TapManagerImpl_Factory(Provider<TapHandler> tapHandlerProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<Context> contextProvider,
      Provider<AppManager> appManagerProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<ElkLoggerUtil> elkLoggerUtilProvider, Provider<OverlayUtils> overlayUtilsProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    // Only references are stored; none of the providers is invoked during construction.
    this.tapHandlerProvider = tapHandlerProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.contextProvider = contextProvider;
    this.appManagerProvider = appManagerProvider;
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
    this.elkLoggerUtilProvider = elkLoggerUtilProvider;
    this.overlayUtilsProvider = overlayUtilsProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public TapManagerImpl get() {
    // All nine providers are queried left to right on every call. AppManager is resolved here
    // rather than passed as a provider, so it must be constructible before the manager is.
    return newInstance(tapHandlerProvider.get(), ioScopeProvider.get(), contextProvider.get(), appManagerProvider.get(), remoteConfigUtilProvider.get(), deviceStatusUtilProvider.get(), elkLoggerUtilProvider.get(), overlayUtilsProvider.get(), preferencesUtilProvider.get());
  }

  // Static entry point for wiring that only stores the providers and resolves none of them.
  public static TapManagerImpl_Factory create(Provider<TapHandler> tapHandlerProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<Context> contextProvider,
      Provider<AppManager> appManagerProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<ElkLoggerUtil> elkLoggerUtilProvider, Provider<OverlayUtils> overlayUtilsProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    return new TapManagerImpl_Factory(tapHandlerProvider, ioScopeProvider, contextProvider, appManagerProvider, remoteConfigUtilProvider, deviceStatusUtilProvider, elkLoggerUtilProvider, overlayUtilsProvider, preferencesUtilProvider);
  }

  // Direct construction path that takes resolved objects; get() uses it, and so can callers that
  // already hold every dependency.
  public static TapManagerImpl newInstance(TapHandler tapHandler, CoroutineScope ioScope,
      Context context, AppManager appManager, RemoteConfigUtil remoteConfigUtil,
      DeviceStatusUtil deviceStatusUtil, ElkLoggerUtil elkLoggerUtil, OverlayUtils overlayUtils,
      PreferencesUtil preferencesUtil) {
    return new TapManagerImpl(tapHandler, ioScope, context, appManager, remoteConfigUtil, deviceStatusUtil, elkLoggerUtil, overlayUtils, preferencesUtil);
  }
}
