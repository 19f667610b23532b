/*
 * Reads named settings from a Configuration object, one accessor per key, so callers ask for typed
 * values by method instead of repeating key strings. Each accessor passes its key to getString,
 * getInteger or getBoolean on the stored Configuration. A few accessors catch
 * IllegalArgumentException from that lookup and return a fixed fallback, while the rest let the
 * exception reach the caller. The Configuration is held in a static field, so the constructor must
 * run before any accessor is called.
 */
package my.com.elnefen.SSMobileMPOSCore.common;

import my.com.elnefen.configuration.Configuration;

public class CoreConfiguration {
    /**
     * Static, so one Configuration is shared by every instance: each construction replaces it, and
     * all instances then read from whichever object was passed most recently.
     */
    private static Configuration configuration;

    /**
     * Stores the argument in the shared static field, so it also changes what earlier instances
     * return.
     */
    public CoreConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The accessors without a try block pass any exception from the lookup straight to the caller;
     * only the ones that catch IllegalArgumentException have a fallback value.
     */
    public int APPLICATION_IDENTIFIER() {
        return configuration.getInteger("APPLICATION_IDENTIFIER");
    }

    public String APP_PLATFORM() {
        return configuration.getString("APP_PLATFORM");
    }

    public boolean BYPASS_SSL_VALIDATION() {
        return configuration.getBoolean("BYPASS_SSL_VALIDATION");
    }

    public String CERTIFICATE_PINNING_SHA256() {
        return configuration.getString("CERTIFICATE_PINNING_SHA256");
    }

    public boolean CHECK_DEVICE_MANDATORY() {
        return configuration.getBoolean("CHECK_DEVICE_MANDATORY");
    }

    public String COUNTRY_CODE() {
        return configuration.getString("COUNTRY_CODE");
    }

    public String COUPON_SERVER_IP() {
        return configuration.getString("COUPON_SERVER_IP");
    }

    public String CURRENCY_CODE() {
        return configuration.getString("CURRENCY_CODE");
    }

    public String DATETIME_FORMAT() {
        return configuration.getString("DATETIME_FORMAT");
    }

    public String DATETIME_FORMAT_GENERAL_DATE() {
        return configuration.getString("DATETIME_FORMAT_GENERAL_DATE");
    }

    public String DATETIME_FORMAT_GENERAL_TIME() {
        return configuration.getString("DATETIME_FORMAT_GENERAL_TIME");
    }

    public String DATETIME_FORMAT_LAST_UPDATED() {
        return configuration.getString("DATETIME_FORMAT_LAST_UPDATED");
    }

    public boolean DEBUG_MODE() {
        return configuration.getBoolean("DEBUG_MODE");
    }

    public boolean DEFAULT_LOCATION_SERVICE() {
        return configuration.getBoolean("DEFAULT_LOCATION_SERVICE");
    }

    public boolean ENABLE_APDU_ENCRYPTION() {
        return configuration.getBoolean("ENABLE_APDU_ENCRYPTION");
    }
    public boolean ENABLE_CORE_LOG() {
        return configuration.getBoolean("ENABLE_CORE_LOG");
    }

    public boolean ENABLE_CORE_LOG_FILE() {
        return configuration.getBoolean("ENABLE_CORE_LOG_FILE");
    }

    public boolean ENABLE_GA_TRACKER() {
        return configuration.getBoolean("ENABLE_GA_TRACKER");
    }

    public boolean ENABLE_GA_TRACKER_TRACK_ACTIVITIES() {
        return configuration.getBoolean("ENABLE_GA_TRACKER_TRACK_ACTIVITIES");
    }

    public boolean ENABLE_GA_TRACKER_TRACK_UNCAUGHT_EXCEPTION() {
        return configuration.getBoolean("ENABLE_GA_TRACKER_TRACK_UNCAUGHT_EXCEPTION");
    }

    public boolean ENABLE_GET_ALL_HTTP_COOKIES() {
        return configuration.getBoolean("ENABLE_GET_ALL_HTTP_COOKIES");
    }

    public boolean ENABLE_GZIP() {
        return configuration.getBoolean("ENABLE_GZIP");
    }

    public boolean ENABLE_LOG() {
        return configuration.getBoolean("ENABLE_LOG");
    }

    public boolean ENABLE_LOG_FILE() {
        return configuration.getBoolean("ENABLE_LOG_FILE");
    }

    public boolean ENABLE_MAGSTRIPE() { return configuration.getBoolean("ENABLE_MAGSTRIPE");}

