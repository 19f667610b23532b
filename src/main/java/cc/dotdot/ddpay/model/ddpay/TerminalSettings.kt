/*
 * Holds per-terminal options from the "settings" key. useFixedQR defaults to false.
 */
package cc.dotdot.ddpay.model.ddpay

data class TerminalSettings(
    val useFixedQR: Boolean = false
)
