/*
 * Builds VoidPortalViewModel instances for dependency injection from one TapSDKOutcomeDao
 * provider. The injector calls create once to get the factory, then calls get whenever a view
 * model is needed. get resolves the DAO at that moment and passes it to newInstance.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider;

import cc.dotdot.ddpay.dao.TapSDKOutcomeDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VoidPortalViewModel_Factory implements Factory<VoidPortalViewModel> {
  private final Provider<TapSDKOutcomeDao> daoProvider;

  public VoidPortalViewModel_Factory(Provider<TapSDKOutcomeDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public VoidPortalViewModel get() {
    // The provider is resolved on every call and a new view model is constructed each time, so two
    // get calls never return the same object.
    return newInstance(daoProvider.get());
  }

  public static VoidPortalViewModel_Factory create(Provider<TapSDKOutcomeDao> daoProvider) {
    return new VoidPortalViewModel_Factory(daoProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a DAO.
   */
  public static VoidPortalViewModel newInstance(TapSDKOutcomeDao dao) {
    return new VoidPortalViewModel(dao);
  }
}
