/*
 * Looks up a stored outcome by order id in a coroutine and publishes the result as the single UI
 * event held in a state flow; resetUIState returns it to SearchInput.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

import cc.dotdot.ddpay.dao.TapSDKOutcomeDao
import cc.dotdot.ddpay.util.DotdotViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VoidPortalViewModel @Inject constructor(
    private val outcomeDao: TapSDKOutcomeDao
): DotdotViewModel() {

    private val mutableUiStateFlow = MutableStateFlow(VoidPortalUIState())
    val uiStateFlow: Flow<VoidPortalUIState> = mutableUiStateFlow

    /**
     * StateFlow skips equal values, so without this reset a second identical SearchFail would not
     * reach collectors.
     */
    fun resetUIState() {
        mutableUiStateFlow.update {
            VoidPortalUIState()
        }
    }

    fun searchOrderId(orderId: String) {
        safeScope.launch {
            val item = outcomeDao.findByOrderId(orderId)
            // A match passes on its transactionIdValue.
            if (null == item) {
                mutableUiStateFlow.update {
                    it.copy(uiEvent = VoidPortalUIEvent.SearchFail)
                }
            } else {
                mutableUiStateFlow.update {
                    it.copy(uiEvent = VoidPortalUIEvent.SearchSuccess(item.transactionIdValue))
                }
            }
        }
    }

}
