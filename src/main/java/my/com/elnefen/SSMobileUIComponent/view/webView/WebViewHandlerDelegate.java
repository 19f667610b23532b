package my.com.elnefen.SSMobileUIComponent.view.webView;

import android.webkit.WebView;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Web view loading events, and the choice whether the app handles a URL itself.
 */
public interface WebViewHandlerDelegate {
    void webViewHandlerDidStartLoad(WebView webView);
    void webViewHandlerDidFinishLoad(WebView webView);
    void webViewHandlerDidLoadFailed(WebView webView, SSError error);
    boolean webViewHandlerOverrideUrlLoading(WebView webView, String url);
    void webViewHandlerDidOpenConnection();
    void webViewHandlerDidCloseConnection();
}
