/*
 * Builds TapFirestoreImpl for Dagger from an application Context plus six helpers: the auth API,
 * the ELK logger util, the remote config util, the app manager, the device status util and the
 * global state manager. Holding seven providers lets the factory be wired before any of them is
 * resolved. Each get resolves all seven in order and passes them through newInstance to the
 * constructor, producing a new TapFirestoreImpl every time.
 */
package cc.dotdot.ddpay.repo.tap;

import android.content.Context;

import cc.dotdot.ddpay.api.DDPayAuthAPI;
import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.ElkLoggerUtil;
import cc.dotdot.ddpay.util.GlobalStateManager;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TapFirestoreImpl_Factory implements Factory<TapFirestoreImpl> {
    /**
     * The component must satisfy this provider with the ApplicationContext-qualified Context
     * binding named above.
     */
    private final Provider<Context> contextProvider;

    private final Provider<DDPayAuthAPI> apiProvider;

    private final Provider<ElkLoggerUtil> elkLoggerUtilProvider;

    private final Provider<RemoteConfigUtil> remoteConfigUtilProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

    private final Provider<GlobalStateManager> globalStateManagerProvider;

    /**
     * Only stores the providers; nothing is resolved until get.
     */
    public TapFirestoreImpl_Factory(Provider<Context> contextProvider,
                                    Provider<DDPayAuthAPI> apiProvider,
                                    Provider<ElkLoggerUtil> elkLoggerUtilProvider,
                                    Provider<RemoteConfigUtil> remoteConfigUtilProvider,
                                    Provider<AppManager> appManagerProvider,
                                    Provider<DeviceStatusUtil> deviceStatusUtilProvider,
                                    Provider<GlobalStateManager> globalStateManagerProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.elkLoggerUtilProvider = elkLoggerUtilProvider;
        this.remoteConfigUtilProvider = remoteConfigUtilProvider;
        this.appManagerProvider = appManagerProvider;
        this.deviceStatusUtilProvider = deviceStatusUtilProvider;
        this.globalStateManagerProvider = globalStateManagerProvider;
    }

    @Override
    public TapFirestoreImpl get() {
        // All seven provider calls run left to right on every get, with the context resolved first
        // and the global state manager last. Any provider that builds objects fresh does so again
        // for each TapFirestoreImpl.
        return newInstance(contextProvider.get(), apiProvider.get(), elkLoggerUtilProvider.get(), remoteConfigUtilProvider.get(), appManagerProvider.get(), deviceStatusUtilProvider.get(), globalStateManagerProvider.get());
    }

    public static TapFirestoreImpl_Factory create(Provider<Context> contextProvider,
                                                  Provider<DDPayAuthAPI> apiProvider,
                                                  Provider<ElkLoggerUtil> elkLoggerUtilProvider,
                                                  Provider<RemoteConfigUtil> remoteConfigUtilProvider,
                                                  Provider<AppManager> appManagerProvider,
                                                  Provider<DeviceStatusUtil> deviceStatusUtilProvider,
                                                  Provider<GlobalStateManager> globalStateManagerProvider) {
        return new TapFirestoreImpl_Factory(contextProvider, apiProvider, elkLoggerUtilProvider, remoteConfigUtilProvider, appManagerProvider, deviceStatusUtilProvider, globalStateManagerProvider);
    }

    /**
     * Direct constructor path for callers that already hold all seven values; it adds no checks of
     * its own.
     */
    public static TapFirestoreImpl newInstance(Context context, DDPayAuthAPI api,
                                               ElkLoggerUtil elkLoggerUtil,
                                               RemoteConfigUtil remoteConfigUtil,
                                               AppManager appManager,
                                               DeviceStatusUtil deviceStatusUtil,
                                               GlobalStateManager globalStateManager) {
        return new TapFirestoreImpl(context, api, elkLoggerUtil, remoteConfigUtil, appManager, deviceStatusUtil, globalStateManager);
    }
}
