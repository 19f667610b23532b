/*
 * Sets up every instance in init, so views built in code or inflated from XML get the same
 * settings: JavaScript, DOM storage, database and file access, zoom support, default caching, and
 * wide-viewport pages opened zoomed out to fit.
 */
package cc.dotdot.ddpay.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class DotDotWebView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    init {
        with(settings) {
            allowFileAccess = true
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            databaseEnabled = true
            setSupportZoom(true)
        }
    }

    companion object {
        const val TAG = "DotDotWebView"
    }

}
