/*
 * Exposes the foreground activity and the callbacks that keep it current.
 */
package cc.dotdot.ddpay.util

import android.app.Activity
import android.app.Application

interface ActivityLifecycleManager {
    val currentActivity: Activity?
    val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks
}
