package cc.dotdot.ddpay.ui.screen.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.util.ActionUtil
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.firebase.DDPayConfig
import cc.dotdot.ddpay.util.firebase.DDServiceEnv
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val remoteConfigUtil: RemoteConfigUtil,
    private val actionUtil: ActionUtil,
    private val appManager: AppManager
) : ViewModel() {
    /**
     * Assigned only inside the init coroutine, so calling refreshEnv before the config has
     * resolved throws UninitializedPropertyAccessException.
     */
    private lateinit var ddPayConfig: DDPayConfig
    private val uiStateFlow = MutableStateFlow(SplashUIState())

    // The state of the Splash screen.
    val state: Flow<SplashUIState> = uiStateFlow

    init {
        viewModelScope.launch {
            // Wait up to 5 seconds for the remote config, otherwise use the current one.
            val config = withTimeoutOrNull(5000L) {
                remoteConfigUtil.getConfigAsync().await()
            } ?: remoteConfigUtil.getConfig()
            ddPayConfig = config
            // If the current app version is lower than the min version, force the app to update.
            if (ddPayConfig.appVersionInfo.minVersionCode > 516) {
                uiStateFlow.update {
                    it.copy(stateEvent = SplashUIEvent.ForceUpdate)
                }
                // Otherwise if a new version is available, prompt the user to update.
            } else if (ddPayConfig.appVersionInfo.newVersionCode > 516) {
                uiStateFlow.update {
                    it.copy(stateEvent = SplashUIEvent.NewUpdate)
                }
                // Otherwise if the env may be changed, let the user pick one.
            } else if (ddPayConfig.ddServiceEnvChange) {
                uiStateFlow.update {
                    it.copy(stateEvent = SplashUIEvent.SelectEnv(ddPayConfig.ddServiceEnvs))
                }
                // Otherwise, initialize the app.
            } else {
                initialize()
            }
        }
    }

    /**
     * This can run more than once (from init, refreshEnv or chooseEnv), and each call starts its
     * own token refresh.
     */
    private fun initialize() {
        // Mark the user step as completed.
        uiStateFlow.update {
            // This is emitted at once, before any network work, so the screen can react while the
            // token refresh is still running.
            it.copy(stateEvent = SplashUIEvent.UserCompleted)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Refresh the token, then report whether the session is valid.
            appManager.refreshToken()
            uiStateFlow.update {
                // The session is checked only after refreshToken has returned.
                val isSessionValid = appManager.checkSessionAsync().await()
                it.copy(stateEvent = SplashUIEvent.InitialCompleted(isSessionValid))
            }
        }
    }

    fun refreshEnv() {
        // If a newer version is available, show the env selection.
        if (ddPayConfig.appVersionInfo.newVersionCode > 516) {
            uiStateFlow.update {
                it.copy(stateEvent = SplashUIEvent.SelectEnv(ddPayConfig.ddServiceEnvs))
            }
            // Otherwise, initialize the app.
        } else {
            initialize()
        }
    }

    fun openStore() {
        actionUtil.openPlayStore("cc.dotdot.ddpay")
    }

    fun chooseEnv(env: DDServiceEnv) {
        // The env is stored before initialize so the later steps run after the choice is saved.
        remoteConfigUtil.setEnv(env)
        initialize()
    }
}
