/*
 * Holds the SDK's settings, read once from a Configuration into mutable properties when the object
 * is built. Most values are fetched by key in declaration order, and a read that throws aborts
 * construction. Some reads are wrapped in try/catch and fall back to a fixed default instead.
 * Later writes to a property, or swapping the configuration object, never trigger a re-read of the
 * other values.
 */
package my.com.elnefen.ssmpossdk.internal.common

import my.com.elnefen.configuration.Configuration

class SSMPOSConfiguration(configuration: Configuration) {

    /**
     * ENABLE_CAPTURE_BACKGROUND and IS_MPOS_ENABLED are not read from configuration. They start
     * false and change only when something assigns them.
     */
    var ENABLE_CAPTURE_BACKGROUND = false
    var IS_MPOS_ENABLED = false

    /**
     * Replacing this reference after construction does not refresh any property below, because
     * Kotlin runs each initializer only once.
     */
    var configuration: Configuration = configuration

    /**
     * This unwrapped getBoolean call, like the others without a try, lets any exception from the
     * lookup escape the constructor.
     */
    var DEBUG_MODE = configuration.getBoolean("DEBUG_MODE")
    var SHOW_APP_VERSION_LABEL = configuration.getBoolean("SHOW_APP_VERSION_LABEL")
    var SIMULATE_MODE = configuration.getBoolean("SIMULATE_MODE")
    var DEFAULT_LOCATION_SERVICE = configuration.getBoolean("DEFAULT_LOCATION_SERVICE")
    /**
     * COUNTRY_CODE is read separately from TERMINAL_COUNTRY_CODE, and nothing here checks that the
     * two agree.
     */
    var COUNTRY_CODE : String = configuration.getString("COUNTRY_CODE")

    var CHECK_DEVICE_MANDATORY = configuration.getBoolean("CHECK_DEVICE_MANDATORY")

    /**
     * SERVER_IP, SERVER_CONTENT_IP and SERVER_PORT are all kept as raw strings. The port is not
     * parsed or range-checked here.
     */
    var SERVER_IP : String = configuration.getString("SERVER_IP")

    /** Server address for content */
    var SERVER_CONTENT_IP : String = configuration.getString("SERVER_CONTENT_IP")

    /** Server port */
    var SERVER_PORT : String = configuration.getString("SERVER_PORT")

    var PREFERRED_LOCALE : String = configuration.getString("PREFERRED_LOCALE")

    var ALLOW_ANY_SIGNATURE = configuration.getBoolean("ALLOW_ANY_SIGNATURE")

    var URL_ABOUT_EN : String = configuration.getString("URL_ABOUT_EN")
    var URL_TNC_EN : String = configuration.getString("URL_TNC_EN")
    var URL_PRIVACYPOLICY_EN : String = configuration.getString("URL_PRIVACYPOLICY_EN")

    var HIDE_RECEIPT_BUTTON_SKIP = configuration.getBoolean("HIDE_RECEIPT_BUTTON_SKIP")

    var SHOW_SUPPORT_FACEBOOK_MESSENGER = configuration.getBoolean("SHOW_SUPPORT_FACEBOOK_MESSENGER")
    var SUPPORT_HOTLINE_PHONE_NUMBER : String = configuration.getString("SUPPORT_HOTLINE_PHONE_NUMBER")
    var INTRO_MPOS_WEB_SITE : String = configuration.getString("INTRO_MPOS_WEB_SITE")


    /**
     * The date and time patterns are stored unvalidated, so a malformed pattern surfaces only
     * where it is applied.
     */
    var DATETIME_FORMAT : String = configuration.getString("DATETIME_FORMAT")
    var DATETIME_FORMAT_GENERAL_DATE : String = configuration.getString("DATETIME_FORMAT_GENERAL_DATE")
    var DATETIME_FORMAT_GENERAL_TIME : String = configuration.getString("DATETIME_FORMAT_GENERAL_TIME")
    var DATETIME_FORMAT_LAST_UPDATED : String = configuration.getString("DATETIME_FORMAT_LAST_UPDATED")
    var CURRENCY_CODE : String = configuration.getString("CURRENCY_CODE")
    var SHOW_CURRENCY_WITHOUT_DECIMAL = configuration.getBoolean("SHOW_CURRENCY_WITHOUT_DECIMAL")

    /** Reader firmware version */
    var READER_BLUEPAD_APP_VERSION : String = configuration.getString("READER_BLUEPAD_APP_VERSION")
    /** Lighthouse reader firmware version */
    var READER_LIGHTHOUSE_APP_VERSION : String = configuration.getString("READER_LIGHTHOUSE_APP_VERSION")
    /** Blite reader firmware version */
    var READER_BLUELITE_APP_VERSION : String = configuration.getString("READER_BLUELITE_APP_VERSION")
    /** Allows reader OTA update across clients */
    var ALLOW_READER_CROSS_CLIENT_OTA_UPDATE = configuration.getBoolean("ALLOW_READER_CROSS_CLIENT_OTA_UPDATE")

    /** Enables performance analysis */
    var ENABLE_PERFORMANCE_ANALYSIS = configuration.getBoolean("ENABLE_PERFORMANCE_ANALYSIS")


