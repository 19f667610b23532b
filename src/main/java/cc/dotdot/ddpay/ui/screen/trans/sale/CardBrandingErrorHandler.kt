package cc.dotdot.ddpay.ui.screen.trans.sale

/**
 * Error callback for card branding
 *
 * Implementation:
 * - Implements Function1<Error?, Unit> interface (SAM interface)
 * - Ignores the error and runs the wrapped callback
 *
 * @param callback Callback to execute when error occurs
 *
 * @see Function1
 */
private class CardBrandingErrorHandler(
    private val callback: () -> Unit
) : (Error?) -> Unit {
    /**
     * The error value is never read, so every failure, including a null error, triggers the same
     * callback; callers cannot distinguish error kinds here.
     */
    override fun invoke(error: Error?) {
        callback()
    }
}
