/*
 * Builds ElkLoggerRepoImpl for Dagger from a DeviceStatusUtil, an ElkLoggerAPI and an AppManager.
 * Its three providers are kept unresolved until get, which asks each for a value and passes them
 * through newInstance to the repo constructor. The create method and the public constructor
 * produce the same factory, and create is the static entry point.
 */
package cc.dotdot.ddpay.repo.elk;

import cc.dotdot.ddpay.api.ElkLoggerAPI;
import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.DeviceStatusUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ElkLoggerRepoImpl_Factory implements Factory<ElkLoggerRepoImpl> {
    private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

    private final Provider<ElkLoggerAPI> elkLoggerAPIProvider;

    private final Provider<AppManager> appManagerProvider;

    public ElkLoggerRepoImpl_Factory(Provider<DeviceStatusUtil> deviceStatusUtilProvider,
                                     Provider<ElkLoggerAPI> elkLoggerAPIProvider,
                                     Provider<AppManager> appManagerProvider) {
        this.deviceStatusUtilProvider = deviceStatusUtilProvider;
        this.elkLoggerAPIProvider = elkLoggerAPIProvider;
        this.appManagerProvider = appManagerProvider;
    }

    @Override
    public ElkLoggerRepoImpl get() {
        // Providers are queried in constructor-parameter order: device status, then the logger
        // API, then the app manager. A provider that throws stops the build before the later ones
        // are touched.
        return newInstance(deviceStatusUtilProvider.get(), elkLoggerAPIProvider.get(), appManagerProvider.get());
    }

    public static ElkLoggerRepoImpl_Factory create(
            Provider<DeviceStatusUtil> deviceStatusUtilProvider,
            Provider<ElkLoggerAPI> elkLoggerAPIProvider,
            Provider<AppManager> appManagerProvider) {
        return new ElkLoggerRepoImpl_Factory(deviceStatusUtilProvider, elkLoggerAPIProvider, appManagerProvider);
    }

    /**
     * Builds a new repo on every call from dependencies that are already resolved, and adds no
     * checks of its own.
     */
    public static ElkLoggerRepoImpl newInstance(DeviceStatusUtil deviceStatusUtil,
                                                ElkLoggerAPI elkLoggerAPI, AppManager appManager) {
        return new ElkLoggerRepoImpl(deviceStatusUtil, elkLoggerAPI, appManager);
    }
}
