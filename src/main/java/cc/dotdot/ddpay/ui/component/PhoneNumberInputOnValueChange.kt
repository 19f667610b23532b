/*
 * Takes each new text value and does nothing with it.
 */
package cc.dotdot.ddpay.ui.component

internal object PhoneNumberInputOnValueChange : (String) -> Unit {
    override fun invoke(it: String) {
        // No-op default callback
    }
}
