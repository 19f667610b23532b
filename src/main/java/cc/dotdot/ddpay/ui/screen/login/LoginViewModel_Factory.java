/*
 * Builds LoginViewModel objects for the dependency-injection graph from six providers, one for
 * each constructor argument. The graph obtains the factory through create or the constructor,
 * which only store the providers. Each get call then asks every provider for a value and hands the
 * six values to newInstance, which always constructs a new LoginViewModel. Callers that already
 * hold the dependencies can call newInstance directly and skip the providers.
 */
package cc.dotdot.ddpay.ui.screen.login;

import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.NfcSettingUtil;
import cc.dotdot.ddpay.util.OverlayUtils;
import cc.dotdot.ddpay.util.PrivacyUtils;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;
import cc.dotdot.ddpay.util.tap.TapManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Providers are stored instead of resolved values, so each dependency is looked up at every get
   * call rather than once when the factory is built.
   */
  private final Provider<AppManager> appManagerProvider;

  private final Provider<TapManager> tapManagerProvider;

  private final Provider<OverlayUtils> overlayUtilsProvider;

  private final Provider<PrivacyUtils> privacyUtilsProvider;

  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<NfcSettingUtil> nfcSettingUtilProvider;

  public LoginViewModel_Factory(Provider<AppManager> appManagerProvider,
      Provider<TapManager> tapManagerProvider, Provider<OverlayUtils> overlayUtilsProvider,
      Provider<PrivacyUtils> privacyUtilsProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<NfcSettingUtil> nfcSettingUtilProvider) {
    this.appManagerProvider = appManagerProvider;
    this.tapManagerProvider = tapManagerProvider;
    this.overlayUtilsProvider = overlayUtilsProvider;
    this.privacyUtilsProvider = privacyUtilsProvider;
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.nfcSettingUtilProvider = nfcSettingUtilProvider;
  }

  @Override
  public LoginViewModel get() {
    // All six providers are resolved before construction, left to right, so an exception from any
    // one of them means no view model is created.
    return newInstance(appManagerProvider.get(), tapManagerProvider.get(), overlayUtilsProvider.get(), privacyUtilsProvider.get(), remoteConfigUtilProvider.get(), nfcSettingUtilProvider.get());
  }

  /**
   * Static entry point used by the generated graph; it behaves the same as calling the constructor
   * with the same providers.
   */
  public static LoginViewModel_Factory create(Provider<AppManager> appManagerProvider,
      Provider<TapManager> tapManagerProvider, Provider<OverlayUtils> overlayUtilsProvider,
      Provider<PrivacyUtils> privacyUtilsProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<NfcSettingUtil> nfcSettingUtilProvider) {
    return new LoginViewModel_Factory(appManagerProvider, tapManagerProvider, overlayUtilsProvider, privacyUtilsProvider, remoteConfigUtilProvider, nfcSettingUtilProvider);
  }

  /**
   * Passes arguments straight through to the constructor, so it adds no checks; any null handling
   * is up to LoginViewModel.
   */
  public static LoginViewModel newInstance(AppManager appManager, TapManager tapManager,
      OverlayUtils overlayUtils, PrivacyUtils privacyUtils, RemoteConfigUtil remoteConfigUtil,
      NfcSettingUtil nfcSettingUtil) {
    return new LoginViewModel(appManager, tapManager, overlayUtils, privacyUtils, remoteConfigUtil, nfcSettingUtil);
  }
}
