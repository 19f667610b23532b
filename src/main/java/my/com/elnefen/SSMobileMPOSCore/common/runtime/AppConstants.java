/*
 * Gathers the fixed strings and numbers that other parts of the core library read:
 * SharedPreferences file names, entry keys stored in those files, request path fragments, command
 * names, event labels, fixed literal values and a few defaults. None of the fields holds state or
 * runs logic. Each field is a compile-time constant, so the Java compiler copies its value into
 * every class that reads it, and an edit here reaches those classes only after they are
 * recompiled. As an example of a derived value, DEFAULT_TIMEOUT_MS is the int 60 * 1000 = 60000
 * milliseconds, which is one minute.
 */
package my.com.elnefen.SSMobileMPOSCore.common.runtime;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreConstant;

/**
 * Declares only public static final fields and no constructor, so callers read the values through
 * the class name. Because it extends SSMobileMPOSCoreConstant, the parent's public constants can
 * also be reached as AppConstants.NAME, and a field here with the same name would hide the
 * parent's field.
 */
public class AppConstants extends SSMobileMPOSCoreConstant {
    /**
     * APP_NAME and PLATFORM_NAME are plain literals. Any code that compares them with other
     * strings does so case-sensitively, so "android" and "Android" do not match.
     */
    public static final String APP_NAME = "SSMobileMPOSCore";
    public static final String PLATFORM_NAME = "android";
    /**
     * The value uses the underscore form "en_US", which matches Locale.toString output rather than
     * a BCP 47 tag such as "en-US". Code that builds a Locale from it has to split on the
     * underscore, because Locale.forLanguageTag does not read "en_US" as English in the United
     * States.
     */
    public static final String DEFAULT_LOCALE_TAG = "en_US";

    // Local Cache Shared Preferences
    public static final String USER_SETTING_PREFS = "SHARED_PREFERENCES_USER_SETTING";
    /**
     * Each *_PREFS value names a separate SharedPreferences file. Android stores each file under
     * its name, so renaming a value here makes the app open a new, empty file and lose access to
     * entries already saved under the old name. Two files can hold the same key string without
     * conflict, because each file keeps its own entries.
     */
    public static final String SSO_PREFS = "SHARED_PREFERENCES_SSO";
    public static final String TOKEN_L2_PREFS = "SHARED_PREFERENCES_TOKEN_L2";
    public static final String READER_PREFS = "SHARED_PREFERENCES_READER";
    public static final String BLUETOOTH_PREFS = "SHARED_PREFERENCES_BLUETOOTH";
    public static final String FASSTAP_PREFS = "SHARED_PREFERENCES_FASSTAP";
    public static final String TC_PREFS = "SHARED_PREFERENCES_TC";
    public static final String LOCALE_PREFS = "SHARED_PREFERENCES_LOCALE";
    /**
     * Each reversal kind has its own file: sales, refund, void, void refund and sales completion.
     * Clearing or editing one of these files leaves the others unchanged, even when their keys
     * look alike.
     */
    public static final String REVERSAL_PREFS = "SHARED_PREFERENCES_REVERSAL";
    public static final String REFUND_REVERSAL_PREFS = "SHARED_PREFERENCES_REFUND_REVERSAL";
    public static final String VOID_REVERSAL_PREFS = "SHARED_PREFERENCES_VOID_REVERSAL";
    public static final String VOID_REFUND_REVERSAL_PREFS = "SHARED_PREFERENCES_VOID_REFUND_REVERSAL";
    public static final String SALES_COMPLETION_REVERSAL_PREFS = "SHARED_PREFERENCES_SALES_COMPLETION_REVERSAL";
    public static final String BLACKLIST_HANDLER_PREFS = "SHARED_PREFERENCES_BLACKLIST_HANDLER";
    public static final String SESSION_HANDLING_PREFS = "SHARED_PREFERENCES_SESSION_HANDLING";
    public static final String USER_PREFS = "SHARED_PREFERENCES_USER";
    public static final String USER_PAYMENT_PREFS = "SHARED_PREFERENCES_USER_PAYMENT";
    public static final String USER_LOGIN_PREFS = "SHARED_PREFERENCES_USER_LOGIN";

    // Tokens
    public static final String TOKEN_L1_KEY = "KEY_TOKEN_L1";
    /**
     * A token entry is read in two steps: open the file named by TOKEN_L2_PREFS, then look up this
     * key inside it. The file name and the key are different strings and cannot be swapped.
     */
    public static final String TOKEN_L2_KEY = "KEY_TOKEN_L2";

