/*
 * Builds DDPayAuthRepoImpl for Dagger from a DDPayAuthAPI and a RemoteConfigUtil. The two
 * providers are stored at construction. Each get call pulls a value from both and passes them to
 * newInstance, which calls the repo constructor, so every get yields a new repo.
 */
package cc.dotdot.ddpay.repo.ddpay;

import cc.dotdot.ddpay.api.DDPayAuthAPI;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DDPayAuthRepoImpl_Factory implements Factory<DDPayAuthRepoImpl> {
    private final Provider<DDPayAuthAPI> apiProvider;

    private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

    public DDPayAuthRepoImpl_Factory(Provider<DDPayAuthAPI> apiProvider,
                                     Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
        this.apiProvider = apiProvider;
        this.remoteConfigUtilProvider = remoteConfigUtilProvider;
    }

    @Override
    public DDPayAuthRepoImpl get() {
        // Java evaluates arguments left to right, so the API is resolved before the remote-config
        // util. Whether either value is shared depends on that value's own binding, not on this
        // factory.
        return newInstance(apiProvider.get(), remoteConfigUtilProvider.get());
    }

    public static DDPayAuthRepoImpl_Factory create(Provider<DDPayAuthAPI> apiProvider,
                                                   Provider<RemoteConfigUtil> remoteConfigUtilProvider) {
        return new DDPayAuthRepoImpl_Factory(apiProvider, remoteConfigUtilProvider);
    }

    public static DDPayAuthRepoImpl newInstance(DDPayAuthAPI api, RemoteConfigUtil remoteConfigUtil) {
        return new DDPayAuthRepoImpl(api, remoteConfigUtil);
    }
}
