/*
 * Bridges OkHttp's cookie handling to the Android WebView cookie store, so both share one set of
 * cookies. Construction starts a background thread that enables cookies and issues the clear
 * calls, then releases a latch. Saves wait on that latch so newly stored cookies are not caught by
 * the clearing, while loads read without waiting.
 */
package cc.dotdot.ddpay.util.connect.okhttp

import android.webkit.CookieManager

import androidx.compose.runtime.internal.StabilityInferred

import cc.dotdot.ddpay.util.Logger

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.CountDownLatch

@StabilityInferred(parameters = 0)
class OKHttpCookie : CookieJar {

    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Released once the stored cookies have been cleared, so saved cookies are not wiped.
     */
    private val configured = CountDownLatch(1)

    companion object {
        // Enables cookies and clears any stored ones
        private fun configureCookieManager(cookieManager: CookieManager) {
            cookieManager.setAcceptCookie(true)
            cookieManager.removeAllCookies { received -> onAllCookiesRemoved(received) }
            cookieManager.removeSessionCookies { received -> onSessionCookiesRemoved(received) }
        }

        private fun onAllCookiesRemoved(received: Boolean?) {
        }

        private fun onSessionCookiesRemoved(received: Boolean?) {
        }
    }

    init {
        Thread {
            try {
                configureCookieManager(this.cookieManager)
            } finally {
                // Done in finally so the latch opens even if configuration throws; otherwise every
                // save would block forever.
                configured.countDown()
            }
        }.start()

    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // The store returns one "name=value; name2=value2" string, or null when none exist.
        val cookieString = this.cookieManager.getCookie(url.host)
        val cookies = cookieString?.split(";")?.map { cookieStr ->
            val data = cookieStr.split("=", limit = 2)

            Cookie.Builder()
                .name(data[0].trim())
                .value(data[1].trim())
                .domain(url.host)
                .build()
        }



        Logger.log("OKHttpCookie", "loadForRequest: ${url.host}")
        // A null string means no cookies, giving an empty list.
        return cookies ?: listOf()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        configured.await()

        cookies.forEach { cookie ->
            this.cookieManager.setCookie(url.host, cookie.toString())
        }

        // Flush pushes the new cookies to persistent storage.
        this.cookieManager.flush();
        Logger.log("OKHttpCookie", "saveFromResponse: ${url.host}")
    }




}