    // User Login
    public static final String USER_LOGIN_USER_ID_KEY = "KEY_USER_LOGIN_USER_ID";
    /**
     * The stored key strings follow the constant names only loosely. Because the string is what
     * gets written to storage, it must stay exactly as written here, even where it differs from
     * the constant name.
     */
    public static final String USER_LOGIN_DEVELOPER_ID_KEY = "KEY_USER_LOGIN_DEVELOPER_ID";
    public static final String USER_LOGIN_DEVICE_KEY = "KEY_USER_LOGIN_DEVICE";
    public static final String USER_LOGIN_TERMINAL_ID_KEY = "KEY_USER_LOGIN_TERMINAL_ID";
    public static final String USER_LOGIN_MERCHANT_ID_KEY = "KEY_USER_LOGIN_MERCHANT_ID";
    public static final String USER_LOGIN_CUSTOM_TERMINAL_ID_KEY = "KEY_USER_LOGIN_CUSTOM_TERMINAL_ID";
    public static final String USER_LOGIN_CUSTOM_MERCHANT_ID_KEY = "KEY_USER_LOGIN_CUSTOM_MERCHANT_ID";
    public static final String USER_LOGIN_CUSTOMER_TYPE_KEY = "KEY_USER_LOGIN_CUSTOMER_TYPE";
    /**
     * The value includes an "IS_" segment that the constant name lacks. Renaming the constant is
     * safe, but changing this string would orphan values already stored under it.
     */
    public static final String USER_LOGIN_CUSTOM_FIRST_TIME_LOGIN_KEY = "KEY_USER_LOGIN_IS_CUSTOM_FIRST_TIME_LOGIN";
    public static final String USER_LOGIN_SHOP_PHOTO_KEY =  "KEY_USER_LOGIN_SHOP_PHOTO";
    public static final String USER_LOGIN_SHOP_LOGO_KEY =  "KEY_USER_LOGIN_SHOP_LOGO";
    public static final String USER_LOGIN_SHOP_NAME_KEY =  "KEY_USER_LOGIN_SHOP_NAME";
    public static final String USER_LOGIN_SHOP_ADDRESS_KEY =  "KEY_USER_LOGIN_SHOP_ADDRESS";
    /**
     * The keys ending in "_FLAG" (this one, both SUPPORTED_SERVICE keys and REMEMBER_USER_DATA)
     * carry that suffix only in the stored string, not in the constant name.
     */
    public static final String USER_LOGIN_RECEIPT_PDPA_REQUEST_ENABLED_KEY =  "KEY_USER_LOGIN_RECEIPT_PDPA_REQUEST_ENABLED_FLAG";
    public static final String USER_LOGIN_LANGUAGE_KEY = "KEY_USER_LOGIN_LANGUAGE";
    public static final String USER_LOGIN_UDID_KEY = "KEY_USER_LOGIN_UDID";
    /**
     * The stored string reads "VERSION_CODE_LOCAL_CACHE" while the constant says "VERSION_CACHE".
     * Code should always use the constant so the two never drift apart.
     */
    public static final String USER_LOGIN_CHECK_DIGIT_VERSION_CACHE_KEY = "KEY_USER_LOGIN_CHECK_DIGIT_VERSION_CODE_LOCAL_CACHE";
    /**
     * The value joins "LOGINID" into a single word, which differs from the other keys in this
     * group and must be kept exactly as written.
     */
    public static final String USER_LOGIN_ID_TYPE_KEY = "KEY_USER_LOGINID_TYPE";
    public static final String USER_LOGIN_SUPPORTED_CARD_SCHEMES_KEY = "KEY_USER_LOGIN_SUPPORTED_CARD_SCHEMES";
    public static final String USER_LOGIN_READER_SERIAL_NO_LIST_KEY = "KEY_USER_LOGIN_READER_SERIAL_NO_LIST";
    public static final String USER_LOGIN_SUPPORTED_SERVICE_MPOS_KEY = "KEY_USER_LOGIN_SUPPORTED_SERVICE_MPOS_FLAG";
    public static final String USER_LOGIN_SUPPORTED_SERVICE_UNIFIED_KEY = "KEY_USER_LOGIN_SUPPORTED_SERVICE_UNIFIED_FLAG";
    public static final String USER_LOGIN_VERSION_NO_KEY = "KEY_USER_LOGIN_VERSION_NO";
    /**
     * Unlike its neighbours, this key string has no "LOGIN" segment ("KEY_USER_ROLE_TYPE"),
     * although the constant sits in the user login group.
     */
    public static final String USER_LOGIN_ROLE_TYPE_KEY = "KEY_USER_ROLE_TYPE";
    public static final String USER_LOGIN_READER_STATUS_KEY = "KEY_USER_LOGIN_READER_STATUS";
    public static final String USER_LOGIN_CURRENCY_CODE_LIST_KEY = "KEY_USER_LOGIN_CURRENCY_CODE_LIST";
    public static final String USER_LOGIN_SELECTED_PAYMENT_FEATURE_KEY = "KEY_USER_LOGIN_SELECTED_PAYMENT_FEATURE";
    public static final String USER_LOGIN_SECURE_TOKEN_KEY = "KEY_USER_LOGIN_SECURE_TOKEN";
    public static final String USER_LOGIN_REMEMBER_USER_DATA_KEY = "KEY_USER_LOGIN_REMEMBER_USER_DATA_FLAG";
    public static final String USER_LOGIN_HARDWARE_SERIAL_NO_KEY = "KEY_USER_LOGIN_HARDWARE_SERIAL_NO";
    public static final String USER_LOGIN_COUNTRY_CODE_KEY = "KEY_USER_LOGIN_COUNTRY_CODE";
    public static final String USER_LOGIN_REGISTER_PROMPTED_KEY = "KEY_USER_LOGIN_REGISTER_PROMPTED";

