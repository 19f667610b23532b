/*
 * Supplies the ElkLoggerAPI binding from the DDPayRetrofit-qualified Retrofit, which get()
 * resolves and passes to APIModule's provideElkLoggerAPI.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.api.ElkLoggerAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * No scope: every get() returns whatever the module builds from the Retrofit resolved at that
 * call, so holders that need one instance must keep it themselves.
 */
@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.APIModule.DDPayRetrofit")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderElkLoggerAPIFactory implements Factory<ElkLoggerAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProviderElkLoggerAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ElkLoggerAPI get() {
    return provideElkLoggerAPI(retrofitProvider.get());
  }

  public static APIModule_ProviderElkLoggerAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProviderElkLoggerAPIFactory(retrofitProvider);
  }

  public static ElkLoggerAPI provideElkLoggerAPI(Retrofit retrofit) {
    // Fails with NullPointerException if the module gives back null.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideElkLoggerAPI(retrofit));
  }
}
