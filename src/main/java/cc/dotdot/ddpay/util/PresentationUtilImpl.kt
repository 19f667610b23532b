/*
 * Shows Compose content on an external display through a ComposePresentation tied to an activity.
 * The display comes from findExternalDisplay once, lazily, and is then cached. attach disposes any
 * earlier presentation and builds a new one only when a display was found. The other calls act on
 * the current presentation and do nothing when there is none, so attach must come first.
 */
package cc.dotdot.ddpay.util

import android.content.Context
import android.view.Display
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import cc.dotdot.ddpay.ui.component.ComposePresentation
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PresentationUtilImpl @Inject constructor(
    @param:ApplicationContext private val context: Context
) : PresentationUtil {
    private val display: Display? by lazy { context.findExternalDisplay() }
    private var presentation: ComposePresentation? = null

    override fun attach(activity: ComponentActivity) {
        // Disposing first keeps at most one presentation per instance across repeated attach
        // calls.
        dispose()
        val d = display
        if (d != null) {
            presentation = ComposePresentation(activity, d)
        }
    }

    override fun isSupported(): Boolean = display != null
    override fun show() {
        try {
            // The isShowing check keeps show from running on an already shown presentation;
            // RuntimeExceptions from it are swallowed.
            if (presentation?.isShowing != true) {
                presentation?.show()
            }
        } catch (_: RuntimeException) {

        }
    }

    override fun dismiss() {
        try {
            if (presentation?.isShowing == true) {
                presentation?.dismiss()
            }
        } catch (_: RuntimeException) {

        }
    }

    override fun dispose() {
        try {
            if (presentation?.isShowing == true) {
                presentation?.dismiss()
            }
            // The reference is dropped even when nothing was showing, so a later attach starts
            // fresh.
            presentation = null
        } catch (_: RuntimeException) {

        }
    }

    override fun setContent(content: @Composable () -> Unit) {
        presentation?.setContent(content)
    }
}
