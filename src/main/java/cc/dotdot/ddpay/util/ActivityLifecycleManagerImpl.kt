/*
 * Tracks the foreground activity through lifecycle callbacks that must be registered with the
 * Application before currentActivity changes. Only resume and pause matter: resume stores the
 * activity and pause clears it, so the value is null whenever no activity is resumed.
 */
package cc.dotdot.ddpay.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Inject

class ActivityLifecycleManagerImpl @Inject constructor() : ActivityLifecycleManager {
    companion object {
        private const val TAG = "ActivityLifecycleManagerImpl"
    }

    /**
     * Only the callbacks below write this, and readers get null until the first onActivityResumed.
     */
    override var currentActivity: Activity? = null
        private set

    override val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            Logger.log(TAG, "onActivityResumed: $activity")
        }

        override fun onActivityPaused(activity: Activity) {
            currentActivity = null
            Logger.log(TAG, "onActivityPaused: $activity")
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
