/*
 * Collects the string keys used for third-party requests and responses, plus two URL scheme names
 * and a charset name. Most keys are lower snake_case, a few are camelCase, and the deprecated
 * legacy constants use upper or mixed case. Several constants hold the same string under two
 * names, so a change to one must be copied to its twin for them to stay equal.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.common.keys;

public class ThirdPartyKeys {

    /**
     * Bare scheme words with no "://" suffix.
     */
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    /**
     * Holds the same string as KEY_ACTION_TYPE_ALT below, while KEY_RESPONSE_ACTION_TYPE is a
     * distinct key.
     */
    public static final String KEY_ACTION_TYPE = "action_type";
    public static final String KEY_IS_ARRAY_OF_OBJECTS = "is_array_of_objects";
    public static final String KEY_VALUE_SEPARATOR = "value_separator";

    /**
     * KEY_TRANSACTION_UNIQUE_ID_ALT and KEY_TRANSACTION_READER_SN_ALT repeat these two values
     * exactly, so editing one spelling without the other would turn them into different keys.
     */
    public static final String KEY_TRANSACTION_UNIQUE_ID = "transaction_unique_id";
    public static final String KEY_TRANSACTION_READER_SN = "transaction_reader_sn";
    public static final String KEY_INTEGRATION_TYPE = "integration_type";
    public static final String KEY_IS_VOID_PAYMENT = "is_void_payment";
    /**
     * Repeated as KEY_RECURRING_PAYMENT_VO_ALT further down.
     */
    public static final String KEY_RECURRING_PAYMENT_VO = "recurring_payment_vo";

    /**
     * CamelCase, unlike the snake_case keys around it, and paired by name with
     * KEY_THIRD_PARTY_REQUEST declared later.
     */
    public static final String KEY_THIRD_PARTY_RESPONSE = "thirdPartyResponse";
    public static final String KEY_STATUS = "status";
    public static final String KEY_STATUS_MSG = "status_msg";
    public static final String KEY_ERROR_TYPE = "error_type";
    /**
     * KEY_CURRENCY, KEY_MERCHANT_DATA and KEY_AMOUNT each have an _ALT twin later in the class
     * holding the identical string.
     */
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_MERCHANT_DATA = "merchant_data";
    public static final String KEY_APPROVAL_CODE = "approval_code";
    public static final String KEY_TRANS_ID = "trans_id";
    public static final String KEY_TRANS_REQUEST_ID = "trans_request_id";
    public static final String KEY_TRANS_DETAIL_ID = "trans_detail_id";
    public static final String KEY_APP_LABEL = "app_label";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_TRACE_NO = "trace_no";
    public static final String KEY_CARD_NO = "card_no";
    public static final String KEY_CARD_TYPE = "card_type";
    public static final String KEY_CARD_HOLDER = "card_holder";
    public static final String KEY_TRANSACTION_UNIQUE_ID_ALT = "transaction_unique_id";
    public static final String KEY_TRANSACTION_READER_SN_ALT = "transaction_reader_sn";

    /**
     * A charset name in the form accepted by the standard Java encoding APIs such as
     * Charset.forName.
     */
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String KEY_RESPONSE_ACTION_TYPE = "response_action_type";

    /**
     * The deprecated constants in this block use upper-case or mixed-case spellings, and each sits
     * beside a current snake_case key that is not deprecated.
     */
    @Deprecated
    public static final String LEGACY_SSPAYMENT_LOGIN = "SSPAYMENT_LOGIN";
    public static final String KEY_ACTION_TYPE_ALT = "action_type";

    @Deprecated
    public static final String LEGACY_SSPAYMENT_REVERSAL = "SSPAYMENT_REVERSAL";
    public static final String KEY_RECURRING_PAYMENT_VO_ALT = "recurring_payment_vo";

    @Deprecated
    public static final String LEGACY_SSPAYMENT_VOID_REVERSAL= "SSPAYMENT_VOID_REVERSAL";
    public static final String KEY_INSTALLMENT_PAYMENT_VO = "installment_payment_vo";

    @Deprecated
    public static final String LEGACY_MERCHANT_ID = "Merchant_ID";
    /**
     * Same string as KEY_DSCP declared later.
     */
    public static final String KEY_DSCP_ALT = "dscp";

    @Deprecated
    public static final String LEGACY_TERMINAL_ID = "Terminal_ID";
    /**
     * Same string as KEY_IS_ARRAY_OF_OBJECTS declared earlier.
     */
    public static final String KEY_IS_ARRAY_OF_OBJECTS_ALT = "is_array_of_objects";

    @Deprecated
    public static final String LEGACY_UDID = "UDID";
    public static final String KEY_UUID = "uuid";

    @Deprecated
    public static final String LEGACY_REVERSAL_TRANSACTION_ID = "Reversal_Transaction_ID";
    public static final String KEY_REFERENCE_NO = "reference_no";

    @Deprecated
    public static final String LEGACY_VOID_REVERSAL_TRANSACTION_ID = "Void_Reversal_Transaction_ID";
    public static final String KEY_REFUND_REFERENCE_NO = "refund_reference_no";

    @Deprecated
    public static final String LEGACY_LOGIN_APPLICATION_TERMINAL_NAME = "LoginApplicationTerminalName";
    public static final String KEY_QR_ID = "qr_id";

    /**
     * CamelCase, like KEY_THIRD_PARTY_RESPONSE.
     */
    public static final String KEY_THIRD_PARTY_REQUEST = "thirdPartyRequest";
    public static final String KEY_QR_TYPE = "qr_type";
    public static final String KEY_URL = "url";
    public static final String KEY_RPP_ID = "rpp_id";
    public static final String KEY_ID = "id";
    public static final String KEY_QR_ORI_ID = "qr_ori_id";
    public static final String KEY_MERCHANT_DATA_ALT = "merchant_data";
    public static final String KEY_RPP_ORI_ID = "rpp_ori_id";
    public static final String KEY_STATUS_URL = "status_url";
    public static final String KEY_CUSTOM_FIELD = "custom_field";
    public static final String KEY_CURRENCY_ALT = "currency";
    public static final String KEY_HASH = "hash";
    public static final String KEY_AMOUNT_ALT = "amount";
    public static final String KEY_ENCRYPTED_PAN = "encrypted_pan";
    public static final String KEY_DSCP = "dscp";
    public static final String KEY_EXPIRY_DATE = "expiry_date";
    public static final String KEY_CUST_MOBILE = "cust_mobile";
    public static final String KEY_BALANCE_AMOUNT = "balance_amount";
    public static final String KEY_CUST_EMAIL = "cust_email";
    public static final String KEY_NFC_TYPE = "nfc_type";
    public static final String KEY_RETURN_INTENT_NAME = "return_intent_name";
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_RETURN_TIMEOUT = "return_timeout";
    public static final String KEY_TRANSACTION_TOKEN = "transaction_token";
    public static final String KEY_BUNDLE_ID = "bundle_id";

    public static final String KEY_MPOS_AUTO_LOGOUT = "mpos_auto_logout";

    public static final String KEY_SIGNATURE = "signature";
    /**
     * Another camelCase key, so it does not follow the snake_case pattern of most keys.
     */
    public static final String KEY_IS_HTTPS = "isHTTPS";

    public static final String VENDOR_NAME = "ExampleVendor";
    public static final String OPAQUE_STRING_CONSTANT = "qoJOUaHOkpmsBU";

    public static final String KEY_THIRD_PARTY_USER_ID = "third_party_user_id";

}
