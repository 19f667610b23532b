/*
 * Hilt-provided ViewModel that holds no state and passes two sound requests on to an injected
 * BeepManager.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.lifecycle.ViewModel
import cc.dotdot.ddpay.util.BeepManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies BeepManager through the injected constructor, so get this ViewModel from Hilt
 * rather than constructing it.
 */
@HiltViewModel
class SaleSignatureViewModel @Inject constructor(
    private val beepManager: BeepManager
) : ViewModel() {

    /**
     * Plays a warning beep.
     */
    fun playBeep() {
        beepManager.playWarningBeep()
    }
    /**
     * Silences the beep.
     */
    fun silenceBeep() {
        beepManager.playScanBeep()
    }
}