    // User Payment
    public static final String USER_PAYMENT_PREFERRED_GROUP_NAME_KEY = "KEY_USER_PAYMENT_PREFERRED_GROUP_NAME";
    /**
     * The preferred group settings share the "KEY_USER_PAYMENT_PREFERRED_GROUP" prefix. The next
     * three keys set the full list, the plain list and the EPP list apart from each other only by
     * their endings.
     */
    public static final String USER_PAYMENT_PREFERRED_GROUP_ID_KEY = "KEY_USER_PAYMENT_PREFERRED_GROUP_ID";
    public static final String USER_PAYMENT_PREFERRED_GROUP_PAYMENT_METHOD_TYPE_KEY = "KEY_USER_PAYMENT_PREFERRED_GROUP_PAYMENT_METHOD_TYPE";
    public static final String USER_PAYMENT_PREFERRED_GROUP_APP_TERMINAL_FULL_LIST_KEY = "KEY_USER_PAYMENT_PREFERRED_GROUP_APP_TERMINAL_FULL_LIST";
    /**
     * The stored string leaves out "PREFERRED" ("KEY_USER_PAYMENT_GROUP_APP_TERMINAL_LIST"), so it
     * is not a shorter form of the FULL_LIST key. The two keys name separate entries.
     */
    public static final String USER_PAYMENT_PREFERRED_GROUP_APP_TERMINAL_LIST_KEY = "KEY_USER_PAYMENT_GROUP_APP_TERMINAL_LIST";
    public static final String USER_PAYMENT_PREFERRED_GROUP_APP_TERMINAL_EPP_LIST_KEY = "KEY_USER_PAYMENT_PREFERRED_GROUP_APP_TERMINAL_EPP_LIST";

    // Language Selection
    public static final String LANGUAGE_SELECTED_LOCALE_KEY = "KEY_LANGUAGE_SELECTED_LOCALE";

    // User Profile
    public static final String USER_PROFILE_KEY = "KEY_USER_PROFILE";

    // User Profile
    public static final String USER_IS_LOGGED_IN_KEY = "KEY_USER_IS_LOGGED_IN";

