/*
 * Sets the repo and scope fields of TapService. injectMembers takes one value from each Provider
 * and assigns it through the static helpers, repo before scope. The scope is the CoroutineScope
 * qualified by ScopeModule.ServiceScope.
 */
package cc.dotdot.ddpay.service;

import cc.dotdot.ddpay.di.ScopeModule;
import cc.dotdot.ddpay.repo.tap.TapServiceRepo;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@QualifierMetadata("cc.dotdot.ddpay.di.ScopeModule.ServiceScope")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TapService_MembersInjector implements MembersInjector<TapService> {
  private final Provider<TapServiceRepo> repoProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public TapService_MembersInjector(Provider<TapServiceRepo> repoProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.repoProvider = repoProvider;
    this.scopeProvider = scopeProvider;
  }

  public static MembersInjector<TapService> create(Provider<TapServiceRepo> repoProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new TapService_MembersInjector(repoProvider, scopeProvider);
  }

  @Override
  public void injectMembers(TapService instance) {
    // Values come fresh from the providers on each call, so sharing across services depends on how
    // the providers are bound.
    injectRepo(instance, repoProvider.get());
    injectScope(instance, scopeProvider.get());
  }

  @InjectedFieldSignature("cc.dotdot.ddpay.service.TapService.repo")
  public static void injectRepo(TapService instance, TapServiceRepo repo) {
    // Plain field assignment, so TapService must keep these fields visible within the package.
    instance.repo = repo;
  }

  @InjectedFieldSignature("cc.dotdot.ddpay.service.TapService.scope")
  @ScopeModule.ServiceScope
  public static void injectScope(TapService instance, CoroutineScope scope) {
    instance.scope = scope;
  }
}
