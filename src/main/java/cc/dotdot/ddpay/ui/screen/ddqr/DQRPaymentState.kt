/*
 * Describes each screen state of a QR payment as a sealed set of singleton objects, each carrying
 * the icon, title, message, action text, colours and alpha to draw it with. Cash and online
 * payments each have a standby, success and failure state, plus one shared Timeout state. Callers
 * pick one object and read its properties, and a when over the sealed interface must cover all
 * seven.
 */
package cc.dotdot.ddpay.ui.screen.ddqr

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.DotdotColor

sealed interface DQRPaymentState {
    /**
     * 1f in the two standby states and 0.1f in every other state.
     */
    val alpha: Float

    @get:DrawableRes
    val iconRes: Int

    @get:StringRes
    val titleRes: Int
    /**
     * primaryColor and secondaryColor are equal in every state except PayOnlineStandBy, which
     * pairs red with black.
     */
    val primaryColor: Color
    val secondaryColor: Color

    /**
     * False only for CashStandBy and PayOnlineStandBy; every success, failure and Timeout state is
     * finished.
     */
    val isFinished: Boolean

    /**
     * False only for CashStandBy and Timeout; all other states, including the online standby
     * state, report true.
     */
    val isRetryable: Boolean

    @get:StringRes
    val actionTextRes: Int

    @get:StringRes
    val messageRes: Int

    /**
     * Waiting for a cash payment: full alpha, muted blue in both colours, not finished and not
     * retryable.
     */
    data object CashStandBy : DQRPaymentState {
        override val alpha: Float = 1f
        override val iconRes: Int = R.drawable.ic_payment
        override val primaryColor: Color = DDPayColor.mutedBlue
        override val secondaryColor: Color = DDPayColor.mutedBlue
        override val isFinished: Boolean = false
        override val titleRes: Int = R.string.cash_standby_title
        override val isRetryable: Boolean = false
        override val actionTextRes: Int = R.string.cash_standby_action
        override val messageRes: Int = R.string.cash_standby_message
    }

    /**
     * A finished cash payment; it shares the success title with PayOnlineSuccess but has its own
     * action and message strings.
     */
    data object CashSuccess : DQRPaymentState {
        override val alpha: Float = 0.1f
        override val iconRes: Int = R.drawable.ic_payment
        override val primaryColor: Color = DotdotColor.deepNavy
        override val secondaryColor: Color = DotdotColor.deepNavy
        override val isFinished: Boolean = true
        override val titleRes: Int = R.string.payment_success_title
        override val isRetryable: Boolean = true
        override val actionTextRes: Int = R.string.cash_success_action
        override val messageRes: Int = R.string.cash_success_message
    }

    data object CashFailure : DQRPaymentState {
        override val alpha: Float = 0.1f
        override val iconRes: Int = R.drawable.ic_payment_failure
        override val primaryColor: Color = DotdotColor.pink
        override val secondaryColor: Color = DotdotColor.pink
        override val isFinished: Boolean = true
        override val titleRes: Int = R.string.cash_failure_message
        override val isRetryable: Boolean = true
        override val actionTextRes: Int = R.string.payment_action_text
        override val messageRes: Int = R.string.cash_failure_message
    }

    /**
     * The only state with different primary and secondary colours, and the only standby state that
     * is retryable.
     */
    data object PayOnlineStandBy : DQRPaymentState {
        override val alpha: Float = 1f
        override val iconRes: Int = R.drawable.ic_payment
        override val primaryColor: Color = DotdotColor.red
        override val secondaryColor: Color = DotdotColor.black
        override val isFinished: Boolean = false
        override val titleRes: Int = R.string.pay_online_standby_title
        override val isRetryable: Boolean = true
        override val actionTextRes: Int = R.string.payment_action_text
        override val messageRes: Int = R.string.pay_online_standby_message
    }

    data object PayOnlineSuccess : DQRPaymentState {
        override val alpha: Float = 0.1f
        override val iconRes: Int = R.drawable.ic_payment
        override val primaryColor: Color = DotdotColor.deepNavy
        override val secondaryColor: Color = DotdotColor.deepNavy
        override val isFinished: Boolean = true
        override val titleRes: Int = R.string.payment_success_title
        override val isRetryable: Boolean = true
        override val actionTextRes: Int = R.string.payment_action_text
        override val messageRes: Int = R.string.pay_online_success_message
    }


    data object PayOnlineFailure : DQRPaymentState {
        override val alpha: Float = 0.1f
        override val iconRes: Int = R.drawable.ic_payment_failure
        override val primaryColor: Color = DotdotColor.pink
        override val secondaryColor: Color = DotdotColor.pink
        override val isFinished: Boolean = true
        override val titleRes: Int = R.string.pay_online_failure_title
        override val isRetryable: Boolean = true
        override val actionTextRes: Int = R.string.payment_action_text
        override val messageRes: Int = R.string.pay_online_failure_message
    }

    /**
     * Finished but not retryable, drawn in pink with the failure icon like the two failure states.
     */
    data object Timeout : DQRPaymentState {
        override val alpha: Float = 0.1f
        override val iconRes: Int = R.drawable.ic_payment_failure
        override val primaryColor: Color = DotdotColor.pink
        override val secondaryColor: Color = DotdotColor.pink
        override val isFinished: Boolean = true
        override val titleRes: Int = R.string.payment_timeout
        override val isRetryable: Boolean = false
        override val actionTextRes: Int = R.string.payment_timeout
        override val messageRes: Int = R.string.payment_action_text
    }
}
