/*
 * Holds the menu screen's state and actions. At construction it seeds the shop name from the
 * stored user and exposes the state as a read-only flow. Debug copying, opening the website and
 * login checks are forwarded to injected helpers, while sign-out only sets a flag in the state.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cc.dotdot.ddpay.model.app.DebugWebData
import cc.dotdot.ddpay.model.app.TokenWebData
import cc.dotdot.ddpay.model.app.UserWebData
import cc.dotdot.ddpay.util.ActionUtil
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MenuViewModel @Inject constructor(
    private val appManager: AppManager,
    private val actionUtil: ActionUtil,
    private val remoteConfigUtil: RemoteConfigUtil
) : ViewModel() {

    companion object {
        private const val TAG = "MenuViewModel"
    }

    private val mutableState = MutableStateFlow(MenuViewState())
    /**
     * Typed as Flow so that callers can collect but not write it; it still keeps and replays the
     * latest value, because the object behind it is a StateFlow.
     */
    val state: Flow<MenuViewState> = mutableState

    init {
        // Read once at construction. A null user, a null shop list or an empty list gives an empty
        // name, and later changes to the user are not picked up.
        mutableState.update {
            it.copy(
                shopName = appManager.user?.shops?.firstOrNull()?.shopName ?: "",
            )
        }
    }

    fun copyDebugData() {
        // The terminal id is null when no terminal is selected; the user and token are passed
        // unchanged to their converters.
        val debugData = DebugWebData(
            appManager.selectedTerminal?.terminalId,
            UserWebData.fromUserData(appManager.user),
            TokenWebData.fromTokenData(appManager.refreshToken),
        )
        // The debug data is copied to the clipboard as text.
        actionUtil.copyToClipboard(debugData.toJson())
    }

    fun openWebsite() {
        val domain = remoteConfigUtil.env.host.app
        // The trailing slash makes the URL point at the root of the configured app host.
        val url = "https://$domain/"
        actionUtil.openBrowser(url)
    }

    fun isLoggedIn(): Boolean = appManager.isLoggedIn()

    fun signOut() {
        viewModelScope.launch {
            // Only the state flag changes here; nothing in this method clears the stored user or
            // token.
            mutableState.update {
                it.copy(signedOut = true)
            }
        }
    }
}
