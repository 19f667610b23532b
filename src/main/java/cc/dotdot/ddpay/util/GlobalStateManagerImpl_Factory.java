/*
 * Creates GlobalStateManagerImpl objects from an OverlayUtils provider. create stores that
 * provider, and get resolves it and builds the manager through newInstance.
 */
package cc.dotdot.ddpay.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is recorded only as metadata. This factory does not cache, so each get
 * builds a new GlobalStateManagerImpl, and any single-instance reuse has to come from whatever
 * holds the factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalStateManagerImpl_Factory implements Factory<GlobalStateManagerImpl> {
  private final Provider<OverlayUtils> overlayUtilsProvider;

  public GlobalStateManagerImpl_Factory(Provider<OverlayUtils> overlayUtilsProvider) {
    this.overlayUtilsProvider = overlayUtilsProvider;
  }

  @Override
  public GlobalStateManagerImpl get() {
    // Resolves OverlayUtils at call time and constructs a new manager around it.
    return newInstance(overlayUtilsProvider.get());
  }

  public static GlobalStateManagerImpl_Factory create(
      Provider<OverlayUtils> overlayUtilsProvider) {
    return new GlobalStateManagerImpl_Factory(overlayUtilsProvider);
  }

  public static GlobalStateManagerImpl newInstance(OverlayUtils overlayUtils) {
    return new GlobalStateManagerImpl(overlayUtils);
  }
}
