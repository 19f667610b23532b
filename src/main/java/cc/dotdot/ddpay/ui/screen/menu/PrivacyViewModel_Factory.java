/*
 * Builds PrivacyViewModel instances for dependency injection. The three providers are stored at
 * construction, and each get() call asks every provider for a value and hands the three values, in
 * a fixed order, to newInstance, which calls the view model's constructor. create is a static way
 * to build the factory from the same providers.
 */
package cc.dotdot.ddpay.ui.screen.menu;

import android.content.Context;
import cc.dotdot.ddpay.util.ActionUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for PrivacyViewModel: ActionUtil, RemoteConfigUtil and the application context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PrivacyViewModel_Factory implements Factory<PrivacyViewModel> {
  private final Provider<ActionUtil> actionUtilProvider;

  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  private final Provider<Context> contextProvider;

  public PrivacyViewModel_Factory(Provider<ActionUtil> actionUtilProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider, Provider<Context> contextProvider) {
    this.actionUtilProvider = actionUtilProvider;
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the dependencies from their providers and builds a new PrivacyViewModel on every call.
   */
  @Override
  public PrivacyViewModel get() {
    // Providers are queried on each call rather than cached here, and the argument order must
    // match newInstance: action util, remote config util, then context.
    return newInstance(actionUtilProvider.get(), remoteConfigUtilProvider.get(), contextProvider.get());
  }

  public static PrivacyViewModel_Factory create(Provider<ActionUtil> actionUtilProvider,
      Provider<RemoteConfigUtil> remoteConfigUtilProvider, Provider<Context> contextProvider) {
    // Providers are stored without checks, so a null provider fails only later, when get()
    // dereferences it.
    return new PrivacyViewModel_Factory(actionUtilProvider, remoteConfigUtilProvider, contextProvider);
  }

  /**
   * Builds the view model directly from already-resolved dependencies.
   */
  public static PrivacyViewModel newInstance(ActionUtil actionUtil,
      RemoteConfigUtil remoteConfigUtil, Context context) {
    // get() also ends here, so any change to the view model's constructor signature must be
    // mirrored in both methods.
    return new PrivacyViewModel(actionUtil, remoteConfigUtil, context);
  }
}
