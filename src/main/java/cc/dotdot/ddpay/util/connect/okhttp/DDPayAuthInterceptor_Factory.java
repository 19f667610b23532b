package cc.dotdot.ddpay.util.connect.okhttp;

import cc.dotdot.ddpay.util.AppManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The AppManager is resolved each time get() builds an interceptor, so every interceptor receives
 * whatever the provider returns at that moment.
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
    return newInstance(appManagerProvider.get());
  }

  public static DDPayAuthInterceptor_Factory create(Provider<AppManager> appManagerProvider) {
    return new DDPayAuthInterceptor_Factory(appManagerProvider);
  }

  /**
   * The caller supplies the AppManager directly, and no provider is consulted.
   */
  public static DDPayAuthInterceptor newInstance(AppManager appManager) {
    return new DDPayAuthInterceptor(appManager);
  }
}
