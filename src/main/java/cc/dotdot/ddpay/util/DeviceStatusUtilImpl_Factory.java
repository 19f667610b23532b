/*
 * Constructs DeviceStatusUtilImpl from two providers: the application-qualified Context and a
 * PreferencesUtil. The injector builds the factory through create. Each get resolves both
 * providers, context first, and passes them to newInstance in the constructor's order.
 */
package cc.dotdot.ddpay.util;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceStatusUtilImpl_Factory implements Factory<DeviceStatusUtilImpl> {
  private final Provider<Context> contextProvider;

  // Kept unresolved alongside the context provider until get runs, so preferences are not touched
  // when the factory is created.
  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public DeviceStatusUtilImpl_Factory(Provider<Context> contextProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    this.contextProvider = contextProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public DeviceStatusUtilImpl get() {
    // Evaluates the context provider before the preferences provider; an exception from the first
    // stops the second from being called, and each successful call yields a new object.
    return newInstance(contextProvider.get(), preferencesUtilProvider.get());
  }

  public static DeviceStatusUtilImpl_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    return new DeviceStatusUtilImpl_Factory(contextProvider, preferencesUtilProvider);
  }

  public static DeviceStatusUtilImpl newInstance(Context context,
      PreferencesUtil preferencesUtil) {
    return new DeviceStatusUtilImpl(context, preferencesUtil);
  }
}
