/*
 * Restarts the tap foreground service after the device boots, but only when the app may draw
 * overlays; without that permission the broadcast is logged and nothing else happens.
 */
package cc.dotdot.ddpay.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import cc.dotdot.ddpay.service.TapForegroundService
import cc.dotdot.ddpay.util.Logger
import javax.inject.Inject

class BootCompletedReceiver @Inject constructor(): BroadcastReceiver() {
    companion object {
        private const val logTag = "BootCompletedReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log(logTag, "$intent")

        if (Settings.canDrawOverlays(context)) {
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    val serviceIntent = Intent(context, TapForegroundService::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // A custom action lets the service tell a boot start apart from other
                        // starts.
                        action = "ACTION_BOOT_COMPLETE"
                    }
                    // startForegroundService obliges the service to promote itself to the
                    // foreground soon after it starts.
                    context.startForegroundService(serviceIntent)
                }
            }
        }
    }
}
