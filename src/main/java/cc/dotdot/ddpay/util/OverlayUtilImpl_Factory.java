/*
 * Constructs OverlayUtilImpl from the application-qualified Context and a PreferencesUtil
 * provider. The injector creates the factory through create with both providers. Each get resolves
 * the context and then the preferences, and newInstance passes them to the constructor in that
 * order.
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
public final class OverlayUtilImpl_Factory implements Factory<OverlayUtilImpl> {
  private final Provider<Context> contextProvider;

  // Held unresolved like the context provider, so no preferences object is requested until get is
  // called.
  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public OverlayUtilImpl_Factory(Provider<Context> contextProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    this.contextProvider = contextProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public OverlayUtilImpl get() {
    // Evaluates the context provider before the preferences provider and returns a new
    // OverlayUtilImpl per call; if the first provider throws, the second is never reached.
    return newInstance(contextProvider.get(), preferencesUtilProvider.get());
  }

  public static OverlayUtilImpl_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    return new OverlayUtilImpl_Factory(contextProvider, preferencesUtilProvider);
  }

  public static OverlayUtilImpl newInstance(Context context, PreferencesUtil preferencesUtil) {
    return new OverlayUtilImpl(context, preferencesUtil);
  }
}
