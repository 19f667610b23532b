/*
 * Dagger factory that builds PolicyUtilImpl from a Context provider qualified as the application
 * context. get() resolves the Context and passes it through newInstance, so both paths construct
 * the same way.
 */
package cc.dotdot.ddpay.util;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded here; get() itself builds a new PolicyUtilImpl on each
 * call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PolicyUtilImpl_Factory implements Factory<PolicyUtilImpl> {
  private final Provider<Context> contextProvider;

  public PolicyUtilImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PolicyUtilImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PolicyUtilImpl_Factory create(Provider<Context> contextProvider) {
    return new PolicyUtilImpl_Factory(contextProvider);
  }

  public static PolicyUtilImpl newInstance(Context context) {
    return new PolicyUtilImpl(context);
  }
}
