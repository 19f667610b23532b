/*
 * Builds the singleton network stack for Hilt: a shared OkHttpClient, optionally
 * certificate-pinned from remote-config certInfo, and three Retrofit instances whose hosts come
 * from remote config. Every builder locks on the same object and caches its result in a private
 * field. It rebuilds only when the cached value no longer matches the remote value.
 */
package cc.dotdot.ddpay.di

import cc.dotdot.ddpay.api.DDPayAuthAPI
import cc.dotdot.ddpay.api.DDPayInternalAPI
import cc.dotdot.ddpay.api.DDPayNotifyAPI
import cc.dotdot.ddpay.api.ElkLoggerAPI
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.PreferencesUtil
import cc.dotdot.ddpay.util.connect.okhttp.DDPayAuthInterceptor
import cc.dotdot.ddpay.util.connect.okhttp.OkHttpFactory
import cc.dotdot.ddpay.util.connect.retrofit.RetrofitFactory
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object APIModule {
    private const val TAG = "APIModule"
    /**
     * Preferences key for the certInfo version the client was built with; it persists across
     * restarts, unlike the cached client.
     */
    private const val certInfoVersionKey = "APIModule.OKHTTP_CERT_INFO_VERSION"
    private lateinit var cachedOkHttpClient: OkHttpClient
    private lateinit var payRetrofit: Retrofit
    private lateinit var authRetrofit: Retrofit
    /**
     * Shared by all four builders, so no two of them build or replace a cached instance at the
     * same time.
     */
    private val lock = Any()
    private lateinit var qrRetrofit: Retrofit

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MockShopId

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MockTerminalId

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MockSSTerminalId

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MockSSMobileId

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MockSSDevId

    /**
     * [DDPayRetrofit] 為 DDPay 專用的 Retrofit, 會根據 Firebase 中的資料決定要使用的 host
     */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DDPayRetrofit

    /**
     * [DDPayAuthRetrofit] 為 DDPay 上用來 Auth 的 Retrofit, 會根據 Firebase 中的資料決定要使用的 host
     */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DDPayAuthRetrofit

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DDQRRetrofit

    /**
     * [APPShopId] 讓特別注入 APP 用的 shopId
     */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class APPShopId

    /**
     * Hilt scopes the result as a singleton; the checks below decide anything only when this
     * function runs again in the same process.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        remoteConfigUtil: RemoteConfigUtil,
        preferencesUtil: PreferencesUtil
    ): OkHttpClient {
        synchronized(lock) {
            val currVerNum = preferencesUtil.getInt(certInfoVersionKey, 0)
            // Rebuilds when nothing is cached, when certInfo is absent, or when the stored version
            // differs. Example: stored 0 and remote 3 leads to a rebuild that stores 3; a later
            // call with remote 3 reuses the cache. A null certInfo stores 0 and rebuilds on every
            // call.
            if (!this::cachedOkHttpClient.isInitialized ||
                remoteConfigUtil.env.certInfo == null ||
                currVerNum != remoteConfigUtil.env.certInfo!!.version
            ) {
                preferencesUtil.putInt(
                    certInfoVersionKey,
                    remoteConfigUtil.env.certInfo?.version ?: 0
                )

                // Pins apply only when certInfo exists and checkEnable is true; otherwise the
                // client has no pins.
                val okHttpClient = if (
                    remoteConfigUtil.env.certInfo != null &&
                    remoteConfigUtil.env.certInfo!!.checkEnable
                ) {
                    OkHttpFactory.createClient(
                        certPins = LinkedHashMap<String, Array<String>>().apply {
                            remoteConfigUtil.env.certInfo?.certPins?.forEach { pin ->
                                put(pin.host, pin.pins)
                            }
                        }, interceptors = arrayOf()
                    )
                } else {
                    OkHttpFactory.createClient(interceptors = arrayOf())
                }
                cachedOkHttpClient = okHttpClient

            }

            return cachedOkHttpClient
        }
    }

    @Provides
    @DDPayAuthRetrofit
    @Singleton
    fun provideAuthRetrofit(remoteConfigUtil: RemoteConfigUtil, interceptor: DDPayAuthInterceptor): Retrofit {
        synchronized(lock) {
            // Rebuilt only when nothing is cached or the remote ddPay host changed; a certInfo
            // version change alone does not rebuild it.
            if (!this::authRetrofit.isInitialized ||
                authRetrofit.baseUrl().host != remoteConfigUtil.env.host.ddPay
            ) {
                // Gets its own client, not the shared one, so that it carries the auth
                // interceptor. Pins are passed whenever certInfo lists them, without checking
                // checkEnable.
                val okHttpClient = OkHttpFactory.createClient(
                    certPins = LinkedHashMap<String, Array<String>>().apply {
                        remoteConfigUtil.env.certInfo?.certPins?.forEach { pin ->
                            put(pin.host, pin.pins)
                        }
                    }, interceptors = arrayOf(interceptor)
                )
                authRetrofit = RetrofitFactory.createRetrofit(
                    okHttpClient, "https://" + remoteConfigUtil.env.host.ddPay + "/"
                )
            }
            return authRetrofit
        }
    }

    @Provides
    @DDPayRetrofit
    @Singleton
    fun providePayRetrofit(remoteConfigUtil: RemoteConfigUtil, okHttpClient: OkHttpClient): Retrofit {
        synchronized(lock) {
            // Same host check as the auth Retrofit, but it uses the shared client, so no auth
            // interceptor is added.
            if (!this::payRetrofit.isInitialized ||
                payRetrofit.baseUrl().host != remoteConfigUtil.env.host.ddPay
            ) {
                payRetrofit = RetrofitFactory.createRetrofit(
                    okHttpClient,
                    "https://" + remoteConfigUtil.env.host.ddPay + "/"
                )
            }
            return payRetrofit
        }
    }

    @Singleton
    @Provides
    @DDQRRetrofit
    fun provideQRRetrofit(remoteConfigUtil: RemoteConfigUtil, okHttpClient: OkHttpClient): Retrofit {
        synchronized(lock) {
            // Keyed on the separate ddQR host, and it also uses the shared client.
            if (!this::qrRetrofit.isInitialized ||
                qrRetrofit.baseUrl().host != remoteConfigUtil.env.host.ddQR
            ) {
                qrRetrofit = RetrofitFactory.createRetrofit(
                    okHttpClient, "https://" + remoteConfigUtil.env.host.ddQR + "/"
                )
            }
            return qrRetrofit
        }
    }

    /**
     * AppManager comes through a Provider, so it is not created until the interceptor calls get().
     */
    @Provides
    @Singleton
    fun provideAuthInterceptor(appManager: Provider<AppManager>): DDPayAuthInterceptor =
        DDPayAuthInterceptor(appManager)

    /**
     * Unscoped, so each injection creates a new proxy backed by the singleton auth Retrofit.
     */
    @Provides
    fun provideAuthAPI(@DDPayAuthRetrofit retrofit: Retrofit): DDPayAuthAPI = retrofit.create(DDPayAuthAPI::class.java)

    /**
     * Terminal calls also use the auth Retrofit and therefore pass through its interceptor.
     */
    @Provides
    fun provideInternalAPI(@DDPayAuthRetrofit retrofit: Retrofit): DDPayInternalAPI = retrofit.create(DDPayInternalAPI::class.java)

    @Provides
    fun provideElkLoggerAPI(@DDPayRetrofit retrofit: Retrofit): ElkLoggerAPI = retrofit.create(ElkLoggerAPI::class.java)

    @Provides
    fun provideNotifyAPI(@DDQRRetrofit retrofit: Retrofit): DDPayNotifyAPI = retrofit.create(DDPayNotifyAPI::class.java)

}
