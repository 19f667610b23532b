/*
 * Returns the first non-default display whose flags lack FLAG_PRIVATE, or null when only the
 * default display exists or every other display is private.
 */
package cc.dotdot.ddpay.util

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

fun Context.findExternalDisplay(): Display? {
    val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    val displays = displayManager.displays

    // First non-default display that is not private
    return displays.firstOrNull { display ->
        display.displayId != Display.DEFAULT_DISPLAY &&
                (display.flags and Display.FLAG_PRIVATE) == 0
    }
}
