package my.com.elnefen.SSMobileHttpEngine;

import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandlerType;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/** What the HTTP engine is given by its host: loggers, the client kind and the TLS options. */
public final class HttpAPI {

    private final Logger logger;
    private final Logger performanceLogger;
    private final HttpHandlerType handlerType;
    private final boolean enableGetAllCookies;
    private final boolean enableBypassSSLCerts;
    private final String certificatePinningSha256;

    /**
     * @param enableGetAllCookies      the Cookie header of a request carries every stored cookie
     * @param certificatePinningSha256 comma-separated pins, each encrypted with the runtime key
     */
    public HttpAPI(Logger logger, Logger performanceLogger, HttpHandlerType handlerType, boolean enableGetAllCookies,
                   boolean enableBypassSSLCerts, String certificatePinningSha256) {
        this.logger = logger;
        this.performanceLogger = performanceLogger;
        this.handlerType = handlerType;
        this.enableGetAllCookies = enableGetAllCookies;
        this.enableBypassSSLCerts = enableBypassSSLCerts;
        this.certificatePinningSha256 = certificatePinningSha256;
    }

    public Logger getLogger() {
        return logger;
    }

    public Logger getPerformanceLogger() {
        return performanceLogger;
    }

    public HttpHandlerType getHandlerType() {
        return handlerType;
    }

    public boolean isEnableGetAllCookies() {
        return enableGetAllCookies;
    }

    public boolean isEnableBypassSSLCerts() {
        return enableBypassSSLCerts;
    }

    public String getCertificatePinningSha256() {
        return certificatePinningSha256;
    }
}
