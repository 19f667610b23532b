/*
 * Hilt-injected view model that passes URLs directly to the injected ActionUtil and keeps no state
 * of its own.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.lifecycle.ViewModel
import cc.dotdot.ddpay.util.ActionUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ContactViewModel @Inject constructor(
    private val actionUtil: ActionUtil
) : ViewModel() {
    /**
     * The URL is not checked here, so ActionUtil receives any string unchanged.
     */
    fun copyUrl(url: String) {
        actionUtil.copyToClipboard(url)
    }

    fun openUrl(url: String) {
        actionUtil.openBrowser(url)
    }
}
