/*
 * Produces BeepManagerImpl objects from a Context that the qualifier metadata marks as the
 * application context. create stores the provider, and each get resolves it and builds a new
 * manager.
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
public final class BeepManagerImpl_Factory implements Factory<BeepManagerImpl> {
  private final Provider<Context> contextProvider;

  public BeepManagerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BeepManagerImpl get() {
    // The context is looked up at call time, so a new BeepManagerImpl is created per get with no
    // caching in this factory.
    return newInstance(contextProvider.get());
  }

  public static BeepManagerImpl_Factory create(Provider<Context> contextProvider) {
    return new BeepManagerImpl_Factory(contextProvider);
  }

  public static BeepManagerImpl newInstance(Context context) {
    return new BeepManagerImpl(context);
  }
}
