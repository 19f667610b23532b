/*
 * Singleton () -> Unit whose invoke does nothing, an empty callback.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr

internal object FixedQRPreviewNoOp1 : () -> Unit {
    override fun invoke() {}
}
