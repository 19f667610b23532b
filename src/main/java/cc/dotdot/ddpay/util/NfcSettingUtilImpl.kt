/*
 * Opens the NFC settings screen from the application context. If no activity handles the NFC
 * screen, it falls back to the main settings screen, and it does nothing if neither resolves.
 */
package cc.dotdot.ddpay.util

import android.content.Context
import android.content.Intent
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class NfcSettingUtilImpl @Inject constructor(
    @param:ApplicationContext
    val context: Context
) : NfcSettingUtil {
    override fun openNfcSettings() {
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        // The new-task flag is needed to start an activity from a non-activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            val main = Intent(Settings.ACTION_SETTINGS)
            main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (main.resolveActivity(context.packageManager) != null) {
                context.startActivity(main)
            }
        }
    }
}
