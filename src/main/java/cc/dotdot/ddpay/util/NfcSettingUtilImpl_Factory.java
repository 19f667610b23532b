/*
 * Produces NfcSettingUtilImpl objects from a Context that the qualifier metadata marks as the
 * application context. create stores the context provider, and get resolves it and constructs a
 * new utility through newInstance.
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
public final class NfcSettingUtilImpl_Factory implements Factory<NfcSettingUtilImpl> {
  private final Provider<Context> contextProvider;

  public NfcSettingUtilImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NfcSettingUtilImpl get() {
    // Looks up the context on each call and builds a new NfcSettingUtilImpl every time, with no
    // reuse inside this factory.
    return newInstance(contextProvider.get());
  }

  public static NfcSettingUtilImpl_Factory create(Provider<Context> contextProvider) {
    return new NfcSettingUtilImpl_Factory(contextProvider);
  }

  public static NfcSettingUtilImpl newInstance(Context context) {
    return new NfcSettingUtilImpl(context);
  }
}
