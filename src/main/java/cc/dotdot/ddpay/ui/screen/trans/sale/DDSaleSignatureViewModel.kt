/*
 * Hilt-built view model that passes beep requests on to the injected BeepManager; it keeps no
 * state of its own, so its two methods may be called in any order.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.lifecycle.ViewModel
import cc.dotdot.ddpay.util.BeepManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DDSaleSignatureViewModel @Inject constructor(
    private val beepManager: BeepManager
) : ViewModel() {

    fun playBeep() {
        beepManager.playWarningBeep()
    }
    fun stopBeep() {
        beepManager.playScanBeep()
    }
}
