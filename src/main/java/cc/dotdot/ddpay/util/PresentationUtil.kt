/*
 * Declares how Compose content is attached, shown, hidden and released on a second display.
 */
package cc.dotdot.ddpay.util

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable

interface PresentationUtil {
    fun attach(activity: ComponentActivity)
    fun isSupported(): Boolean
    fun show()
    fun dismiss()
    fun setContent(content: @Composable () -> Unit)
    fun dispose()
}
