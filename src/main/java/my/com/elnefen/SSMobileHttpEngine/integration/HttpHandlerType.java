/*
 * Client kinds HttpHandler.init selects from; its one constant gives OkHttpEngine.
 */
package my.com.elnefen.SSMobileHttpEngine.integration;

public enum HttpHandlerType {
    HttpHandlerTypeOKHttp
}
