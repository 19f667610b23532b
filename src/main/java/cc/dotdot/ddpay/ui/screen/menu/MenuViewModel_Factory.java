/*
 * Builds MenuViewModel objects for the injection graph from three providers: AppManager,
 * ActionUtil and RemoteConfigUtil. The constructor and create only store the providers. Each get
 * call resolves all three in that order and passes them to newInstance, which always calls the
 * MenuViewModel constructor. newInstance can also be used with ready-made dependencies, skipping
 * the providers.
 */
package cc.dotdot.ddpay.ui.screen.menu;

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
public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  /**
   * Providers are kept rather than values, so a dependency is resolved freshly at every get call
   * and never fixed when the factory is built.
   */
  private final Provider<AppManager> appManagerProvider;

  private final Provider<ActionUtil> actionUtilProvider;

  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  public MenuViewModel_Factory(Provider<AppManager> appManagerProvider,
      Provider<ActionUtil> actionUtilProvider, Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
    this.appManagerProvider = appManagerProvider;
    this.actionUtilProvider = actionUtilProvider;
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
  }

  @Override
  public MenuViewModel get() {
    // An exception from any provider stops construction before MenuViewModel is created; later
    // providers are not asked.
    return newInstance(appManagerProvider.get(), actionUtilProvider.get(), remoteConfigUtilProvider.get());
  }

  /**
   * Static entry point for the generated graph, the same as calling the constructor.
   */
  public static MenuViewModel_Factory create(Provider<AppManager> appManagerProvider,
      Provider<ActionUtil> actionUtilProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
    return new MenuViewModel_Factory(appManagerProvider, actionUtilProvider, remoteConfigUtilProvider);
  }

  public static MenuViewModel newInstance(AppManager appManager, ActionUtil actionUtil,
      RemoteConfigUtil remoteConfigUtil) {
    return new MenuViewModel(appManager, actionUtil, remoteConfigUtil);
  }
}
