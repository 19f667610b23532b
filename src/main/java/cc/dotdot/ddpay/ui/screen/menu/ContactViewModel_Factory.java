/*
 * Creates ContactViewModel objects for the injection graph from one ActionUtil provider. The
 * constructor and create only store the provider. Each get call resolves it and passes the value
 * to newInstance, which always builds a new view model.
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
public final class ContactViewModel_Factory implements Factory<ContactViewModel> {
  private final Provider<ActionUtil> actionUtilProvider;

  public ContactViewModel_Factory(Provider<ActionUtil> actionUtilProvider) {
    this.actionUtilProvider = actionUtilProvider;
  }

  @Override
  public ContactViewModel get() {
    // The provider is asked at every call, so whether the ActionUtil is shared depends on how it
    // is bound, not on this factory.
    return newInstance(actionUtilProvider.get());
  }

  public static ContactViewModel_Factory create(Provider<ActionUtil> actionUtilProvider) {
    return new ContactViewModel_Factory(actionUtilProvider);
  }

  public static ContactViewModel newInstance(ActionUtil actionUtil) {
    return new ContactViewModel(actionUtil);
  }
}