    // User Setting
    public static final String USER_SETTINGS_FIRST_TIME_LOGIN_KEY = "KEY_USER_SETTINGS_FIRST_TIME_LOGIN";
    /**
     * The user setting keys all start with "KEY_USER_SETTINGS_". Several of them add "IS_" or
     * "ENABLE_" to the stored string that the constant name does not show.
     */
    public static final String USER_SETTINGS_DEFAULT_LOCALE_KEY = "KEY_USER_SETTINGS_DEFAULT_LOCALE";
    public static final String USER_SETTINGS_FINGER_PRINT_KEY = "KEY_USER_SETTINGS_ENABLE_FINGER_PRINT";
    public static final String USER_SETTINGS_PERMISSION_PROMPTED_KEY = "KEY_USER_SETTINGS_PERMISSION_ACCESS_PROMPTED";
    public static final String USER_SETTINGS_PERMISSION_ENABLED_KEY = "KEY_USER_SETTINGS_PERMISSION_ACCESS_ENABLED";
    public static final String USER_SETTINGS_FASSTAP_SUPPORTED_KEY = "KEY_USER_SETTINGS_IS_FASSTAP_SUPPORTED";
    public static final String USER_SETTINGS_MPOS_SUPPORTED_KEY = "KEY_USER_SETTINGS_IS_MPOS_SUPPORTED";
    public static final String USER_SETTINGS_CONFIRM_TNC_KEY = "KEY_USER_SETTINGS_IS_CONFIRM_TNC";
    /**
     * The badge count and reminder count keys are named as counts, while the reminder shown key
     * next to them is named as a separate marker. Each one is its own entry.
     */
    public static final String USER_SETTINGS_NOTIFICATION_BADGE_COUNT_KEY = "KEY_USER_SETTINGS_NOTIFICATION_BADGE_COUNT";
    public static final String USER_SETTINGS_PUSH_REMINDER_COUNT_KEY = "KEY_USER_SETTINGS_PUSH_NOTIFICATION_REMINDER_COUNT";
    public static final String USER_SETTINGS_PUSH_REMINDER_SHOWN_KEY = "KEY_USER_SETTINGS_PUSH_NOTIFICATION_REMINDER_SHOWN";

    // User Param
    public static final String USER_PARAM_CURRENCY_TYPE_LIST_KEY = "KEY_USER_PARAM_CURRENCY_TYPE_LIST";
    /**
     * The user param keys sit next to the login group's currency and country keys but use
     * different strings, so the two groups refer to different entries.
     */
    public static final String USER_PARAM_COUNTRY_CODE_LIST_KEY = "KEY_USER_PARAM_COUNTRY_CODE_LIST";
    public static final String USER_PARAM_TRANSACTION_TIMEOUT_KEY = "KEY_USER_PARAM_TRANSACTION_TIMEOUT";

    // User Security
    public static final String USER_UDK_KEY = "KEY_USER_UDK";

    // Sales Reversal Transaction ID
    public static final String SALES_REVERSAL_TRX_ID_KEY = "KEY_SALES_REVERSAL_TRX_ID";

    // Sales Completion Reversal Transaction ID
    public static final String SALES_COMPLETION_REVERSAL_TRX_ID_KEY = "KEY_SALES_COMPLETION_REVERSAL_TRX_ID";

    // Refund Reversal Transaction ID
    public static final String REFUND_REVERSAL_TRX_ID_KEY = "KEY_REFUND_REVERSAL_TRX_ID";

    // Void Reversal Transaction ID
    public static final String VOID_REVERSAL_TRX_ID_KEY = "KEY_VOID_REVERSAL_TRX_ID";

    // Void Refund Reversal Transaction ID
    public static final String VOID_REFUND_REVERSAL_TRX_ID_KEY = "KEY_VOID_REFUND_REVERSAL_TRX_ID";

    // TC Registration Transaction ID
    public static final String TC_TRX_ID_KEY = "KEY_TC_TRX_ID";

    // Notification Token ID
    public static final String USER_NOTIFICATION_TOKEN_KEY = "KEY_USER_NOTIFICATION_TOKEN";

    // User Latest Notification Time ID
    public static final String USER_LATEST_NOTIFICATION_TIME_KEY = "KEY_USER_LATEST_NOTIFICATION_TIME";

    // Blacklist Handler Last Update Timestamp ID
    public static final String BLACKLIST_LAST_UPDATE_TIMESTAMP_KEY = "KEY_BLACKLIST_HANDLER_BLACKLIST_LAST_UPDATE_TIMESTAMP";

    // Blacklist Handler Last Check Update Timestamp ID
    public static final String BLACKLIST_LAST_CHECK_UPDATE_TIMESTAMP_KEY = "KEY_BLACKLIST_HANDLER_BLACKLIST_LAST_CHECK_UPDATE_TIMESTAMP";

    // User Acceptance ID
    public static final String USER_ACCEPTANCE_ID_KEY = "KEY_USER_ACCEPTANCEID";

    // Partner ID Key
    public static final String PARTNER_ID_KEY = "PartnerId";

    // User Profile
    public static final String USER_IS_NEW_USER_KEY = "KEY_USER_IS_NEW_USER";
    /**
     * The new-user and first-time-install keys are two separate entries, so code can record each
     * condition on its own.
     */
    public static final String USER_IS_FIRST_TIME_INSTALL_KEY = "KEY_USER_IS_FIRST_TIME_INSTALL";

