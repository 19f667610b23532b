/*
 * Dagger factory that builds PrivacyUtilImpl around a PreferencesUtil, resolved from its provider
 * in get() and passed to newInstance. No scope or qualifier is recorded.
 */
package cc.dotdot.ddpay.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrivacyUtilImpl_Factory implements Factory<PrivacyUtilImpl> {
  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public PrivacyUtilImpl_Factory(Provider<PreferencesUtil> preferencesUtilProvider) {
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public PrivacyUtilImpl get() {
    // Resolving PreferencesUtil here may itself construct it, so whatever that binding needs must
    // be available when this runs.
    return newInstance(preferencesUtilProvider.get());
  }

  public static PrivacyUtilImpl_Factory create(Provider<PreferencesUtil> preferencesUtilProvider) {
    return new PrivacyUtilImpl_Factory(preferencesUtilProvider);
  }

  public static PrivacyUtilImpl newInstance(PreferencesUtil preferencesUtil) {
    return new PrivacyUtilImpl(preferencesUtil);
  }
}
