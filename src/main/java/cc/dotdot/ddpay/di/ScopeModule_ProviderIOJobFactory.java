/*
 * Supplies the IOJob-qualified Job by calling ScopeModule's provideIOJob. Because it has no
 * dependencies, one factory instance serves every caller.
 */
package cc.dotdot.ddpay.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.Job;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("cc.dotdot.ddpay.di.ScopeModule.IOJob")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScopeModule_ProviderIOJobFactory implements Factory<Job> {
  @Override
  public Job get() {
    return provideIOJob();
  }

  // Returns the same holder instance every time, since the factory has no fields that could
  // differ.
  public static ScopeModule_ProviderIOJobFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Job provideIOJob() {
    return Preconditions.checkNotNullFromProvides(ScopeModule.INSTANCE.provideIOJob());
  }

  // The nested holder delays creating the instance until create() first touches it. Class
  // initialization makes that creation happen once, even under concurrent calls.
  private static final class InstanceHolder {
    private static final ScopeModule_ProviderIOJobFactory INSTANCE = new ScopeModule_ProviderIOJobFactory();
  }
}