    // Reader Env
    public static final String READER_LAST_CONNECTED_AUDIO_READER_KEY = "KEY_READER_LAST_CONNECTED_AUDIO_READER";
    /**
     * Unlike most keys here, this value has no "KEY_" prefix and uses camel case, as does
     * PARTNER_ID_KEY. Keep both exactly as written, because stored entries are matched
     * case-sensitively.
     */
    public static final String FT_KEY_INJECTED_TIMESTAMP_KEY = "FTKeyInjectedTimestamp";

    // Blue Tooth
    public static final String BLUETOOTH_DEVICE_KEY = "KEY_BLUETOOTH_DEVICE";

    // Session Handling
    public static final String SESSION_HANDLING_TOKEN_KEY = "KEY_SESSION_HANDLING_TOKEN";
    /**
     * Token, session and nonce are three distinct keys. Code that looks up one does not read the
     * others.
     */
    public static final String SESSION_HANDLING_SESSION_KEY = "KEY_SESSION_HANDLING_SESSION";
    public static final String SESSION_HANDLING_NONCE_KEY = "KEY_SESSION_HANDLING_NONCE";

    // Access Paths
    public static final String S_PATH = "/s";
    /**
     * Each top-level path starts with a slash and has no trailing slash, so joining a path with a
     * sub path needs no extra separator.
     */
    public static final String P_PATH = "/p";
    public static final String C_PATH = "/c";

    // Access Sub Paths
    public static final String S_INIT_PATH = S_PATH + "/init";
    /**
     * Only S_INIT_PATH and C_INIT_PATH already include a parent path: they evaluate to "/s/init"
     * and "/c/init". The other fragments stand alone, so callers must join them to a base
     * themselves. For example, P_PATH + START_PAYMENT_PATH would give "/p/startPayment".
     */
    public static final String START_PAYMENT_PATH = "/startPayment";
    public static final String CONTINUE_PAYMENT_PATH = "/continuePayment";
    public static final String END_PAYMENT_PATH = "/endPayment";
    public static final String C_INIT_PATH = C_PATH + "/init";
    public static final String GET_SCRIPT_PATH = "/getScript";
    public static final String GET_IMAGE_PATH = "/getImage";

