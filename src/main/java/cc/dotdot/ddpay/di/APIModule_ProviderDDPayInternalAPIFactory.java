/*
 * Supplies the DDPayInternalAPI binding. get() takes the qualified Retrofit from its provider,
 * passes it to APIModule's provideInternalAPI, and refuses a null result.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.api.DDPayInternalAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Unscoped. It is bound to the DDPayAuthRetrofit qualifier, so it shares the auth Retrofit (and its
 * Authorization header) with the auth API.
 */
@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDPayAuthRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderDDPayInternalAPIFactory implements Factory<DDPayInternalAPI> {
  // Resolved per get(), so each new DDPayInternalAPI is built from whatever Retrofit this provider
  // returns at that moment.
  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProviderDDPayInternalAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DDPayInternalAPI get() {
    return provideDDPayInternalAPI(retrofitProvider.get());
  }

  public static APIModule_ProviderDDPayInternalAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProviderDDPayInternalAPIFactory(retrofitProvider);
  }

  public static DDPayInternalAPI provideDDPayInternalAPI(Retrofit retrofit) {
    // NullPointerException is thrown here if provideInternalAPI returns null, before the value
    // reaches any injection site.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideInternalAPI(retrofit));
  }
}
