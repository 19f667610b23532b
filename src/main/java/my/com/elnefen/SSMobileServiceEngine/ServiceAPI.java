package my.com.elnefen.SSMobileServiceEngine;

import java.util.Map;

import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileUtilEngine.common.DeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/** What the service engine is given by its host: loggers, the HTTP module, device checks and options. */
public final class ServiceAPI {

    private final Logger logger;
    private final Logger performanceLogger;
    private final HttpHandler httpModule;
    private final DeviceUtil device;
    private final boolean enableServiceEncryption;
    private final boolean enableGZIP;
    private final Map<String, String> customHttpHeaderMap;
    private final String tokenKey;

    /**
     * @param customHttpHeaderMap headers added to every request, or null
     * @param tokenKey            the key of a token-based session, or null
     * @param tokenId             the id of a token-based session, or null (the server knows the session by it;
     *                            this engine does not send it)
     */
    public ServiceAPI(Logger logger, Logger performanceLogger, HttpHandler httpModule, DeviceUtil device, boolean enableServiceEncryption,
                      boolean enableGZIP, Map<String, String> customHttpHeaderMap, String tokenKey, String tokenId) {
        this.logger = logger;
        this.performanceLogger = performanceLogger;
        this.httpModule = httpModule;
        this.device = device;
        this.enableServiceEncryption = enableServiceEncryption;
        this.enableGZIP = enableGZIP;
        this.customHttpHeaderMap = customHttpHeaderMap;
        this.tokenKey = tokenKey;
    }

    public Logger getLogger() {
        return logger;
    }

    public Logger getPerformanceLogger() {
        return performanceLogger;
    }

    public HttpHandler getHttpModule() {
        return httpModule;
    }

    public DeviceUtil getDevice() {
        return device;
    }

    public boolean isEnableServiceEncryption() {
        return enableServiceEncryption;
    }

    public boolean isEnableGZIP() {
        return enableGZIP;
    }

    public Map<String, String> getCustomHttpHeaderMap() {
        return customHttpHeaderMap;
    }

    public String getTokenKey() {
        return tokenKey;
    }
}
