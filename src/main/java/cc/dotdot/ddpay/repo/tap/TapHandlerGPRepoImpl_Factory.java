/*
 * Builds TapHandlerGPRepoImpl for Dagger from a DDPayNotifyAPI and two DAOs, one for SDK outcomes
 * and one for notify records. The three providers are stored unresolved. get resolves each one and
 * passes the values to newInstance, which calls the repo constructor and so gives a new repo per
 * call.
 */
package cc.dotdot.ddpay.repo.tap;

import cc.dotdot.ddpay.api.DDPayNotifyAPI;
import cc.dotdot.ddpay.dao.TapNotifyRecordDao;
import cc.dotdot.ddpay.dao.TapSDKOutcomeDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TapHandlerGPRepoImpl_Factory implements Factory<TapHandlerGPRepoImpl> {
    private final Provider<DDPayNotifyAPI> apiProvider;

    private final Provider<TapSDKOutcomeDao> sdkOutcomeDaoProvider;

    private final Provider<TapNotifyRecordDao> notifyRecordDaoProvider;

    public TapHandlerGPRepoImpl_Factory(Provider<DDPayNotifyAPI> apiProvider,
                                        Provider<TapSDKOutcomeDao> sdkOutcomeDaoProvider,
                                        Provider<TapNotifyRecordDao> notifyRecordDaoProvider) {
        this.apiProvider = apiProvider;
        this.sdkOutcomeDaoProvider = sdkOutcomeDaoProvider;
        this.notifyRecordDaoProvider = notifyRecordDaoProvider;
    }

    @Override
    public TapHandlerGPRepoImpl get() {
        // Resolution order is the API, then the outcome DAO, then the notify-record DAO. If one
        // provider throws, the later ones are never asked and no repo is built.
        return newInstance(apiProvider.get(), sdkOutcomeDaoProvider.get(), notifyRecordDaoProvider.get());
    }

    public static TapHandlerGPRepoImpl_Factory create(Provider<DDPayNotifyAPI> apiProvider,
                                                      Provider<TapSDKOutcomeDao> sdkOutcomeDaoProvider,
                                                      Provider<TapNotifyRecordDao> notifyRecordDaoProvider) {
        return new TapHandlerGPRepoImpl_Factory(apiProvider, sdkOutcomeDaoProvider, notifyRecordDaoProvider);
    }

    /**
     * The three parameters have distinct types, so passing the arguments in the wrong order fails
     * to compile instead of silently swapping the DAOs.
     */
    public static TapHandlerGPRepoImpl newInstance(DDPayNotifyAPI api,
                                                   TapSDKOutcomeDao sdkOutcomeDao,
                                                   TapNotifyRecordDao notifyRecordDao) {
        return new TapHandlerGPRepoImpl(api, sdkOutcomeDao, notifyRecordDao);
    }
}
