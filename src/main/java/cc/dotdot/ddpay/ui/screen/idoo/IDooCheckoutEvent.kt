/*
 * Models checkout outcomes as a closed set: three cases carry the DDPayTrans, three are data-free
 * singletons.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import cc.dotdot.ddpay.model.ddpay.DDPayTrans

/**
 * Sealed, so a when over these cases can be exhaustive without an else branch.
 */
sealed interface IDooCheckoutEvent {

    data class Successful(val ddPayTrans: DDPayTrans) : IDooCheckoutEvent
    data class Failure(val ddPayTrans: DDPayTrans) : IDooCheckoutEvent
    data class Cancel(val ddPayTrans: DDPayTrans) : IDooCheckoutEvent
    object NotReceived : IDooCheckoutEvent
    object Progress : IDooCheckoutEvent
    object None : IDooCheckoutEvent
}
