/*
 * Declares the device actions the app can launch: settings, dialer, map, store page, email,
 * browser and clipboard.
 */
package cc.dotdot.ddpay.util

interface ActionUtil {

    fun openAppSettings()

    fun dialPhone(phoneNumber: String)

    fun openMap(address: String)

    fun openPlayStore(packageName: String = "com.example.ddpay")

    fun sendEmail(mailAddress: String)

    fun openBrowser(url: String)

    fun copyToClipboard(text: String)
}