    // Commands
    public static final String LOGIN_LEVEL_1_CMD = "LOGIN_LEVEL_1";
    /**
     * Most command values equal the constant name with "_CMD" removed. APP_SELECTION_CMD
     * ("APPSELECTION") and ORPA_CARD_DATA_VALIDATOR_CMD ("ORPA_CARDDATA_VALIDATOR") do not, so
     * code that matches on the value must use these strings exactly as written.
     */
    public static final String LOGIN_LEVEL_1_SSO_CMD = "LOGIN_LEVEL_1_SSO";
    public static final String LOGIN_LEVEL_2_CMD = "LOGIN_LEVEL_2";
    public static final String LOGIN_ADMIN_CMD = "LOGIN_ADMIN";
    public static final String LOGOUT_CMD = "LOGOUT";
    public static final String CHANGE_PIN_CMD = "CHANGE_PIN";
    public static final String RESET_PIN_CMD = "RESET_PIN";
    public static final String GET_IPEK_CMD = "GET_IPEK";
    public static final String CONFIRM_IPEK_CMD = "CONFIRM_IPEK";
    public static final String VERIFY_IPEK_CMD = "VERIFY_IPEK";
    public static final String CONFIRM_INJECTION_CMD = "CONFIRM_INJECTION";
    public static final String CONFIRM_TNC_CMD = "CONFIRM_TNC";
    /**
     * All command values are uppercase with underscores, and string matching in Java is
     * case-sensitive, so "unified_service" would not equal UNIFIED_SERVICE_CMD.
     */
    public static final String UNIFIED_SERVICE_CMD = "UNIFIED_SERVICE";
    public static final String READER_DETAILS_CMD = "READER_DETAILS";
    public static final String APDU_CMD = "APDU";
    public static final String LOGON_CMD = "LOGON";
    public static final String APP_SELECTION_CMD = "APPSELECTION";
    public static final String APP_RESULT_CMD = "APP_RESULT";
    public static final String MID_SELECTION_CMD = "MID_SELECTION";
    public static final String INIT_PAYMENT_CMD = "INIT_PAYMENT";
    public static final String CONFIRM_PAYMENT_CMD = "CONFIRM_PAYMENT";
    public static final String UPLOAD_SIGNATURE_CMD = "UPLOAD_SIGNATURE";
    public static final String START_UPLOAD_TRX_CMD = "START_UPLOAD_TRX";
    public static final String CONT_UPLOAD_TRX_CMD = "CONT_UPLOAD_TRX";
    public static final String END_UPLOAD_TRX_CMD = "END_UPLOAD_TRX";
    public static final String CONFIRM_UPLOAD_TRX_CMD = "CONFIRM_UPLOAD_TRX";
    public static final String REVERSAL_CMD = "REVERSAL";
    public static final String SEND_RECEIPT_CMD = "SEND_RECEIPT";
    public static final String CASH_COUPON_CMD = "CASH_COUPON";
    public static final String COUPON_VALIDATE_CMD = "COUPON_VALIDATE";
    public static final String COUPON_RELEASE_CMD = "COUPON_RELEASE";
    public static final String COUPON_UPDATE_CMD = "COUPON_UPDATE";
    public static final String SALES_HISTORY_CMD = "SALES_HISTORY";
    public static final String SALES_HISTORY_DETAIL_CMD = "SALES_HISTORY_DETAIL";
    public static final String UPLOAD_FAILED_TRANSACTION_CMD = "UPLOAD_FAILED_TRANSACTION";
    public static final String KEEP_ALIVE_CMD = "KEEP_ALIVE";
    public static final String LOGIN_WITH_TOKEN_CMD = "LOGIN_WITH_TOKEN";
    public static final String RENEW_ACCESS_TOKEN_CMD = "RENEW_ACCESS_TOKEN";
    public static final String PAYMENT_QR_START_CMD = "PAYMENT_QR_START";
    public static final String PAYMENT_QR_PRE_INQUIRY_CMD = "PAYMENT_QR_PRE_INQUIRY";
    public static final String PAYMENT_QR_INQUIRY_CMD = "PAYMENT_QR_INQUIRY";
    public static final String DOWNLOAD_MERCHANT_DATA_CMD = "DOWNLOAD_MERCHANT_DATA";
    public static final String TC_ADVICE_CMD = "TC_ADVICE";
    public static final String PRE_AUTH_SALES_COMPLETION_CMD = "PRE_AUTH_SALES_COMPLETION";
    public static final String CONFIRM_PRE_AUTH_SALES_COMPLETION_CMD = "CONFIRM_PRE_AUTH_SALES_COMPLETION";
    @Deprecated
    public static final String SSPAYMENT_LOGIN_CMD = "SSPAYMENT_LOGIN";
    @Deprecated
    public static final String SSPAYMENT_REVERSAL_CMD = "SSPAYMENT_REVERSAL";
    @Deprecated
    public static final String SSPAYMENT_VOID_REVERSAL_CMD = "SSPAYMENT_VOID_REVERSAL";
    @Deprecated
    public static final String SSPAYMENT_REFUND_REVERSAL_CMD = "SSPAYMENT_REFUND_REVERSAL";
    /**
     * The activation commands come in plain and switch-phone forms, and verify activation also has
     * a V2 form. Each is its own string, so choosing one form never matches a handler for another.
     */
    public static final String REQUEST_ACTIVATION_CODE_CMD = "REQUEST_ACTIVATION_CODE";
    public static final String VERIFY_ACTIVATION_CMD = "VERIFY_ACTIVATION";
    public static final String CONFIRM_ACTIVATION_CMD = "CONFIRM_ACTIVATION";
    public static final String SWITCH_PHONE_CONFIRM_ACTIVATION_CMD = "SWITCH_PHONE_CONFIRM_ACTIVATION";
    public static final String SWITCH_PHONE_VERIFY_ACTIVATION_CMD = "SWITCH_PHONE_VERIFY_ACTIVATION";
    public static final String CONFIRM_SWITCH_PHONE_CMD = "CONFIRM_SWITCH_PHONE";
    public static final String INITIATE_VOID_CMD = "INITIATE_VOID";
    public static final String CONFIRM_VOID_CMD = "CONFIRM_VOID";
    public static final String GET_SSO_TOKEN_CMD = "GET_SSO_TOKEN";
    public static final String GET_PINLESS_SSO_TOKEN_CMD = "GET_PINLESS_SSO_TOKEN";
    public static final String CVM_TYPE_SELECTION_CMD = "CVM_TYPE_SELECTION";
    public static final String CVM_PIN_VERIFICATION_CMD = "CVM_PIN_VERIFICATION";
    public static final String MID_SELECTION_CVM_PIN_VERIFICATION_CMD = "MID_SELECTION_CVM_PIN_VERIFICATION";
    public static final String QUICK_CHIP_COMPLETION_CMD = "QUICK_CHIP_COMPLETION";
    public static final String GET_TRANSACTION_STATUS_CMD = "GET_TRANSACTION_STATUS";
    public static final String GET_TRANSACTION_STATUS_BY_ID_CMD = "GET_TRANSACTION_STATUS_BY_ID";
    public static final String MCCS_ACCOUNT_TYPE_SELECTION_CMD = "MCCS_ACCOUNT_TYPE_SELECTION";
    public static final String REWARD_POINT_SELECTION_CMD = "REWARD_POINT_SELECTION";
    public static final String GET_BLOCKED_BINS_CMD = "GET_BLOCKED_BINS";
    public static final String CHECK_RECEIPT_DATA_CMD = "CHECK_RECEIPT_DATA";
    public static final String GET_READER_CONFIG_CMD = "GET_READER_CONFIG";
    public static final String VERIFY_ACTIVATION_V2_CMD = "VERIFY_ACTIVATION_V2";
    public static final String GO_ONBOARD_PROCESSING_CMD = "GO_ONBOARD_PROCESSING";
    public static final String TOUCHLESS_REGISTRATION_CMD = "TOUCHLESS_REGISTRATION";
    public static final String SETTLEMENT_INFO_CMD = "SETTLEMENT_INFO";
    public static final String REFUND_CMD = "REFUND";
    public static final String REPRINT_SETTLEMENT_RECEIPT_CMD = "REPRINT_SETTLEMENT_RECEIPT";
    public static final String RATING_CMD = "RATING";
    /**
     * The non-EMV commands share the "NON_EMV_ONLINE_" prefix but are separate literals. A prefix
     * test would match all of them, while an equality test picks out exactly one.
     */
    public static final String NON_EMV_ONLINE_TRX_CMD = "NON_EMV_ONLINE_TRX";
    public static final String NON_EMV_ONLINE_TRX_V2_CMD = "NON_EMV_ONLINE_TRX_V2";
    public static final String NON_EMV_ONLINE_TRX_START_CMD = "NON_EMV_ONLINE_TRX_START";
    public static final String NON_EMV_ONLINE_TRX_CONTINUE_CMD = "NON_EMV_ONLINE_TRX_CONTINUE";
    public static final String NON_EMV_ONLINE_TRX_RESULT_CMD = "NON_EMV_ONLINE_TRX_RESULT";
    public static final String NON_EMV_ONLINE_MID_SELECTED_CMD = "NON_EMV_ONLINE_MID_SELECTED";
    public static final String NON_EMV_ONLINE_PIN_ENTERED_CMD = "NON_EMV_ONLINE_PIN_ENTERED";
    public static final String SEND_FORM_CMD = "SEND_FORM";
    public static final String PAYMENT_MAGSTRIPE_CMD = "PAYMENT_MAGSTRIPE";
    public static final String SEND_RECEIPT_CHECK_BALANCE_CMD = "SEND_RECEIPT_CHECK_BALANCE";
    public static final String BIZCARD_CHECK_BALANCE_START_CMD = "BIZCARD_CHECK_BALANCE_START";
    public static final String BIZCARD_CHECK_BALANCE_CONTINUE_CMD = "BIZCARD_CHECK_BALANCE_CONTINUE";
    public static final String PAYMENT_MAGSTRIPE_CONTINUE_CMD = "PAYMENT_MAGSTRIPE_CONTINUE";
    public static final String ORPA_CARD_DATA_VALIDATOR_CMD = "ORPA_CARDDATA_VALIDATOR";
    public static final String QUICK_CHIP_CMD = "QUICK_CHIP";
    public static final String DIAGNOSTIC_RESULT_CMD = "DIAGNOSTIC_RESULT";
    public static final String NOTIFICATION_LIST_CMD = "NOTIFICATION_LIST";
    public static final String TODAY_TOTAL_SALES_CMD = "TODAY_TOTAL_SALES";
    public static final String SETTLEMENT_HISTORY_CMD = "SETTLEMENT_HISTORY";
    public static final String SETTLEMENT_HISTORY_DETAILS_CMD = "SETTLEMENT_HISTORY_DETAILS";
    public static final String CREDIT_SETTLEMENT_CMD = "CREDIT_SETTLEMENT";
    public static final String VALIDATE_OTP_CMD = "VALIDATE_OTP";
    public static final String REQUEST_OTP_CMD = "REQUEST_OTP";
    public static final String PULL_CUST_RECEIPT_QR_CMD = "PULL_CUST_RECEIPT_QR";
    public static final String QR_SETTLEMENT_INFO_CMD = "QR_SETTLEMENT_INFO";
    public static final String PAYMENT_QR_REFUND_CMD = "PAYMENT_QR_REFUND";
    /**
     * Although it sits among the commands, this value is named as a key and does not end in "_CMD"
     * like its neighbours.
     */
    public static final String TRANSACTION_REQUEST_ID_KEY = "TRANSACTION_REQUEST_ID";
    /**
     * ZERO_AMOUNT is a two-decimal string, not a number. A caller comparing it with a formatted
     * amount must use the same two-place format, because "0.00" does not equal "0" or "0.0" as a
     * string.
     */
    public static final String ZERO_AMOUNT = "0.00";
    /**
     * EMPTY_STRING equals "" and has length zero, so it can be compared with equals or checked
     * with isEmpty.
     */
    public static final String EMPTY_STRING = "";

