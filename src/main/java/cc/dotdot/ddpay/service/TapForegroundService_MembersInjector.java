/*
 * Sets the repo and scope fields of TapForegroundService. injectMembers takes a value from each
 * Provider and assigns it through the static injectRepo and injectScope helpers, repo first and
 * then scope. The scope comes from the provider qualified by ScopeModule.ServiceScope, as the
 * qualifier metadata records.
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
public final class TapForegroundService_MembersInjector implements MembersInjector<TapForegroundService> {
  private final Provider<TapServiceRepo> repoProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public TapForegroundService_MembersInjector(Provider<TapServiceRepo> repoProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.repoProvider = repoProvider;
    this.scopeProvider = scopeProvider;
  }

  public static MembersInjector<TapForegroundService> create(
      Provider<TapServiceRepo> repoProvider, Provider<CoroutineScope> scopeProvider) {
    return new TapForegroundService_MembersInjector(repoProvider, scopeProvider);
  }

  @Override
  public void injectMembers(TapForegroundService instance) {
    // Each call asks the providers again, so whether services share a repo or scope depends on how
    // those providers are bound.
    injectRepo(instance, repoProvider.get());
    injectScope(instance, scopeProvider.get());
  }

  @InjectedFieldSignature("cc.dotdot.ddpay.service.TapForegroundService.repo")
  public static void injectRepo(TapForegroundService instance, TapServiceRepo repo) {
    // These are direct field writes, so repo and scope cannot be private in TapForegroundService.
    instance.repo = repo;
  }

  @InjectedFieldSignature("cc.dotdot.ddpay.service.TapForegroundService.scope")
  @ScopeModule.ServiceScope
  public static void injectScope(TapForegroundService instance, CoroutineScope scope) {
    instance.scope = scope;
  }
}
