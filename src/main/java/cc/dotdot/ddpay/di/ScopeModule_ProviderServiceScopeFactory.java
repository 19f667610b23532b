/*
 * Supplies the ServiceScope-qualified CoroutineScope from the IOJob-qualified Job via
 * ScopeModule's providerServiceScope. It mirrors the IOScope factory and differs only in its own
 * qualifier and the module method it calls.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "cc.dotdot.ddpay.di.ScopeModule.ServiceScope",
    "cc.dotdot.ddpay.di.ScopeModule.IOJob"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScopeModule_ProviderServiceScopeFactory implements Factory<CoroutineScope> {
  // This input is shared: the IOScope factory takes the same Job binding.
  private final Provider<Job> jobProvider;

  public ScopeModule_ProviderServiceScopeFactory(Provider<Job> jobProvider) {
    this.jobProvider = jobProvider;
  }

  @Override
  public CoroutineScope get() {
    // The Job is resolved per call, not at construction.
    return provideServiceScope(jobProvider.get());
  }

  public static ScopeModule_ProviderServiceScopeFactory create(Provider<Job> jobProvider) {
    return new ScopeModule_ProviderServiceScopeFactory(jobProvider);
  }

  public static CoroutineScope provideServiceScope(Job job) {
    // NullPointerException is thrown if providerServiceScope returns null.
    return Preconditions.checkNotNullFromProvides(ScopeModule.INSTANCE.providerServiceScope(job));
  }
}
