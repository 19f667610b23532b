/*
 * Lets the user drag a window that was added through WindowManager. A touch-down records the raw
 * screen position. Each move adds the distance since the last event to the window's layout x and
 * y, then reapplies the params to the view.
 */
package cc.dotdot.ddpay.util

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

class ItemViewTouchListener(val wl: WindowManager.LayoutParams, val windowManager: WindowManager) : View.OnTouchListener {
    private var lastRawX = 0
    private var lastRawY = 0
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = motionEvent.rawX.toInt()
                lastRawY = motionEvent.rawY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val x = motionEvent.rawX.toInt()
                val y = motionEvent.rawY.toInt()
                val deltaX = x - lastRawX
                val deltaY = y - lastRawY

                lastRawX = x
                lastRawY = y

                wl.x += deltaX
                wl.y += deltaY
                windowManager.updateViewLayout(view, wl)
            }
        }
        // Returning false lets the view's own touch handling run as well.
        return false
    }
}
