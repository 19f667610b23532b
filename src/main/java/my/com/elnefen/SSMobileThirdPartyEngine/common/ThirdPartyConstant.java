/*
 * Shared constants for the third-party engine: a module name string and three integer error codes
 * for failed integration requests, two consecutive and one set apart.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.common;

/**
 * Module name and error codes of the third party engine.
 */
public class ThirdPartyConstant {
        
    public static final String THIRDPARTYENGINE_MODULE_NAME = "SSMobileThirdPartyEngine";
    
    public static final int BASE_SERVICE_ERRCD_THIRD_PARTY_INTEGRATION_ACTION_TYPE_NOT_SUPPORTED = 9805;
    public static final int BASE_SERVICE_ERRCD_THIRD_PARTY_INTEGRATION_INVALID_WEB_HASH = 9806;

    public static final int BASE_SERVICE_ERRCD_THIRD_PARTY_INTEGRATION_NOT_PERMITTED = 9810;

}
