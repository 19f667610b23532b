package my.com.elnefen.SSMobileHttpEngine.integration;

import java.util.HashMap;
import java.util.Map;

import my.com.elnefen.SSMobileHttpEngine.HttpAPI;
import my.com.elnefen.SSMobileHttpEngine.integration.network.OkHttpEngine;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/**
 * The HTTP client of the engines: GET and POST of text bodies, with headers that stay set for the
 * following requests, the status code of the last answer, and the cookies of the session.
 */
public abstract class HttpHandler {

    private static final String MODULE = "SSMobileHttpEngine";

    /** Set to drop the stored cookies at the next request. */
    protected static boolean resetCookies = false;

    protected HttpAPI api;
    protected Map<String, String> headers = new HashMap<>();
    protected int responseCode;

    public static HttpHandler init(HttpAPI api) {
        HttpHandler handler;
        switch (api.getHandlerType()) {
            case HttpHandlerTypeOKHttp:
            default:
                handler = new OkHttpEngine(api);
                break;
        }
        handler.api = api;
        return handler;
    }

    /** @return the body of the answer; an unreachable server gives an SSError with the failure's code */
    protected abstract String performHttpRequest(String url, String message, boolean isPost) throws SSError;

    protected abstract void performDisconnectHTTP();

    public String doHttpGet(String url) throws SSError {
        return performHttpRequest(url, null, false);
    }

    public String doHttpPost(String url, String body) throws SSError {
        return performHttpRequest(url, body, true);
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The status code of the last answer. */
    public Integer getHttpStatusCode() {
        return responseCode;
    }

    public void clearHttpAllCookies() {
        resetCookies = true;
    }

    /** The Cookie header value to send with every request; this client keeps cookies in its own jar, so it is empty. */
    public String getHttpAllCookies() {
        return "";
    }

    public void disconnectHTTP() {
        performDisconnectHTTP();
    }

    protected SSError generateHttpRequestError(String exceptionClassName, String message, String code) {
        return new SSError(MODULE, SSErrorType.SSErrorTypeApplication, code, null, message, null, exceptionClassName);
    }
}
