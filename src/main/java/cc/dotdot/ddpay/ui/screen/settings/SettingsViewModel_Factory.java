/*
 * Builds a SettingsViewModel from an AppManager that a Provider supplies. Dagger calls create once
 * to wrap the provider, then calls get each time a SettingsViewModel is requested, and each get
 * constructs a new one.
 */
package cc.dotdot.ddpay.ui.screen.settings;

import cc.dotdot.ddpay.util.AppManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Read on every get call, so whether the AppManager is shared depends on how this provider is
   * bound.
   */
  private final Provider<AppManager> appManagerProvider;

  public SettingsViewModel_Factory(Provider<AppManager> appManagerProvider) {
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(appManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<AppManager> appManagerProvider) {
    return new SettingsViewModel_Factory(appManagerProvider);
  }

  public static SettingsViewModel newInstance(AppManager appManager) {
    return new SettingsViewModel(appManager);
  }
}
