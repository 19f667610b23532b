/*
 * Dagger factory for PresentationUtilImpl, whose one dependency is a Context provider qualified as
 * the application context. get() resolves it and delegates to newInstance.
 */
package cc.dotdot.ddpay.util;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PresentationUtilImpl_Factory implements Factory<PresentationUtilImpl> {
  private final Provider<Context> contextProvider;

  public PresentationUtilImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PresentationUtilImpl get() {
    // The provider is queried on every call and no instance is cached here, so repeated get()
    // calls give distinct objects.
    return newInstance(contextProvider.get());
  }

  public static PresentationUtilImpl_Factory create(Provider<Context> contextProvider) {
    return new PresentationUtilImpl_Factory(contextProvider);
  }

  public static PresentationUtilImpl newInstance(Context context) {
    return new PresentationUtilImpl(context);
  }
}
