/*
 * Supplies IDooViewModel instances as a Dagger Factory around one provider for the remote config
 * helper. Each get() asks that provider for a value and passes it to newInstance, which calls the
 * view model constructor.
 */
package cc.dotdot.ddpay.ui.screen.idoo;

import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class IDooViewModel_Factory implements Factory<IDooViewModel> {
  private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

  public IDooViewModel_Factory(Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
    this.remoteConfigUtilProvider = remoteConfigUtilProvider;
  }

  @Override
  public IDooViewModel get() {
    // Returns a fresh view model per call, since newInstance invokes the constructor every time.
    return newInstance(remoteConfigUtilProvider.get());
  }

  public static IDooViewModel_Factory create(Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
    return new IDooViewModel_Factory(remoteConfigUtilProvider);
  }

  public static IDooViewModel newInstance(RemoteConfigUtil remoteConfigUtil) {
    return new IDooViewModel(remoteConfigUtil);
  }
}
