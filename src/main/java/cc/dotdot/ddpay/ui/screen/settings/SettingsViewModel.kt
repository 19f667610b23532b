/*
 * Builds the settings screen's display values once, at construction, from the app manager's user,
 * first shop and selected terminal, and exposes them read-only as a flow; absent text values fall
 * back to empty strings.
 */
package cc.dotdot.ddpay.ui.screen.settings

import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DotdotViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Settings view model. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    appManager: AppManager,
) : DotdotViewModel() {
    // UI Flow state
    private val mutableState = MutableStateFlow(
        SettingsUiState(
            merchantName = appManager.user?.shops
                ?.firstOrNull()
                ?.shopName
                .orEmpty(),
            merchantSubName = appManager.user?.username.orEmpty(),
            dsid = appManager.shopId,
            dtid = appManager.selectedTerminal?.terminalId.orEmpty(),
            developerId = appManager.selectedTerminal?.ddtapInfo?.developerId.orEmpty(),
            muid = appManager.selectedTerminal?.ddtapInfo?.muid.orEmpty(),
        )
    )

    /**
     * Typed as a plain Flow so collectors cannot emit. Nothing here writes to mutableState again,
     * so later changes in the app manager do not reach this state.
     */
    val uiState: Flow<SettingsUiState> = mutableState
}
