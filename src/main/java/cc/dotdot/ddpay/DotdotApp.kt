/*
 * Starts the app: Hilt injects the lifecycle manager during super.onCreate(), then Firebase is
 * initialized and the manager's callbacks are registered for every activity.
 */
package cc.dotdot.ddpay

import cc.dotdot.ddpay.util.ActivityLifecycleManager
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class DotdotApp : Hilt_DotdotApp() {
    @Inject
    lateinit var activityLifecycleManager: ActivityLifecycleManager
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        registerActivityLifecycleCallbacks(activityLifecycleManager.activityLifecycleCallbacks)
    }
}
