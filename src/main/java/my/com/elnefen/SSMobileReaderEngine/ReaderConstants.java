/*
 * Gathers the constants the reader engine shares: intent action strings and a broadcast
 * permission, key names for broadcast data, event name strings, payment interface and CVM codes,
 * TLV tag strings, battery levels, numeric error and status codes, and a retry count. Every member
 * is a static final String, int or float set from a literal or a constant expression, so each is a
 * compile-time constant that Java inlines into the classes using it; after changing a value,
 * recompile every class that reads it, or those classes keep the old one.
 */
package my.com.elnefen.SSMobileReaderEngine;

/**
 * Has only static members, so values are read as ReaderConstants.NAME with no instance needed.
 */
public final class ReaderConstants {


    public static final String BASE_ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"; // USB permission action

    /**
     * Takes its value from the platform ACCESS_NETWORK_STATE permission string rather than a
     * permission declared by this engine.
     */
    public static final String BASE_READER_STATUS_BROADCAST_PERMISSION = android.Manifest.permission.ACCESS_NETWORK_STATE;

    //-----------------------------------------------[Sub Module - Reader Connection] Start-------------------------------------------------//

    public static final String BASE_BROADCAST_ACTION_SPOC_ENABLE = "com.symbol.intent.usb.SPOC_ENABLE";
    /**
     * Paired with the SPOC enable action above; the two strings differ only in their final ENABLE
     * or DISABLE segment.
     */
    public static final String BASE_BROADCAST_ACTION_SPOC_DISABLE = "com.symbol.intent.usb.SPOC_DISABLE";

    /**
     * Default serial value of ten '0' characters.
     */
    public static final String BASE_READER_SERIAL_NUMBER_DEFAULT = "0000000000";
    public static final String BASE_READER_MODEL_F30 = "CS20";
    public static final String BASE_READER_ENCRYPTION_ERROR = "Encryption error";
    public static final String BASE_READER_INVALID_COMMAND_SEQUENCE_ERROR = "Invalid command sequence";

    /**
     * Both action strings are fully qualified names under this engine's package, one for reader
     * status and one for permission status.
     */
    public static final String BASE_BROADCAST_ACTION_READER = "my.com.elnefen.SSMobileReaderEngine.integration.common.ReaderStatusNotifierService";
    public static final String BASE_BROADCAST_ACTION_PERMISSION = "my.com.elnefen.SSMobileReaderEngine.integration.common.PermissionStatusNotifierService";

    /**
     * Key names for broadcast fields; sender and receiver must use the same strings, which these
     * shared constants supply.
     */
    public static final String BASE_BROADCAST_STATUS = "status";
    public static final String BASE_BROADCAST_DATA = "data";
    public static final String BASE_BROADCAST_TYPE = "type";

    /**
     * From here through BaseReaderUpdateTimeoutFailed, each event value is its constant name with
     * the Base prefix removed, e.g. BaseCardInserted holds "CardInserted".
     */
    public static final String BaseUpdateProgress = "UpdateProgress";
    public static final String BaseReceiveOnBoardKernelData = "ReceiveOnBoardKernelData";
    public static final String BaseReceiveTappedTriggeredOnBoard = "ReceiveTappedTriggeredOnBoard";
    public static final String BaseReceiveTappedTriggeredOthers = "ReceiveTappedTriggeredOthers";
    public static final String BaseWaitForCardTimeOut = "WaitForCardTimeOut";
    public static final String BaseReceiveRequestAPDULogging = "ReceiveRequestAPDULogging";
    public static final String BaseReceiveResponseAPDULogging = "ReceiveResponseAPDULogging";
    public static final String BaseReceiveMagstripeData = "ReceiveMagstripeData";
    public static final String BaseReceiveSwipe = "ReceiveSwipe";
    public static final String BaseCardInserted = "CardInserted";
    public static final String BaseCardReady = "CardReady";
    public static final String BaseCardReadyFailed = "CardReadyFailed";
    public static final String BaseCardRemoved = "CardRemoved";
    public static final String BasePinInputReceived = "PinInputReceived";
    public static final String BasePinVerificationStatusReceived = "PinVerificationStatusReceived";
    public static final String BasePinVerificationErrorReceived = "PinVerificationErrorReceived";
    public static final String BaseReaderDisconnected = "ReaderDisconnected";
    public static final String BaseReaderPoweringUp = "ReaderPoweringUp";
    public static final String BaseReaderConnected = "ReaderConnected";
    public static final String BaseReaderConnectingInProgress = "ReaderConnectingInProgress";
    public static final String BaseReaderStartDiscovery = "ReaderStartDiscovery";
    public static final String BaseConnectionFailed = "ConnectionFailed";
    public static final String BaseReaderNeedsToPerformingUpdate = "ReaderNeedsToPerformingUpdate";
    public static final String BaseReaderFinishPerformingUpdate = "ReaderFinishPerformingUpdate";
    public static final String BaseReaderInsufficientVolumeLevel = "ReaderInsufficientVolumeLevel";
    public static final String BaseReaderIsUpdatingFirmware = "ReaderIsUpdatingFirmware";
    public static final String BaseReaderCriticalLowBattery = "ReaderCriticalLowBattery";
    public static final String BasePrinterConnected = "PrinterConnected";
    public static final String BasePrinterDisconnected = "PrinterDisconnected";
    public static final String BasePrinterPrintReceiptDone = "PrinterPrintReceiptDone";
    public static final String BasePrinterPrintReceiptFailed = "PrinterPrintReceiptFailed";
    public static final String BaseReaderPerformPrintReceiptDone = "ReaderPerformPrintReceiptDone";
    public static final String BaseReaderPerformPrintReceiptFailed = "ReaderPerformPrintReceiptFailed";
    public static final String BaseReaderDidReceiveRFIDData = "ReaderDidReceiveRFIDData";
    public static final String BaseReaderRFIDReady = "ReaderRFIDReady";
    public static final String BaseReaderRFIDTimeout = "ReaderRFIDTimeout";
    public static final String BaseReaderRFIDReadyFail = "ReaderRFIDReadyFail";
    public static final String BaseReaderFailedWithError = "ReaderFailedWithError";
    public static final String BaseReaderUpdateFirmwareProgress = "ReaderUpdateFirmwareProgress";
    public static final String BaseReaderUpdateTimeoutFailed = "ReaderUpdateTimeoutFailed";


