/*
 * Defines the display states of a fixed-QR payment screen as singleton objects. Each state carries
 * the icon, colours, alpha, text resources, button visibility and a finished flag that a UI reads
 * to render it. Because the interface is sealed, a `when` over these states can be exhaustive with
 * no else branch.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr

import androidx.compose.ui.graphics.Color
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotColor

sealed interface FixedQRPaymentState {
    @get:DrawableRes
    val iconRes: Int
    /**
     * Colours taken from DotdotColor.
     */
    val containerColor: Color
    /**
     * PayOnlineStandBy pairs black content with a red container, while the other states reuse the
     * container colour at low alpha.
     */
    val contentColor: Color
    /**
     * Set to 1f for standby and 0.1f for every other state.
     */
    val alpha:Float

    @get:StringRes
    val titleRes: Int
    val isButtonVisible: Boolean

    @get:StringRes
    val subtitleRes: Int

    @get:StringRes
    val actionTextRes:Int

    /**
     * False only for PayOnlineStandBy, so it separates the waiting state from all three outcome
     * states.
     */
    val isFinished:Boolean

    /**
     * As a data object, it compares equal by type and gets a readable toString.
     */
    data object PayOnlineStandBy: FixedQRPaymentState {
        override val iconRes: Int get() = R.drawable.ic_fixed_qr_status
        override val containerColor: Color get() = DotdotColor.red
        override val contentColor: Color get() = DotdotColor.black
        override val alpha:Float get() = 1f


        override val isFinished: Boolean get() = false

        override val titleRes: Int get() = R.string.fixed_qr_standby_title
        override val isButtonVisible: Boolean get() = true

        override val subtitleRes: Int get() = R.string.fixed_qr_subtitle
        override val actionTextRes:Int get() = R.string.fixed_qr_standby_action
    }

    data object PayOnlineSuccess: FixedQRPaymentState {
        override val iconRes: Int get() = R.drawable.ic_fixed_qr_status
        override val containerColor: Color get() = DotdotColor.deepNavy
        override val contentColor: Color get() = DotdotColor.deepNavy
        override val alpha:Float get() = 0.1f

        override val isFinished: Boolean get() = true
        override val titleRes: Int get() = R.string.fixed_qr_success_title
        override val isButtonVisible: Boolean get() = true

        override val subtitleRes: Int get() = R.string.fixed_qr_subtitle
        override val actionTextRes:Int get() = R.string.fixed_qr_success_action
    }

    /**
     * Shares its icon, pink colours and alpha with Timeout, so the two differ only in text
     * resources and button visibility.
     */
    data object PayOnlineFailure: FixedQRPaymentState {
        override val iconRes: Int get() = R.drawable.ic_fixed_qr_error
        override val containerColor: Color get() = DotdotColor.pink
        override val contentColor: Color get() = DotdotColor.pink
        override val alpha:Float get() = 0.1f

        override val isFinished: Boolean get() = true
        override val titleRes: Int get() = R.string.fixed_qr_failure_title
        override val isButtonVisible: Boolean get() = true

        override val subtitleRes: Int get() = R.string.fixed_qr_subtitle
        override val actionTextRes:Int get() = R.string.fixed_qr_failure_action
    }

    /**
     * The only state that hides the button; its title and subtitle use the same string resource.
     */
    data object Timeout: FixedQRPaymentState {
        override val iconRes: Int get() = R.drawable.ic_fixed_qr_error
        override val containerColor: Color get() = DotdotColor.pink
        override val contentColor: Color get() = DotdotColor.pink
        override val alpha:Float get() = 0.1f

        override val isFinished: Boolean get() = true
        override val titleRes: Int get() = R.string.fixed_qr_timeout
        override val isButtonVisible: Boolean get() = false

        override val subtitleRes: Int get() = R.string.fixed_qr_timeout
        override val actionTextRes:Int get() = R.string.fixed_qr_subtitle
    }
}
