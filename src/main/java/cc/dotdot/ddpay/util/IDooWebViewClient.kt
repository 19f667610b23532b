/*
 * Watches page loads in a WebView, reports them to a listener, and pushes app session data into
 * pages served from the configured primary host. When such a page finishes loading, it uses
 * evaluated JavaScript to write the terminal id, token and user JSON into the page's localStorage,
 * then calls a platform function. Navigation to hosts outside a remote-config allow list is
 * blocked. The blocked /refreshToken and /signIn paths instead re-inject the token or ask the
 * listener to log in. The listener is held weakly and set through setCallback, so reports are
 * dropped when none is set or it has been collected.
 */
package cc.dotdot.ddpay.util

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.model.app.TokenWebData
import cc.dotdot.ddpay.model.app.UserWebData
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IDooWebViewClient @Inject constructor(
    private val remoteConfigUtil: RemoteConfigUtil,
    private val appManager: AppManager,
    @param:ScopeModule.IOScope private val ioScope: CoroutineScope,
    private val deviceStatusUtil: DeviceStatusUtil,
) : WebViewClient() {

    interface Callback {
        fun onLoadStarted(url: String)
        fun onLoadFinished(url: String)
        fun onLoginRequired()
        fun onMenuOrLoginVisited()
        fun onNonDdpayPage()
    }

    private var callbackRef: WeakReference<IDooWebViewClient.Callback?>? = null


    /**
     * Replaces any earlier listener. The caller must keep its own strong reference, or reports
     * stop once the listener is garbage collected.
     */
    fun setCallback(callback: IDooWebViewClient.Callback?) {
        callbackRef?.clear()
        callbackRef = WeakReference(callback)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Logger.v(TAG, "onPageStarted: $url")
        // A null URL is reported as an empty string, here and in onPageFinished.
        callbackRef?.get()?.onLoadStarted(url ?: "")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger.v(TAG, "onPageFinished: $url")

        callbackRef?.get()?.onLoadFinished(url ?: "")

        // Only pages under the primary host receive session data.
        if (url != null && isBaseUrl(url)) {
            if (view != null) {
                // Posted 50 ms later on the view's thread. The four scripts run in this order,
                // with the terminal id first and the platform call last.
                view.postDelayed({
                    injectTerminalId(view)
                    injectToken(view)
                    injectUser(view)
                    injectPlatform(view)
                }, 50)
            }
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        webResourceRequest: WebResourceRequest?
    ): Boolean {
        Logger.v(TAG, "shouldOverrideUrlLoading: ${webResourceRequest?.url}")

        // Returning false lets the WebView load allow-listed hosts itself. Every other URL is
        // blocked by the final true, whatever its path.
        if (remoteConfigUtil.getConfig().webViewWhiteHosts.contains(webResourceRequest?.url?.host)) {
            return false
        } else {
            // Only the path is compared here, so /signIn on any host that is not allow-listed
            // triggers the login request.
            when (webResourceRequest?.url?.path) {
                "/refreshToken" -> {
                    refreshToken(view)
                }

                "/signIn" -> {
                    callbackRef?.get()?.onLoginRequired()
                }
            }
        }
        return true
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        Logger.v(TAG, "doUpdateVisitedHistory: $url")
        val path = Uri.parse(url).path
        // Paths must match exactly, so /menu/ or /menu/x fall through to the else branch.
        when (path) {
            "/menu", "/login" -> callbackRef?.get()?.onMenuOrLoginVisited()
            else -> {
                // Non-menu pages are reported only while there is no usable network.
                if (!deviceStatusUtil.isNetworkAvailable()) {
                    callbackRef?.get()?.onNonDdpayPage()
                }
            }
        }
    }

    private fun isBaseUrl(url: String): Boolean {
        val base = Uri.parse(remoteConfigUtil.env.host.primaryHostUrl)
        val target = Uri.parse(url)
        return base.host != null &&
            base.scheme.equals(target.scheme, ignoreCase = true) &&
            base.host.equals(target.host, ignoreCase = true) &&
            base.port == target.port &&
            target.path.orEmpty().startsWith(base.path.orEmpty())
    }

    private fun refreshToken(view: WebView) {
        // The token check runs on the IO scope, and with no token the listener is called from that
        // thread. Injection switches to Dispatchers.Main because WebView calls must run on the UI
        // thread.
        ioScope.launch {
            if (appManager.token == null) {
                callbackRef?.get()?.onLoginRequired()
            } else {
                ioScope.launch(Dispatchers.Main) {
                    injectToken(view)
                    injectSignedIn(view)
                }
            }
        }
    }

    private fun injectPlatform(view: WebView) {
        val script = "javascript:androidPlatfrom('ddpay',false)"
        view.evaluateJavascript(script) { result ->
            onPlatformResult(result)
        }
        // JS 注入
        Logger.v(TAG, "setWebDdpay: $script")
    }

    private fun onPlatformResult(result: String?) {
    }

    private fun injectSignedIn(view: WebView) {
        val script = "javascript:ddpaySignedIn();"
        view.evaluateJavascript(script) { result ->
            onSignedInResult(result)
        }
        // JS 注入
        Logger.v(TAG, "setWebSignedIn: $script")
    }

    private fun onSignedInResult(result: String?) {
    }

    private fun injectTerminalId(view: WebView) {
        // Values pass through urlEncode before going inside the quoted script string, so the page
        // stores the encoded text. The token and user JSON below are handled the same way.
        val terminalId = appManager.selectedTerminal?.terminalId?.urlEncode()
        val script = "javascript:localStorage.setItem(\"terminalId\",\"$terminalId\");"
        view.evaluateJavascript(script) { result ->
            onTerminalResult(result)
        }
        // JS 注入
        Logger.v(TAG, "setWebTerminalId: $script")
    }

    private fun onTerminalResult(result: String?) {
    }

    private fun injectToken(view: WebView) {
        // The web token is built from appManager.refreshToken, while refreshToken only checks
        // appManager.token.
        val web = TokenWebData.fromTokenData(appManager.refreshToken)
        val script = "javascript:localStorage.setItem(\"token\", \"${web.toJson().urlEncode()}\");"
        view.evaluateJavascript(script) { result ->
            onTokenResult(result)
        }
        // JS 注入（不記錄 token 內容）
        Logger.v(TAG, "setWebToken")
    }

    private fun onTokenResult(result: String?) {
    }

    private fun injectUser(view: WebView) {
        val user = appManager.user
        val web = UserWebData.fromUserData(user)
        val script = "javascript:localStorage.setItem(\"user\", \"${web.toJson().urlEncode()}\");"
        view.evaluateJavascript(script) { result ->
            onUserResult(result)
        }
        // JS 注入
        Logger.v(TAG, "setWebUser: $script")
    }

    private fun onUserResult(result: String?) {
    }

    companion object {
        private const val TAG = "IDooWebViewClient"
    }
}
