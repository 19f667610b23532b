/*
 * Builds the Retrofit bound under the DDQRRetrofit qualifier by passing a RemoteConfigUtil and the
 * unqualified OkHttpClient to APIModule's provideQRRetrofit. Its dependencies match the
 * DDPayRetrofit factory's; only the module method and the qualifier differ. The DDPayNotifyAPI
 * factory consumes this Retrofit.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The qualifier keeps this Retrofit apart from the other Retrofit bindings of the same type. An
 * injection site that does not carry it will not match this binding.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDQRRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderDDQRRetrofitFactory implements Factory<Retrofit> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  // Shares the OkHttpClient binding with the DDPayRetrofit factory, so changes to that client
  // reach both Retrofits.
  private final Provider<OkHttpClient> okHttpClientProvider;

  public APIModule_ProviderDDQRRetrofitFactory(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideDDQRRetrofit(remoteConfigUtilProvider.get(), okHttpClientProvider.get());
  }

  public static APIModule_ProviderDDQRRetrofitFactory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new APIModule_ProviderDDQRRetrofitFactory(remoteConfigUtilProvider, okHttpClientProvider);
  }

  public static Retrofit provideDDQRRetrofit(RemoteConfigUtil remoteConfigUtil,
      OkHttpClient okHttpClient) {
    // Throws NullPointerException when provideQRRetrofit returns null.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideQRRetrofit(remoteConfigUtil, okHttpClient));
  }
}