    // Transaction Events
    public static final String PAYMENT_TRANSACTION_STARTED_EVENT = "Payment Transaction Started";
    /**
     * Unlike the commands, the event labels are mixed-case phrases with spaces. They match only
     * when their case and spacing are exactly the same.
     */
    public static final String PAYMENT_TRANSACTION_ENDED_EVENT = "Payment Transaction Ended";

    // Legacy Keys
    @Deprecated
    public static final String LEGACY_UDID_KEY = "UDID";
    @Deprecated
    public static final String LEGACY_MERCHANT_ID_KEY = "Merchant_ID";
    @Deprecated
    public static final String LEGACY_TERMINAL_ID_KEY = "Terminal_ID";
    @Deprecated
    public static final String LEGACY_LOGIN_APPLICATION_TERMINAL_NAME_KEY = "LoginApplicationTerminalName";
    @Deprecated
    public static final String LEGACY_REFUND_REVERSAL_TRANSACTION_ID_KEY = "Refund_Reversal_Transaction_ID";
    @Deprecated
    public static final String LEGACY_VOID_REVERSAL_TRANSACTION_ID_KEY = "Void_Reversal_Transaction_ID";
    @Deprecated
    public static final String LEGACY_REVERSAL_TRANSACTION_ID_KEY = "Reversal_Transaction_ID";