    var ENABLE_TNC_MANDATORY_FLOW = configuration.getBoolean("ENABLE_TNC_MANDATORY_FLOW")
    /**
     * This flag and the two below it default to false when the lookup throws, so a configuration
     * lacking these keys still constructs.
     */
    var ENABLE_PINLESS_FLOW : Boolean = try { configuration.getBoolean("ENABLE_PINLESS_FLOW") } catch(ex: Exception) { false }
    var ENABLE_REGISTRATION_FLOW : Boolean = try { configuration.getBoolean("ENABLE_REGISTRATION_FLOW") } catch(ex: Exception) { false }
    var ENABLE_MAGSTRIPE = configuration.getBoolean("ENABLE_MAGSTRIPE")
    /** Enables the pre-sign payment flow */
    var ENABLE_PRE_SIGN_FLOW : Boolean = try { configuration.getBoolean("ENABLE_PRE_SIGN_FLOW") } catch(ex: Exception) { false }
    /** Whether payment v2 is enable for card on-board reader */
    var ENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2 : Boolean = try { configuration.getBoolean("ENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2") } catch(ex: Exception) { false }
    /** Whether onboard kernel enable for contact processing */
    var READER_ONBOARD_KERNEL_CONTACT_PROCESSING_ENABLED = configuration.getBoolean("READER_ONBOARD_KERNEL_CONTACT_PROCESSING_ENABLED")
    /** Whether onboard kernel enable for contactless processing */
    var READER_ONBOARD_KERNEL_CONTACTLESS_PROCESSING_ENABLED = configuration.getBoolean("READER_ONBOARD_KERNEL_CONTACTLESS_PROCESSING_ENABLED")

    /** Device attestation settings */
    var FT_ENABLE_ATTESTATION = configuration.getBoolean("FT_ENABLE_ATTESTATION")
    /**
     * The access key, secret key, URL and pin are read without a fallback, unlike the later FT_
     * settings, so each must be present.
     */
    var FT_ATTESTATION_ACCESS_KEY : String = configuration.getString("FT_ATTESTATION_ACCESS_KEY")
    var FT_ATTESTATION_SECRET_KEY : String = configuration.getString("FT_ATTESTATION_SECRET_KEY")
    var FT_ATTESTATION_URL : String = configuration.getString("FT_ATTESTATION_URL")
    var FT_ATTESTATION_CERTIFICATE_PINNING_SHA256 : String = configuration.getString("FT_ATTESTATION_CERTIFICATE_PINNING_SHA256")

    /**
     * Unlike the other wrapped flags, this one falls back to true, so HTTPS stays strict unless
     * the configuration explicitly reads false.
     */
    var FT_ATTESTATION_STRICT_HTTPS : Boolean = try { configuration.getBoolean("FT_ATTESTATION_STRICT_HTTPS") } catch(ex: Exception) { true }
    var FT_GOOGLE_PLAY_PROJ_NUM : String = try { configuration.getString("FT_GOOGLE_PLAY_PROJ_NUM") } catch(ex: Exception) { "000000000000" }
    /** Key loading settings, null when not configured */
    var FT_KEYLOADING_URL : String? = try { configuration.getString("FT_KEYLOADING_URL") } catch(ex: Exception) { null }
    /**
     * These key-loading values and FT_KEYLOADING_URL become null when the lookup throws, so
     * callers must handle null before use.
     */
    var FT_KEYLOADING_CERTIFICATE_PINNING_SHA256 : String? = try { configuration.getString("FT_KEYLOADING_CERTIFICATE_PINNING_SHA256") } catch(ex: Exception) { null }
    var FT_KEYLOADING_PAYMENT_CA_CERT : String? = try { configuration.getString("FT_KEYLOADING_PAYMENT_CA_CERT") } catch(ex: Exception) { null }

    /**
     * The three timing values fall back independently when a lookup throws: 55000 for the
     * keep-alive, 180000 ms for the refresh interval, and 0 ms for the minimum interval.
     */
    var FT_ATTESTATION_KEEP_ALIVE_DURATION = try { configuration.getInteger("FT_ATTESTATION_KEEP_ALIVE_DURATION") } catch(ex: Exception) { 55000 }
    /** Default 3 minutes (ms) */
    var FT_ATTESTATION_REFRESH_INTERVAL = try { configuration.getInteger("FT_ATTESTATION_REFRESH_INTERVAL") } catch(ex: Exception) { 180000 }
    /** Minimum refresh interval (ms), default 0 */
    var FT_ATTESTATION_MIN_REFRESH_INTERVAL = try { configuration.getInteger("FT_ATTESTATION_MIN_REFRESH_INTERVAL") } catch(ex: Exception) { 0 }

    /** Client id, empty when not configured */
    var HSM_CLIENT_ID : String = try { configuration.getString("HSM_CLIENT_ID") } catch(ex: Exception) { "" }

    /**
     * Now is always TRUE
     * */
    var IS_FASSTAP_ENABLED = true

    var TERMINAL_COUNTRY_CODE : String = configuration.getString("TERMINAL_COUNTRY_CODE")

    /**
     * TRANSACTION_CURRENCY_EXP is held as a String, so any arithmetic on it needs parsing by the
     * caller.
     */
    var TRANSACTION_CURRENCY_CODE : String = configuration.getString("TRANSACTION_CURRENCY_CODE")
    var TRANSACTION_CURRENCY_EXP : String = configuration.getString("TRANSACTION_CURRENCY_EXP")

    /**
     * ENABLE_SIGNATURE_SCREEN is read separately from ALLOW_ANY_SIGNATURE, and nothing here
     * reconciles the two flags.
     */
    var ENABLE_SIGNATURE_SCREEN = configuration.getBoolean("ENABLE_SIGNATURE_SCREEN")

}
