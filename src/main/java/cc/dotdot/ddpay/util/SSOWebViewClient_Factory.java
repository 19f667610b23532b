/*
 * Dagger factory that builds SSOWebViewClient from a RemoteConfigUtil provider. get() resolves the
 * provider each time and passes the result to newInstance, which callers can also use directly.
 */
package cc.dotdot.ddpay.util;

import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SSOWebViewClient_Factory implements Factory<SSOWebViewClient> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  public SSOWebViewClient_Factory(Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
  }

  @Override
  public SSOWebViewClient get() {
    // No scope is recorded, so every get() returns a new client rather than one shared across
    // callers.
    return newInstance(remoteConfigUtilProvider.get());
  }

  public static SSOWebViewClient_Factory create(
      Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
    return new SSOWebViewClient_Factory(remoteConfigUtilProvider);
  }

  public static SSOWebViewClient newInstance(RemoteConfigUtil remoteConfigUtil) {
    return new SSOWebViewClient(remoteConfigUtil);
  }
}
