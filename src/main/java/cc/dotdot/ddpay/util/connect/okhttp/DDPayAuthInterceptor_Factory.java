package cc.dotdot.ddpay.util.connect.okhttp;

import cc.dotdot.ddpay.util.AppManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The interceptor gets the AppManager provider itself and resolves it per request, so building it
 * never needs the AppManager (which depends on the APIs this interceptor serves).
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DDPayAuthInterceptor_Factory implements Factory<DDPayAuthInterceptor> {
  private final Provider<AppManager> appManagerProvider;

  public DDPayAuthInterceptor_Factory(Provider<AppManager> appManagerProvider) {
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public DDPayAuthInterceptor get() {
    return newInstance(appManagerProvider);
  }

  public static DDPayAuthInterceptor_Factory create(Provider<AppManager> appManagerProvider) {
    return new DDPayAuthInterceptor_Factory(appManagerProvider);
  }

  /**
   * The caller supplies the AppManager provider directly.
   */
  public static DDPayAuthInterceptor newInstance(Provider<AppManager> appManager) {
    return new DDPayAuthInterceptor(appManager);
  }
}
