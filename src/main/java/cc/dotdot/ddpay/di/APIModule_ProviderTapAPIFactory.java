/*
 * Supplies the DDPayNotifyAPI binding from the DDQRRetrofit-qualified Retrofit. get() resolves
 * that Retrofit and hands it to APIModule's provideNotifyAPI.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.api.DDPayNotifyAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Unscoped, so each get() asks the module again. The Retrofit it uses is the Singleton-marked
 * DDQRRetrofit binding.
 */
@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDQRRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderTapAPIFactory implements Factory<DDPayNotifyAPI> {
  // Resolved lazily, with one get() per API built.
  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProviderTapAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DDPayNotifyAPI get() {
    return provideDDPayNotifyAPI(retrofitProvider.get());
  }

  public static APIModule_ProviderTapAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProviderTapAPIFactory(retrofitProvider);
  }

  public static DDPayNotifyAPI provideDDPayNotifyAPI(Retrofit retrofit) {
    // A null from provideNotifyAPI raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideNotifyAPI(retrofit));
  }
}
