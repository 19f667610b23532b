/*
 * Puts an activity into and out of lock task mode when this app is the device owner.
 * DevicePolicyManager is used to allow only this package. Entering hides the system bars and
 * installs an insets-animation callback on the decor view that hides them again whenever the
 * navigation bar appears. Exiting clears the allow list, shows the bars and removes that callback.
 * One callback field is shared by both calls, so an exit removes the callback from the latest
 * enter.
 */
package cc.dotdot.ddpay.util

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi
import cc.dotdot.ddpay.receiver.MyDeviceAdminReceiver
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PolicyUtilImpl @Inject constructor(
    @param:ApplicationContext private val context: Context
) : PolicyUtil {
    /**
     * Fetched once from the application context; every policy call below goes through it.
     */
    private val devicePolicyManager =
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    /**
     * Set by monitorNavigationBarAnimation and cleared by detachNavigationBarMonitor; null means
     * this class has no callback installed.
     */
    private var navigationBarCallback: WindowInsetsAnimation.Callback? = null

    @RequiresApi(Build.VERSION_CODES.S)
    private fun monitorNavigationBarAnimation(activity: Activity) {
        val rootView = activity.window.decorView
        // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets child views of the decor view still receive the
        // same animation events.
        navigationBarCallback = object : WindowInsetsAnimation.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            override fun onProgress(insets: WindowInsets, runningAnimations: List<WindowInsetsAnimation>): WindowInsets {
                // Checked on every progress step of an insets animation: whenever the navigation
                // bar is visible, the system bars are hidden again, so they do not stay open
                // during lock task.
                val isVisible = insets.isVisible(WindowInsets.Type.navigationBars())
                if (isVisible) {
                    activity.window.insetsController?.apply {
                        hide(WindowInsets.Type.systemBars())
                        systemBarsBehavior =
                            WindowInsetsController.BEHAVIOR_DEFAULT
                    }
                }
                Logger.logVerbose("NavigationBarMonitor", "NavigationBar animation progress, visible: $isVisible")
                // The insets are passed on unchanged, so layout still sees them.
                return insets
            }

            // 動畫結束時被呼叫
            override fun onEnd(animation: WindowInsetsAnimation) {
                Logger.logVerbose(
                    "NavigationBarMonitor",
                    "Animation ended: ${animation.typeMask}"
                )
            }
        }

        rootView.setWindowInsetsAnimationCallback(navigationBarCallback)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun detachNavigationBarMonitor(activity: Activity) {
        val rootView = activity.window.decorView
        // The view's callback is cleared only when this class holds one, so a callback set
        // elsewhere stays when none is held.
        if (navigationBarCallback != null) {
            rootView.setWindowInsetsAnimationCallback(null)
            Logger.logVerbose("NavigationBarMonitor", "NavigationBar animation callback removed.")
        }
        navigationBarCallback = null
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun exitLockTask(activity: Activity) {
        // stopLockTask runs even when the app is not device owner; only the steps after the check
        // are skipped.
        activity.stopLockTask()
        if (!isDeviceOwner()) {
            return
        }
        val componentName = ComponentName(context, MyDeviceAdminReceiver::class.java)
        // An empty array removes every package from the lock task allow list for this admin
        // component.
        val packages = emptyArray<String>()
        devicePolicyManager.setLockTaskPackages(componentName, packages)
        activity.window.insetsController?.apply {
            show(WindowInsets.Type.systemBars())
        }
        detachNavigationBarMonitor(activity)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun enterLockTask(activity: Activity) {
        // Without device owner status nothing happens: no allow list, no lock task and no bar
        // hiding.
        if (!isDeviceOwner()) {
            return
        }
        // 限制只能用自己這個 App 進 Lock Task Mode（白名單）
        val componentName = ComponentName(context, MyDeviceAdminReceiver::class.java)
        // The allow list must contain this package before startLockTask, or the platform uses
        // screen pinning instead of full lock task mode.
        val packages = arrayOf(context.packageName)
        devicePolicyManager.setLockTaskPackages(componentName, packages)
        activity.startLockTask()
        activity.window.insetsController?.apply {
            hide(WindowInsets.Type.systemBars())
            // With BEHAVIOR_DEFAULT a user gesture can bring the bars back; the callback installed
            // next hides them again when the navigation bar appears.
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_DEFAULT
        }
        monitorNavigationBarAnimation(activity)
    }

    override fun isLockTaskPermitted(): Boolean {
        // Reports whether this package is on the current lock task allow list.
        return devicePolicyManager.isLockTaskPermitted(context.packageName)
    }

    override fun isDeviceOwner(): Boolean {
        return devicePolicyManager.isDeviceOwnerApp(context.packageName)
    }
}