    public boolean ENABLE_MANUAL_PAN_ENTRY() { return configuration.getBoolean("ENABLE_MANUAL_PAN_ENTRY");}

    public boolean ENABLE_PERFORMANCE_ANALYSIS() {
        return configuration.getBoolean("ENABLE_PERFORMANCE_ANALYSIS");
    }

    public boolean ENABLE_READER_ONBOARD_KERNEL_CUSTOM_PIN() {
        return configuration.getBoolean("ENABLE_READER_ONBOARD_KERNEL_CUSTOM_PIN");
    }

    /**
     * If the lookup throws IllegalArgumentException, this flag counts as on (true), not off.
     */
    public boolean ENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2() {
        try {
            return configuration.getBoolean("ENABLE_READER_ONBOARD_KERNEL_PAYMENT_V2");
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public boolean ENABLE_READER_ONBOARD_KERNEL_PIN_VERIFICATION() {
        return configuration.getBoolean("ENABLE_READER_ONBOARD_KERNEL_PIN_VERIFICATION");
    }

    public boolean ENABLE_SERVICE_ENCRYPTION() {
        return configuration.getBoolean("ENABLE_SERVICE_ENCRYPTION");
    }

    public String FT_ATTESTATION_ACCESS_KEY() {
        return configuration.getString("FT_ATTESTATION_ACCESS_KEY");
    }

    public String FT_ATTESTATION_CERTIFICATE_PINNING_SHA256() {
        return configuration.getString("FT_ATTESTATION_CERTIFICATE_PINNING_SHA256");
    }

    public String FT_ATTESTATION_GOOGLE_API_KEY() {
        return configuration.getString("FT_ATTESTATION_GOOGLE_API_KEY");
    }

    /**
     * If the lookup throws IllegalArgumentException, 55000 is returned.
     */
    public int FT_ATTESTATION_KEEP_ALIVE_DURATION() {
        int default_duration = 55000;
        try {
            return configuration.getInteger("FT_ATTESTATION_KEEP_ALIVE_DURATION");
        } catch (IllegalArgumentException e) {
            return default_duration;
        }
    }

    /**
     * Same pattern as the keep-alive duration, with 180000 as the value returned when the lookup
     * throws IllegalArgumentException.
     */
    public int FT_ATTESTATION_MIN_REFRESH_INTERVAL() {
        int default_duration = 180000;
        try {
            return configuration.getInteger("FT_ATTESTATION_MIN_REFRESH_INTERVAL");
        } catch (IllegalArgumentException e) {
            return default_duration;
        }
    }

    /**
     * Unlike the keep-alive and minimum refresh settings, this one has no fallback, so a failing
     * lookup reaches the caller.
     */
    public int FT_ATTESTATION_REFRESH_INTERVAL() {
        return configuration.getInteger("FT_ATTESTATION_REFRESH_INTERVAL");
    }

    public String FT_ATTESTATION_SECRET_KEY() {
        return configuration.getString("FT_ATTESTATION_SECRET_KEY");
    }

    /**
     * Returns true when the lookup throws IllegalArgumentException, so this setting stays on
     * unless it is explicitly given as false.
     */
    public boolean FT_ATTESTATION_STRICT_HTTPS() {
        try {
            return configuration.getBoolean("FT_ATTESTATION_STRICT_HTTPS");
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public String FT_ATTESTATION_URL() {
        return configuration.getString("FT_ATTESTATION_URL");
    }

    public boolean FT_ENABLE_ATTESTATION() {
        return configuration.getBoolean("FT_ENABLE_ATTESTATION");
    }
    /**
     * Returns false when the lookup throws IllegalArgumentException, so this setting is on only
     * when it is explicitly set.
     */
    public boolean FT_ENABLE_FOREGROUND_SERVICE() {
        try {
            return configuration.getBoolean("FT_ENABLE_FOREGROUND_SERVICE");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public String FT_GOOGLE_PLAY_PROJ_NUM() {
        return configuration.getString("FT_GOOGLE_PLAY_PROJ_NUM");
    }

    /**
     * Returns null when the lookup throws IllegalArgumentException, so callers must check for null
     * before using the value.
     */
    public String FT_KEYLOADING_CERTIFICATE_PINNING_SHA256() {
        try {
            return configuration.getString("FT_KEYLOADING_CERTIFICATE_PINNING_SHA256");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Same null fallback as the pinning value above; a caller cannot tell an absent setting from
     * one whose stored value is null.
     */
    public String FT_KEYLOADING_PAYMENT_CA_CERT() {
        try {
            return configuration.getString("FT_KEYLOADING_PAYMENT_CA_CERT");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns null when the lookup throws IllegalArgumentException.
     */
    public String FT_KEYLOADING_URL() {
        try {
            return configuration.getString("FT_KEYLOADING_URL");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String GA_TRACKER_DATE_REPORT_FORMAT() {
        return configuration.getString("GA_TRACKER_DATE_REPORT_FORMAT");
    }

    public int GA_TRACKER_HITS_DISPATCH_INTERVAL() {
        return configuration.getInteger("GA_TRACKER_HITS_DISPATCH_INTERVAL");
    }

    public String GA_TRACKER_HITS_REPORTING_TIMEZONE() {
        return configuration.getString("GA_TRACKER_HITS_REPORTING_TIMEZONE");
    }

    public String GA_TRACKER_ID() {
        return configuration.getString("GA_TRACKER_ID");
    }

    /**
     * Returns null when the lookup throws IllegalArgumentException.
     */
    public String HSM_CLIENT_ID() {
        try {
            return configuration.getString("HSM_CLIENT_ID");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int LOG_LEVEL() {
        return configuration.getInteger("LOG_LEVEL");
    }

    public int PIN_ENCRYPTION_METHOD() {
        return configuration.getInteger("PIN_ENCRYPTION_METHOD");
    }

    public int PIN_ISO_FORMAT() {
        return configuration.getInteger("PIN_ISO_FORMAT");
    }

    public String PIN_PAD_COLOR() {
        return configuration.getString("PIN_PAD_COLOR");
    }

    public boolean PIN_PAD_CURRENCY_DISPLAY_BACK() {
        return configuration.getBoolean("PIN_PAD_CURRENCY_DISPLAY_BACK");
    }

    public boolean PIN_PAD_FALLBACK_MODE() {
        return configuration.getBoolean("PIN_PAD_FALLBACK_MODE");
    }

    public int PIN_PAD_PLACEHOLDER() {
        return configuration.getInteger("PIN_PAD_PLACEHOLDER");
    }

    public String PREFERRED_LOCALE() {
        return configuration.getString("PREFERRED_LOCALE");
    }

    public int READER_ONBOARD_KERNEL_CONFIGURATION() {
        return configuration.getInteger("READER_ONBOARD_KERNEL_CONFIGURATION");
    }

    public boolean READER_ONBOARD_KERNEL_CONTACTLESS_PROCESSING_ENABLED() {
        return configuration.getBoolean("READER_ONBOARD_KERNEL_CONTACTLESS_PROCESSING_ENABLED");
    }

    public boolean READER_ONBOARD_KERNEL_CONTACT_PROCESSING_ENABLED() {
        return configuration.getBoolean("READER_ONBOARD_KERNEL_CONTACT_PROCESSING_ENABLED");
    }

    public String SERVER_IP() {
        return configuration.getString("SERVER_IP");
    }

    public String SERVER_PORT() {
        return configuration.getString("SERVER_PORT");
    }

    /**
     * Declared as the boxed Boolean type, unlike the other flag accessors, which return the
     * primitive boolean.
     */
    public Boolean SHOW_CURRENCY_WITHOUT_DECIMAL() {
        return configuration.getBoolean("SHOW_CURRENCY_WITHOUT_DECIMAL");
    }

    public boolean SIMULATE_MODE() {
        return configuration.getBoolean("SIMULATE_MODE");
    }

    public boolean SUPPORT_READER_BLUELITE() {
        return configuration.getBoolean("SUPPORT_READER_BLUELITE");
    }

    public boolean SUPPORT_READER_BLUEPAD() {
        return configuration.getBoolean("SUPPORT_READER_BLUEPAD");
    }
    public boolean SUPPORT_READER_LIGHTHOUSE() {
        return configuration.getBoolean("SUPPORT_READER_LIGHTHOUSE");
    }

    public String TERMINAL_COUNTRY_CODE() {
        return configuration.getString("TERMINAL_COUNTRY_CODE");
    }

    public String TRANSACTION_CURRENCY_CODE() {
        return configuration.getString("TRANSACTION_CURRENCY_CODE");
    }

    public String TRANSACTION_CURRENCY_EXP() {
        return configuration.getString("TRANSACTION_CURRENCY_EXP");
    }

    /**
     * Returns false when the lookup throws IllegalArgumentException.
     */
    public boolean USE_ISO_CURRENCY() {
        try {
            return configuration.getBoolean("USE_ISO_CURRENCY");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

}
