/*
 * Builds the Retrofit bound under the DDPayAuthRetrofit qualifier from a RemoteConfigUtil and a
 * DDPayAuthInterceptor. Both are taken from their providers at the moment get() runs and passed to
 * APIModule's provideAuthRetrofit. The auth API factory and the internal API factory both consume
 * this qualified Retrofit.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.util.connect.okhttp.DDPayAuthInterceptor;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Singleton appears only as metadata. get() itself does not cache, so reusing one Retrofit depends
 * on the component storing the result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDPayAuthRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderDDPayAuthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  // This is the interceptor binding, which is itself built from an AppManager provider rather than
  // an AppManager instance.
  private final Provider<DDPayAuthInterceptor> interceptorProvider;

  public APIModule_ProviderDDPayAuthRetrofitFactory(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<DDPayAuthInterceptor> interceptorProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Both dependencies are resolved from their providers on each call, with RemoteConfigUtil
    // first. Any caching is up to those providers.
    return provideDDPayAuthRetrofit(remoteConfigUtilProvider.get(), interceptorProvider.get());
  }

  public static APIModule_ProviderDDPayAuthRetrofitFactory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<DDPayAuthInterceptor> interceptorProvider) {
    return new APIModule_ProviderDDPayAuthRetrofitFactory(remoteConfigUtilProvider, interceptorProvider);
  }

  public static Retrofit provideDDPayAuthRetrofit(RemoteConfigUtil remoteConfigUtil,
      DDPayAuthInterceptor interceptor) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideAuthRetrofit(remoteConfigUtil, interceptor));
  }
}
