/*
 * Builds the Retrofit bound under the DDPayRetrofit qualifier by passing a RemoteConfigUtil and
 * the shared OkHttpClient binding to APIModule's providePayRetrofit. Unlike the auth Retrofit, it
 * takes a plain OkHttpClient rather than the auth interceptor. The Elk logger API factory consumes
 * this Retrofit.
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
 * Marked Singleton, yet get() calls the module each time. Reusing one Retrofit relies on the
 * component caching this factory's result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDPayRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderDDPayRetrofitFactory implements Factory<Retrofit> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  // This is the unqualified OkHttpClient, the same binding the DDQRRetrofit factory takes.
  private final Provider<OkHttpClient> okHttpClientProvider;

  public APIModule_ProviderDDPayRetrofitFactory(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // RemoteConfigUtil is resolved before the client. Both come from their providers at call time,
    // not at construction.
    return provideDDPayRetrofit(remoteConfigUtilProvider.get(), okHttpClientProvider.get());
  }

  public static APIModule_ProviderDDPayRetrofitFactory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new APIModule_ProviderDDPayRetrofitFactory(remoteConfigUtilProvider, okHttpClientProvider);
  }

  public static Retrofit provideDDPayRetrofit(RemoteConfigUtil remoteConfigUtil,
      OkHttpClient okHttpClient) {
    // Throws NullPointerException if providePayRetrofit returns null.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.providePayRetrofit(remoteConfigUtil, okHttpClient));
  }
}
