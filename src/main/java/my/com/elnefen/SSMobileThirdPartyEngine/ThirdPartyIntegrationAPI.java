package my.com.elnefen.SSMobileThirdPartyEngine;

import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileThirdPartyEngine.common.ThirdPartyConstant;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Module holder of the third-party engine: the logger its handlers write to.
 */
public final class ThirdPartyIntegrationAPI {

    private static final Logger logger = AndroidLoggerFactory.getCoreLogger(ThirdPartyConstant.THIRDPARTYENGINE_MODULE_NAME);

    private ThirdPartyIntegrationAPI() {
    }

    public static Logger getLogger() {
        return logger;
    }
}
