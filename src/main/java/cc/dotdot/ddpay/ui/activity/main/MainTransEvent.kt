/*
 * Closed set of events, None being MainViewState's default; two variants carry a DDPayTrans.
 */
package cc.dotdot.ddpay.ui.activity.main

import cc.dotdot.ddpay.model.ddpay.DDPayTrans

sealed interface MainTransEvent {
    data object None: MainTransEvent
    data class ForegroundTrans(
        val ddPayTrans: DDPayTrans
    ): MainTransEvent
    /**
     * Same payload as ForegroundTrans; only the type differs.
     */
    data class BackgroundTrans(
        val ddPayTrans: DDPayTrans
    ): MainTransEvent
    data object SignedOut: MainTransEvent
    data object UnRegistered: MainTransEvent
}