    // Reader config update events
    public static final String BaseReaderConfigErrorReceived                = "ReaderConfigErrorReceived";
    /**
     * The config event values follow the same rule, dropping the Base prefix;
     * BaseHostAuthenticationUpdateProgress below is the one whose value keeps it.
     */
    public static final String BaseReaderConfigCompleted                    = "ReaderConfigCompleted";
    public static final String BaseReaderConfigUpdateProgress               = "ReaderConfigUpdateProgress";
    public static final String BaseReaderConfigVerifyCompleted              = "ReaderConfigVerifyCompleted";
    // Host authentication
    public static final String BaseHostAuthenticationUpdateProgress = "BaseHostAuthenticationUpdateProgress";
    //-----------------------------------------------[Sub Module - Reader Connection] End-------------------------------------------------//

    //-----------------------------------------------[Sub Module - Reader Payment] Start-------------------------------------------------//
    public static final String BASE_PAY_INTEFFACE_CHIP = "00";
    /**
     * Interface codes run from "00" for chip through "03" for manual entry; they are strings so
     * the leading zero is part of the value.
     */
    public static final String BASE_PAY_INTEFFACE_CONTACTLESS = "01";
    public static final String BASE_PAY_INTEFFACE_MAG_STRIPE = "02";
    public static final String BASE_PAY_INTEFFACE_MANUAL_ENTRY = "03";

    public static final int BASE_READER_BATTERY_LVL_LOW = 20;
    public static final int BASE_READER_BATTERY_LVL_CRITICAL_LOW = 5;
    /**
     * Charging is -1, below the low (20) and critical (5) levels, so a check such as level < 5 is
     * also true while charging; test for -1 first when both cases matter.
     */
    public static final int BASE_READER_BATTERY_LEVEL_CHARGING = -1;
    public static final int BASE_READER_BATTERY_LVL_SHOWING_THRESOLD = 50;
    /**
     * -2 is a separate default for the showing threshold, distinct from the 50 threshold and from
     * the -1 charging value.
     */
    public static final int BASE_READER_BATTERY_LVL_SHOWING_THRESOLD_DEFAULT = -2;
    public static final int BASE_READER_ERRCD_CONNECTION_ERROR = 6001;
    public static final int BASE_READER_ERRCD_TAMPERED_ERROR = 6000;
    public static final int BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE = 1000; //SDK Defined Error Codes
    /**
     * Declared float, unlike the other numeric constants here; storing it in an int needs a cast,
     * e.g. (int) 30f gives 30.
     */
    public static final float BASE_PAYMENT_USER_INPUT_TIMEOUT_DEFAULT_INTERVAL = 30;
    public static final int BASE_READER_ERRCD_TRANSACTION_FAILED_GENERIC_ERROR_CODE = 7999;
    public static final int BASE_READER_ERRCD_TRY_AGAIN_ERROR_CODE = 7056;
    public static final int BASE_READER_ERRCD_PAYPASS_TRY_OTHER_CARD_ERROR_CODE = 28;
    public static final int BASE_READER_ERRCD_CARD_TAG_NOT_SUPPORTED = 7060;
    public static final int BASE_READER_ERRCD_HMAC_KEY_ERROR = 7058;
    public static final int BASE_READER_ERRCD_READER_NOT_SUPPORTED = 13;
    public static final int BASE_READER_ERRCD_TRANSACTION_ENCRYPTION_ERROR = 3032;

