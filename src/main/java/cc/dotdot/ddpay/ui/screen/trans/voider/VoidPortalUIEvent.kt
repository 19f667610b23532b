/*
 * Lists the void search screen's states: awaiting input, no match, or matched transaction.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

sealed interface VoidPortalUIEvent {

    object SearchInput : VoidPortalUIEvent

    object SearchFail : VoidPortalUIEvent

    data class SearchSuccess(val transactionId: String) : VoidPortalUIEvent

}