    // Default Timeout ms
    public static final int DEFAULT_TIMEOUT_MS = 60 * 1000;

    // Channels
    public static final String SMS_CHANNEL = "SMS";
    /**
     * The channel values are uppercase words, so a lowercase "sms" or "email" will not equal them.
     */
    public static final String EMAIL_CHANNEL = "EMAIL";

    /**
     * Each constant in this group is used exactly as written. Several of them hold the same
     * literal, so code cannot tell them apart by value, only by which constant it refers to.
     */
    public static final String FP_CODE_A3 = "FP00001";
    public static final String FP_CODE_B3 = "FP00001";
    public static final String FP_CODE_C3 = "FP00001";
    public static final String FP_CODE_D3 = "FP00001";
    public static final String FP_CODE_E3 = "FP00001";
    public static final String FP_CODE_F3 = "fpmp0265";
    /**
     * These four values are String constants made of hexadecimal digits. They are not byte arrays,
     * so any conversion happens wherever they are read, and changing a single character changes
     * what that code receives.
     */
    public static final String OPAQUE_VALUE_F = "8034a88e74942ac096958340da76877f5b3579b9339f3f1adfe095e99d";
    public static final String OPAQUE_VALUE_G = "c80cab69e5f61b7fa9129dc444108f42122bbbc62f55d8fc8cc482869d";
    public static final String OPAQUE_VALUE_H = "6e58695748323175327065576c415441506870337a59576944374a5150782f707376314a566d696a69376b3d";
    public static final String OPAQUE_VALUE_I = "07090a3c1e4607335f1f3411293800132407205e1c76051810060c343c2976464706651c272f3b2f0d521c00";
    public static final String FP_CODE_V3 = "FP00001";
    public static final String FP_CODE_W3 = "FP00001";
    public static final String FP_CODE_X3 = "FP00001";
    public static final String FP_CODE_Y3 = "FP00001";
    /**
     * Holds a different literal from the FP_CODE group above, so comparing it with any of those
     * values by equals is false.
     */
    public static final String MBB_CODE_Z3 = "MBB00001";

    /**
     * TWO_STRING is the text "2", not the int 2. Comparing it with a number requires parsing it
     * first, for example with Integer.parseInt(TWO_STRING).
     */
    public static final String TWO_STRING = "2";

    // Types
    public static final String BOOLEAN_TYPE = "BOOLEAN";
}
