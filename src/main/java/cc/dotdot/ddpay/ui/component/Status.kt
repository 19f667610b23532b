/*
 * A result type with two outcomes and no data: Success or Failed.
 */
package cc.dotdot.ddpay.ui.component

sealed interface Status {

    object Success : Status

    object Failed : Status
}
