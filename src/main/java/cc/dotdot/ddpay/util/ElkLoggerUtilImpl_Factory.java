/*
 * Builds ElkLoggerUtilImpl from a repository provider and a coroutine scope provider under the
 * IOScope qualifier. The injector calls create with both providers. Each get resolves the
 * repository, then the scope, and hands both to newInstance, which constructs a new logger
 * utility.
 */
package cc.dotdot.ddpay.util;

import cc.dotdot.ddpay.repo.elk.ElkLoggerRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata("cc.dotdot.ddpay.di.ScopeModule.IOScope")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ElkLoggerUtilImpl_Factory implements Factory<ElkLoggerUtilImpl> {
  private final Provider<ElkLoggerRepo> repoProvider;

  // Per the class metadata, this is the CoroutineScope bound under IOScope, not an unqualified
  // scope binding.
  private final Provider<CoroutineScope> ioScopeProvider;

  public ElkLoggerUtilImpl_Factory(Provider<ElkLoggerRepo> repoProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    this.repoProvider = repoProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public ElkLoggerUtilImpl get() {
    // Resolves the repository first and the scope second on every call, producing a new
    // ElkLoggerUtilImpl each time.
    return newInstance(repoProvider.get(), ioScopeProvider.get());
  }

  public static ElkLoggerUtilImpl_Factory create(Provider<ElkLoggerRepo> repoProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    return new ElkLoggerUtilImpl_Factory(repoProvider, ioScopeProvider);
  }

  public static ElkLoggerUtilImpl newInstance(ElkLoggerRepo repo, CoroutineScope ioScope) {
    return new ElkLoggerUtilImpl(repo, ioScope);
  }
}
