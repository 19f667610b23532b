/*
 * Watches an SSO flow in a WebView. Pages on hosts from the remote config's webViewWhiteHosts load
 * as usual, while any other navigation is blocked and, for the sign-in paths, passed to the
 * registered Callback. Main-frame load errors blank the page and also reach that Callback.
 * setCallback must run before loading, or events go nowhere.
 */
package cc.dotdot.ddpay.util

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil

import java.lang.ref.WeakReference

import javax.inject.Inject

import timber.log.Timber

class SSOWebViewClient @Inject constructor(
    val remoteConfigUtil: RemoteConfigUtil,
) : WebViewClient() {
    /**
     * Held weakly, so events are dropped silently once the callback is garbage collected.
     */
    private var callbackRef: WeakReference<Callback>? = null

    interface Callback {
        fun onSignIn()
        fun onSignInFallback(uri: Uri)
        fun onError(errorCode: Int, description: String)
    }

    fun setCallback(callback: Callback) {
        callbackRef?.clear()
        callbackRef = WeakReference(callback)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Timber.tag(LOG_TAG).d(
            "onReceivedError=> ${error?.description} (${error?.errorCode}) / ${request?.url}"
        )
        // Subresource failures are only logged; only main-frame errors change the page or notify.
        if (error != null && request?.isForMainFrame == true) {
            view?.loadData("", "text/html", "UTF-8")
            callbackRef?.get()?.onError(error.errorCode, error.description.toString())
        }
    }

    // Hosts listed in the remote config load in the WebView; any other URL is intercepted.
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?
    ): Boolean {
        Logger.log(
            LOG_TAG,
            "shouldOverrideUrlLoading: host:${request?.url?.host},path:${request?.url?.path}"
        )
        val patterns = remoteConfigUtil.getConfig().webViewWhiteHosts
        // A request with no host is never in the list, so it is blocked.
        if (patterns.contains(request?.url?.host)) {
            return false
        }
        // Blocked URLs on any other path raise no callback.
        when (request?.url?.path) {
            "/signIn" -> callbackRef?.get()?.onSignIn()
            "/signIn/fallback" -> callbackRef?.get()?.onSignInFallback(request!!.url)
        }
        return true
    }

    companion object {
        private const val LOG_TAG = "SSOWebViewClient"
    }
}
