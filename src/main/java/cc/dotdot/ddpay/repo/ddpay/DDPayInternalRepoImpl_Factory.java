/*
 * Builds DDPayInternalRepoImpl for Dagger from a DDPayInternalAPI and a DeviceStatusUtil. The
 * constructor only stores the two providers. Resolution waits until get, which pulls one value
 * from each provider and hands them to newInstance.
 */
package cc.dotdot.ddpay.repo.ddpay;

import cc.dotdot.ddpay.api.DDPayInternalAPI;
import cc.dotdot.ddpay.util.DeviceStatusUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DDPayInternalRepoImpl_Factory implements Factory<DDPayInternalRepoImpl> {
    private final Provider<DDPayInternalAPI> apiProvider;

    private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

    public DDPayInternalRepoImpl_Factory(Provider<DDPayInternalAPI> apiProvider,
                                         Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
        this.apiProvider = apiProvider;
        this.deviceStatusUtilProvider = deviceStatusUtilProvider;
    }

    @Override
    public DDPayInternalRepoImpl get() {
        // Each call constructs a fresh repo, and nothing in this factory caches it. The API is
        // resolved before the device status util.
        return newInstance(apiProvider.get(), deviceStatusUtilProvider.get());
    }

    public static DDPayInternalRepoImpl_Factory create(Provider<DDPayInternalAPI> apiProvider,
                                                       Provider<DeviceStatusUtil> deviceStatusUtilProvider) {
        return new DDPayInternalRepoImpl_Factory(apiProvider, deviceStatusUtilProvider);
    }

    /**
     * This static path skips the providers entirely, so a caller that already holds both
     * dependencies can construct the repo directly.
     */
    public static DDPayInternalRepoImpl newInstance(DDPayInternalAPI api,
                                                    DeviceStatusUtil deviceStatusUtil) {
        return new DDPayInternalRepoImpl(api, deviceStatusUtil);
    }
}
