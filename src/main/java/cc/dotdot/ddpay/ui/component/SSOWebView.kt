/*
 * WebView configured once at construction with JavaScript, DOM storage and databases enabled, no
 * caching, a wide viewport fitted to the screen, zoom allowed, and a mobile Chrome-like user agent
 * built from the device's OS version, model and WebView version.
 */
package cc.dotdot.ddpay.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class SSOWebView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "SSOWebView"
    }

    init {
        settings.apply {
            javaScriptEnabled = true
            // Every load goes to the network and ignores cached copies.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            databaseEnabled = true

            // 设置用户代理
            val androidOsVersion = Build.VERSION.RELEASE
            val deviceModel = Build.MODEL
            // This may be null, and interpolation then puts the text "null" after Chrome/.
            val webViewVersion = WebView.getCurrentWebViewPackage()?.versionName

            userAgentString = "Mozilla/5.0 (Linux; $androidOsVersion $deviceModel) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) " +
                    "Chrome/$webViewVersion Mobile Safari/537.36"

            // 支持缩放
            setSupportZoom(true)
        }
    }
}
