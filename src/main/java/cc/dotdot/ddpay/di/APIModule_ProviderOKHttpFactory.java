/*
 * Builds the unqualified OkHttpClient binding by passing a RemoteConfigUtil and a PreferencesUtil
 * to APIModule's provideOkHttpClient. The DDPayRetrofit and DDQRRetrofit factories both take this
 * client, so a change here reaches both of those Retrofit bindings.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.util.PreferencesUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The qualifier metadata is empty because the client and both of its inputs are unqualified
 * bindings.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderOKHttpFactory implements Factory<OkHttpClient> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public APIModule_ProviderOKHttpFactory(Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public OkHttpClient get() {
    // RemoteConfigUtil is resolved before PreferencesUtil. Each comes from its provider at call
    // time, not at construction.
    return provideOkHttpClient(remoteConfigUtilProvider.get(), preferencesUtilProvider.get());
  }

  public static APIModule_ProviderOKHttpFactory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    return new APIModule_ProviderOKHttpFactory(remoteConfigUtilProvider, preferencesUtilProvider);
  }

  public static OkHttpClient provideOkHttpClient(RemoteConfigUtil remoteConfigUtil,
      PreferencesUtil preferencesUtil) {
    // A NullPointerException results if the module returns null instead of a client.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideOkHttpClient(remoteConfigUtil, preferencesUtil));
  }
}
