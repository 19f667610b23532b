/*
 * Supplies the IOScope-qualified CoroutineScope by resolving the IOJob-qualified Job and passing
 * it to ScopeModule's providerIOScope.
 */
package cc.dotdot.ddpay.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * The first qualifier names this binding. The second names the Job it consumes, which is the same
 * Job the ServiceScope factory takes.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "cc.dotdot.ddpay.di.ScopeModule.IOScope",
    "cc.dotdot.ddpay.di.ScopeModule.IOJob"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScopeModule_ProviderIOScopeFactory implements Factory<CoroutineScope> {
  private final Provider<Job> jobProvider;

  public ScopeModule_ProviderIOScopeFactory(Provider<Job> jobProvider) {
    this.jobProvider = jobProvider;
  }

  @Override
  public CoroutineScope get() {
    // The Job is resolved on each call, not held from construction.
    return provideIOScope(jobProvider.get());
  }

  public static ScopeModule_ProviderIOScopeFactory create(Provider<Job> jobProvider) {
    return new ScopeModule_ProviderIOScopeFactory(jobProvider);
  }

  public static CoroutineScope provideIOScope(Job job) {
    // Throws NullPointerException if providerIOScope returns null.
    return Preconditions.checkNotNullFromProvides(ScopeModule.INSTANCE.providerIOScope(job));
  }
}