    /**
     * CVM codes are two-character strings from "00" (no CVM) to "04"; compare them with equals,
     * not ==, when values come from parsed data.
     */
    public static final String BASE_CVM_TYPE_NO_CVM = "00";
    public static final String BASE_CVM_TYPE_SIGNATURE ="01";
    public static final String BASE_CVM_TYPE_ONLINE_PIN = "02";
    public static final String BASE_CVM_TYPE_OFFLINE_PIN = "03";
    public static final String BASE_CVM_TYPE_CDCVM = "04";

    /**
     * These onboard CVM values are ints starting at 0 and are a separate scheme from the string
     * codes above: online PIN happens to be 2 in both, but offline PIN is 1 here and "03" above,
     * so don't convert one set to the other by number.
     */
    public static final int BASE_PAYMENT_ONBOARD_CVM_TYPE_CHIP_N_SIGN = 0;
    public static final int BASE_PAYMENT_ONBOARD_CVM_TYPE_CHIP_N_OFFLINE_PIN = 1;
    public static final int BASE_PAYMENT_ONBOARD_CVM_TYPE_CHIP_N_ONLINE_PIN = 2;
    public static final int BASE_PAYMENT_ONBOARD_CVM_TYPE_CHIP_N_BYPASS_PIN = 3;

    /**
     * Every TLV tag here is four hex characters; tags written with a leading 00, such as "0095"
     * and "00E0", are padded to that width, while "9F02" and the D0xx tags fill it directly.
     */
    public static final String BASE_TLV_CONTACTLESS_CVM_TYPE_TAG = "D01E";
    public static final String BASE_TLV_ONBOARD_KERNEL_CVM_TYPE_TAG = "D01A";
    public static final String BASE_TLV_EMV_TVR_TAG = "0095";
    public static final String BASE_TLV_EMV_PIN_DATA_TAG = "0099";
    public static final String BASE_TLV_ONLINE_HOST_DATA_GROUPING_TAG = "00E0";
    public static final String BASE_TLV_EMV_AMOUNT_AUTHORIZED_TAG = "9F02";

    // SCRP error codes
    public static final int BASE_READER_ERRCD_SCRP_KSN_INVALID_ERROR = 7053;
    /**
     * SCRP error codes take the values 7053 through 7057, listed out of numeric order.
     */
    public static final int BASE_READER_ERRCD_SCRP_TOKEN_ACTIVATION_ERROR = 7054;
    public static final int BASE_READER_ERRCD_SCRP_PAN_TOKEN_INVALID_ERROR = 7057;
    public static final int BASE_READER_ERRCD_SCRP_KEY_EXCHANGE_ERROR = 7056;
    public static final int BASE_READER_ERRCD_SCRP_ATTESTATION_ERROR = 7055;
    /**
     * Same four-hex-character form as the TLV tags above.
     */
    public static final String BASE_TLV_PAN_TOKEN_TAG = "D023";

    public static final int BASE_READER_CONNECTION_ERROR_BLUETOOTH_OTA_UPDATE_NOT_PERMITTED = 8902;

    public static final int BASE_READER_ERRCD_OFFLINE_AUTHENTICATION_READER_CONNECTION_TIMEOUT = 7099;

    /**
     * Reader profile task status codes
     */
    public static final int BASE_READER_PROFILE_TASK_STATUS_CONFIG_SERVICE_CONNECTION_ERROR = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8967;
    /**
     * Each status is BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE (1000) plus an offset, e.g. 1000 +
     * 8968 = 9968; the seven values cover 9963 through 9969, and changing the base code shifts all
     * of them together.
     */
    public static final int BASE_READER_PROFILE_TASK_STATUS_CONFIG_ERROR = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8968;
    public static final int BASE_READER_PROFILE_TASK_STATUS_CONFIG_VERIFY_ERROR = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8969;

    /**
     * The offsets are not declared in numeric order: this group uses 8963 to 8966 and the group
     * above 8967 to 8969, giving 9963 to 9966 here.
     */
    public static final int BASE_READER_PROFILE_TASK_STATUS_CONFIG_PERMISSION_ERROR = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8963;
    public static final int BASE_READER_PROFILE_TASK_STATUS_CANCEL_AUTO_CONFIG = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8964;
    public static final int BASE_READER_PROFILE_TASK_STATUS_SAVE_SUCCESS_PROFILE_ERROR = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8965;
    public static final int BASE_READER_PROFILE_TASK_STATUS_UPLOAD_SUCCESS_PROFILE_ERROR = BASE_SERVICE_ERRCD_NETWORK_UNAVAILABLE + 8966;


    // Retry counter
    public static final int BASE_READER_RETRY_COUNTER = 2;

}
