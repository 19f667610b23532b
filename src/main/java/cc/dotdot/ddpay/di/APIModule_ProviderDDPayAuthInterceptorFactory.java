/*
 * Supplies the DDPayAuthInterceptor binding by passing an AppManager provider, not an AppManager,
 * to APIModule's provideAuthInterceptor, and checks that the result is non-null.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.connect.okhttp.DDPayAuthInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is recorded here only as metadata. get() still calls the module every time, so having
 * a single instance depends on the component that wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class APIModule_ProviderDDPayAuthInterceptorFactory implements Factory<DDPayAuthInterceptor> {
  // This provider is held unresolved: the factory never calls get() on it, so building the
  // interceptor does not create an AppManager.
  private final Provider<AppManager> appManagerProvider;

  public APIModule_ProviderDDPayAuthInterceptorFactory(Provider<AppManager> appManagerProvider) {
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public DDPayAuthInterceptor get() {
    // The provider itself is handed on; the interceptor resolves it per request.
    return provideDDPayAuthInterceptor(appManagerProvider);
  }

  public static APIModule_ProviderDDPayAuthInterceptorFactory create(
      Provider<AppManager> appManagerProvider) {
    return new APIModule_ProviderDDPayAuthInterceptorFactory(appManagerProvider);
  }

  // Static entry point taking the AppManager provider. It delegates straight to the shared
  // module object.
  public static DDPayAuthInterceptor provideDDPayAuthInterceptor(Provider<AppManager> appManager) {
    // Throws NullPointerException if provideAuthInterceptor returns null.
    return Preconditions.checkNotNullFromProvides(APIModule.INSTANCE.provideAuthInterceptor(appManager));
  }
}
