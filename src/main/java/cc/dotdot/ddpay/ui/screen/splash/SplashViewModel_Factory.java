/*
 * Builds a SplashViewModel from three dependencies, each supplied by its own Provider. create
 * wraps the providers once, and every get call pulls one value from each provider and hands them
 * to newInstance.
 */
package cc.dotdot.ddpay.ui.screen.splash;

import cc.dotdot.ddpay.util.ActionUtil;
import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<ActionUtil> actionUtilProvider;

  private final Provider<AppManager> appManagerProvider;

  public SplashViewModel_Factory(Provider<RemoteConfigUtil> remoteConfigUtilProvider,
      Provider<ActionUtil> actionUtilProvider, Provider<AppManager> appManagerProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.actionUtilProvider = actionUtilProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public SplashViewModel get() {
    // Arguments go in constructor order: remote config, action, app manager. Each provider is
    // asked anew on every call, and a new SplashViewModel is built each time.
    return newInstance(remoteConfigUtilProvider.get(), actionUtilProvider.get(), appManagerProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider, Provider<ActionUtil> actionUtilProvider,
      Provider<AppManager> appManagerProvider) {
    return new SplashViewModel_Factory(remoteConfigUtilProvider, actionUtilProvider, appManagerProvider);
  }

  /**
   * A static path for callers that already hold the three dependencies and need no providers; it
   * calls the constructor directly.
   */
  public static SplashViewModel newInstance(RemoteConfigUtil remoteConfigUtil,
      ActionUtil actionUtil, AppManager appManager) {
    return new SplashViewModel(remoteConfigUtil, actionUtil, appManager);
  }
}
