/*
 * Creates PrivacyViewModel objects for the injection graph from one ActionUtil provider. The
 * constructor and create only store the provider. Each get call resolves it and hands the value to
 * newInstance, which always builds a new view model.
 */
package cc.dotdot.ddpay.ui.screen.menu;

import cc.dotdot.ddpay.util.ActionUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrivacyViewModel_Factory implements Factory<PrivacyViewModel> {
  private final Provider<ActionUtil> actionUtilProvider;

  public PrivacyViewModel_Factory(Provider<ActionUtil> actionUtilProvider) {
    this.actionUtilProvider = actionUtilProvider;
  }

  @Override
  public PrivacyViewModel get() {
    // The provider is asked at every call, so whether the ActionUtil instance is shared depends on
    // its binding, not on this factory.
    return newInstance(actionUtilProvider.get());
  }

  public static PrivacyViewModel_Factory create(Provider<ActionUtil> actionUtilProvider) {
    return new PrivacyViewModel_Factory(actionUtilProvider);
  }

  public static PrivacyViewModel newInstance(ActionUtil actionUtil) {
    return new PrivacyViewModel(actionUtil);
  }
}
