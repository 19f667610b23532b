/*
 * Checks and requests the draw-over-other-apps permission using the application context. It
 * reports the result as a UserAgreeUtils status: Allow once granted, NotSettings otherwise.
 */
package cc.dotdot.ddpay.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class OverlayUtilImpl @Inject constructor(
    @param:ApplicationContext val context: Context,
    val preferencesUtil: PreferencesUtil
) : OverlayUtils {
    companion object {
        private const val TAG = "OverlayUtilImpl"
    }

    override fun canDrawOverlays(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    override fun openOverlaySettings() {
        // The package URI opens the settings entry for this app itself. The new-task flag is
        // needed because the start comes from the application context.
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    override fun rejectPrivacy() {
    }

    override fun getStatus(): UserAgreeUtils.Status {
        return if (Settings.canDrawOverlays(context)) {
            UserAgreeUtils.Status.Allow
        } else {
            UserAgreeUtils.Status.NotSettings
        }
    }
}
