/*
 * Supplies the DDPayAuthAPI binding. get() takes a Retrofit from the injected provider, hands it
 * to APIModule's provideAuthAPI, and rejects a null result.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.api.DDPayAuthAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Unscoped binding: each get() builds a new client from whichever Retrofit the DDPayAuthRetrofit
 * qualifier resolves to, so callers wanting one instance must hold it themselves.
 */
@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDPayAuthRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderDDPayAuthAPIFactory implements Factory<DDPayAuthAPI> {
  // This provider is resolved on every get(), not in the constructor, so creating the factory
  // never builds a Retrofit.
  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProviderDDPayAuthAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DDPayAuthAPI get() {
    return provideDDPayAuthAPI(retrofitProvider.get());
  }

  public static APIModule_ProviderDDPayAuthAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProviderDDPayAuthAPIFactory(retrofitProvider);
  }

  public static DDPayAuthAPI provideDDPayAuthAPI(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // no injection site receives a null client.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideAuthAPI(retrofit));
  }
}
