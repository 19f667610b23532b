/*
 * Tells Hilt which concrete class to build whenever app code asks for one of these interfaces, so
 * consumers depend only on the interface. Every binding lives in the application-wide singleton
 * component. Dagger reads the abstract functions at compile time and never calls them. A binding
 * marked @Singleton yields one shared instance for the life of the application, while an unmarked
 * one adds no scope of its own. Two qualifiers split TapHandler into two separately requested keys
 * that are backed by the same implementation class.
 */
package cc.dotdot.ddpay.di

import cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepo
import cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepoImpl
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepo
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepoImpl
import cc.dotdot.ddpay.repo.elk.ElkLoggerRepo
import cc.dotdot.ddpay.repo.elk.ElkLoggerRepoImpl
import cc.dotdot.ddpay.repo.tap.TapFirestore
import cc.dotdot.ddpay.repo.tap.TapFirestoreImpl
import cc.dotdot.ddpay.repo.tap.TapHandlerGPRepo
import cc.dotdot.ddpay.repo.tap.TapHandlerGPRepoImpl
import cc.dotdot.ddpay.repo.tap.TapServiceRepo
import cc.dotdot.ddpay.repo.tap.TapServiceRepoImpl
import cc.dotdot.ddpay.util.ActionUtil
import cc.dotdot.ddpay.util.ActionUtilImpl
import cc.dotdot.ddpay.util.ActivityLifecycleManager
import cc.dotdot.ddpay.util.ActivityLifecycleManagerImpl
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.AppManagerImpl
import cc.dotdot.ddpay.util.BeepManager
import cc.dotdot.ddpay.util.BeepManagerImpl
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.DeviceStatusUtilImpl
import cc.dotdot.ddpay.util.ElkLoggerUtil
import cc.dotdot.ddpay.util.ElkLoggerUtilImpl
import cc.dotdot.ddpay.util.GlobalStateManager
import cc.dotdot.ddpay.util.GlobalStateManagerImpl
import cc.dotdot.ddpay.util.JWTUtilImpl
import cc.dotdot.ddpay.util.JWTUtils
import cc.dotdot.ddpay.util.NfcSettingUtil
import cc.dotdot.ddpay.util.NfcSettingUtilImpl
import cc.dotdot.ddpay.util.OverlayUtilImpl
import cc.dotdot.ddpay.util.OverlayUtils
import cc.dotdot.ddpay.util.PolicyUtil
import cc.dotdot.ddpay.util.PolicyUtilImpl
import cc.dotdot.ddpay.util.PreferencesUtil
import cc.dotdot.ddpay.util.PreferencesUtilImpl
import cc.dotdot.ddpay.util.PresentationUtil
import cc.dotdot.ddpay.util.PresentationUtilImpl
import cc.dotdot.ddpay.util.PrivacyUtilImpl
import cc.dotdot.ddpay.util.PrivacyUtils
import cc.dotdot.ddpay.util.QRCodeUtilImpl
import cc.dotdot.ddpay.util.QRCodeUtils
import cc.dotdot.ddpay.util.cipher.DDPayHmacUtil
import cc.dotdot.ddpay.util.cipher.SecureHashUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtilImpl
import cc.dotdot.ddpay.util.tap.TapHandler
import cc.dotdot.ddpay.util.tap.TapHandlerGPImpl
import cc.dotdot.ddpay.util.tap.TapManager
import cc.dotdot.ddpay.util.tap.TapManagerImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention

@Module
@InstallIn(SingletonComponent::class)
abstract class APPModule {
    @Binds
    @Singleton
    abstract fun bindTapManager(impl: TapManagerImpl): TapManager

    @Binds
    @Singleton
    abstract fun bindPreferencesUtil(preferencesUtilImpl: PreferencesUtilImpl): PreferencesUtil

    @Binds
    @Singleton
    abstract fun bindPresentationUtil(impl: PresentationUtilImpl): PresentationUtil

    @Binds
    @Singleton
    abstract fun bindJWTUtils(impl: JWTUtilImpl): JWTUtils

