/*
 * Provides ActionUtilImpl objects built from a Context that the qualifier metadata marks as the
 * application context. create wraps the context provider once, and each get resolves it and
 * constructs a new ActionUtilImpl.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActionUtilImpl_Factory implements Factory<ActionUtilImpl> {
  private final Provider<Context> contextProvider;

  public ActionUtilImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActionUtilImpl get() {
    // The context is resolved on each call rather than cached in the factory, and a new
    // ActionUtilImpl is built every time.
    return newInstance(contextProvider.get());
  }

  public static ActionUtilImpl_Factory create(Provider<Context> contextProvider) {
    return new ActionUtilImpl_Factory(contextProvider);
  }

  public static ActionUtilImpl newInstance(Context context) {
    return new ActionUtilImpl(context);
  }
}
