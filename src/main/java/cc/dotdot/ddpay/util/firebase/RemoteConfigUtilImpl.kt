/*
 * Supplies the app's DDPayConfig from Firebase Remote Config by parsing, with Gson, the JSON
 * string stored under the key "ddPayConfigTW". The constructor sets a 10-second minimum fetch
 * interval and in-app defaults, then starts a fetch. getConfigAsync fetches again and completes a
 * Deferred with the parsed config or an exception. The service environment is the one saved by
 * setEnv, if the config allowed it, and otherwise the config's first listed environment.
 */
package cc.dotdot.ddpay.util.firebase

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.util.GsonHelper
import cc.dotdot.ddpay.util.Logger
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import timber.log.Timber

class RemoteConfigUtilImpl @Inject constructor() : RemoteConfigUtil {
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * Set only by setEnv when the config allows it; env checks isInitialized before reading it.
     */
    private lateinit var serviceEnv: DDServiceEnv

    init {
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 10
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // Not awaited, so reads made right after construction may see defaults or previously
        // activated values.
        remoteConfig.fetchAndActivate()
    }

    override fun getConfigAsync(): Deferred<DDPayConfig> {
        val deferred = CompletableDeferred<DDPayConfig>()
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    Logger.log(TAG, "fetchConfig Successful")
                    deferred.complete(getConfig())
                } else {
                    Logger.log(TAG, "fetchConfig Failure")
                    deferred.completeExceptionally(RemoteConfigException.fromThrowable(it.exception))
                }
            }
        return deferred
    }

    override fun isReady(): Boolean {
        val remoteConfigKey = "ddPayConfig" + "TW"
        val config = GsonHelper.instance.getGson().fromJson(
            remoteConfig.getString(remoteConfigKey),
            DDPayConfig::class.java
        )
        Logger.log(TAG, "hasData: $config")
        // Gson yields null for an empty string, so false means no usable JSON is active.
        return config != null
    }

    override val env: DDServiceEnv get() {
        val config = getConfig()
        Timber.tag(TAG).d("BuildConfig.FLAVOR_environment=> prod => " + null)
        // The environment chosen through setEnv is used; until then, the first one listed in the
        // current remote config, read again on each call
        return if (::serviceEnv.isInitialized) serviceEnv else config.ddServiceEnvs[0]
    }

    override fun setEnv(env: DDServiceEnv) {
        // When ddServiceEnvChange is false the call is ignored and env keeps returning its earlier
        // value.
        if (getConfig().ddServiceEnvChange) {
            serviceEnv = env
        }
    }

    override fun getConfig(): DDPayConfig {
        val ddPayJson = "ddPayConfig" + "TW"
        val config = GsonHelper.instance.getGson().fromJson(
            remoteConfig.getString(ddPayJson),
            DDPayConfig::class.java
        )
        Logger.log(TAG, "getConfig:$config")
        // Throws when the value parses to null; isReady tests that same case first.
        return config!!
    }

    companion object {
        private const val TAG = "RemoteConfigUtilImpl"
    }
}