    /**
     * This binding adds no scope, so sharing depends on OverlayUtilImpl's own binding. If that
     * class is unscoped too, each injection site gets a fresh object.
     */
    @Binds
    abstract fun bindOverlayUtils(impl: OverlayUtilImpl): OverlayUtils

    @Binds
    abstract fun bindBeepManager(impl: BeepManagerImpl): BeepManager

    @Binds
    @Singleton
    abstract fun bindDDPayAuthRepo(impl: DDPayAuthRepoImpl): DDPayAuthRepo

    @Binds
    @Singleton
    abstract fun bindAppManager(impl: AppManagerImpl): AppManager

    /**
     * Binds SecureHashUtil to DDPayHmacUtil, so the hash is injected through its interface.
     */
    @Binds
    @Singleton
    abstract fun bindDDPayHmacUtil(impl: DDPayHmacUtil): SecureHashUtil

    /**
     * This is unscoped like the overlay and beep bindings above, with the same consequence for
     * sharing.
     */
    @Binds
    abstract fun bindNfcSettingUtil(impl: NfcSettingUtilImpl): NfcSettingUtil

    @Binds
    @Singleton
    abstract fun bindQRCodeUtils(impl: QRCodeUtilImpl): QRCodeUtils

    @Binds
    @Singleton
    abstract fun bindDDPayInternalRepo(impl: DDPayInternalRepoImpl): DDPayInternalRepo

    @Binds
    @Singleton
    abstract fun bindElkLoggerRepo(impl: ElkLoggerRepoImpl): ElkLoggerRepo

    @Binds
    @Singleton
    abstract fun bindElkLoggerUtil(impl: ElkLoggerUtilImpl): ElkLoggerUtil

    @Binds
    @Singleton
    abstract fun bindTapFirestore(repo: TapFirestoreImpl): TapFirestore

    @Binds
    @Singleton
    abstract fun bindActivityLifecycleManager(
        impl: ActivityLifecycleManagerImpl
    ): ActivityLifecycleManager

    @Binds
    @Singleton
    abstract fun bindTapHandlerGPRepo(repo: TapHandlerGPRepoImpl): TapHandlerGPRepo

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TAPElneFen

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TAPGlobalPayment

    /**
     * Both qualified TapHandler keys map to TapHandlerGPImpl. Each scoped key caches its own
     * instance, so the two keys share one object only if TapHandlerGPImpl's own binding is also
     * scoped.
     */
    @Binds
    @Singleton
    @TAPElneFen
    abstract fun bindElneFenTapHandler(
        impl: TapHandlerGPImpl
    ): TapHandler

    /**
     * Only these two qualified TapHandler keys are bound in this module, and an unqualified
     * TapHandler request is not satisfied here.
     */
    @Binds
    @Singleton
    @TAPGlobalPayment
    abstract fun bindGlobalPaymentTapHandler(
        impl: TapHandlerGPImpl
    ): TapHandler

    @Binds
    @Singleton
    abstract fun bindActionUtil(impl: ActionUtilImpl): ActionUtil

    @Binds
    abstract fun bindPrivacyUtils(impl: PrivacyUtilImpl): PrivacyUtils

    @Binds
    abstract fun bindPolicyUtil(impl: PolicyUtilImpl): PolicyUtil

    @Binds
    @Singleton
    abstract fun bindRemoteConfigUtil(impl: RemoteConfigUtilImpl): RemoteConfigUtil

    @Binds
    @Singleton
    abstract fun bindDeviceStatusUtil(impl: DeviceStatusUtilImpl): DeviceStatusUtil

    /**
     * GlobalStateManager is unscoped here. If GlobalStateManagerImpl carries no scope either, each
     * consumer receives its own copy, and state held in it is not shared between them.
     */
    @Binds
    abstract fun bindGlobalStateManager(impl: GlobalStateManagerImpl): GlobalStateManager

    @Binds
    @Singleton
    abstract fun bindTapServiceRepo(repo: TapServiceRepoImpl): TapServiceRepo
}
