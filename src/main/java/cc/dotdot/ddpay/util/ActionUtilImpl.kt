/*
 * Launches system screens from the application context: app settings, the dialer, a map search, a
 * store page, a mail composer and the browser. It also copies text to the clipboard. Each
 * launching method builds an Intent with FLAG_ACTIVITY_NEW_TASK and hands it to
 * startActivitySafely, so a failed launch never reaches the caller.
 */
package cc.dotdot.ddpay.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import cc.dotdot.ddpay.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ActionUtilImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
) : ActionUtil {

    /**
     * Catches any exception from startActivity, such as no app handling the intent, so callers get
     * neither a result nor an error.
     */
    private fun startActivitySafely(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (_: Exception) {
            // Failures to start the activity are ignored
        }
    }

    override fun openAppSettings() {
        val uri = Uri.parse("package:${context.packageName}")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri).apply {
            // The flag is needed because the context is an application context, not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivitySafely(intent)
    }

    override fun dialPhone(phoneNumber: String) {
        // Adds "tel:" only when it is missing, so both "123" and "tel:123" become "tel:123".
        val normalized = if (phoneNumber.startsWith("tel:")) phoneNumber else "tel:$phoneNumber"
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(normalized)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivitySafely(intent)
    }

    override fun openMap(address: String) {
        // The geo:0,0 URI with a q parameter asks a map app to search for the encoded address;
        // encoding keeps spaces and "&" from splitting the query.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("geo:0,0?q=${Uri.encode(address)}")
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivitySafely(intent)
    }

    override fun openPlayStore(packageName: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivitySafely(intent)
    }

    override fun sendEmail(mailAddress: String) {
        // As in dialPhone, "mailto:" is added only when absent.
        val mailUri = if (mailAddress.startsWith("mailto:")) {
            mailAddress
        } else {
            "mailto:$mailAddress"
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(mailUri)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivitySafely(intent)
    }

    override fun openBrowser(url: String) {
        // The full URL is logged before launch.
        Logger.log("ActionUtilImpl", "openBrowser: $url")
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivitySafely(intent)
    }

    override fun copyToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("copyText", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, context.getString(R.string.C5), Toast.LENGTH_SHORT).show()
    }
}
