/*
 * Moves payment requests and responses between two apps over one of two channels: Intent extras
 * whose names and values are encrypted through CryptoUtil.AES, or a plain URI query string checked
 * by a hash. requestMPOSIntegration packs a request VO into extras and launches the other app,
 * where processRequestThirdPartyIntegration rebuilds it from the URI or the extras.
 * responseThirdPartyIntegration answers on the channel the request used, and
 * processResponseMPOSIntegration unpacks that answer. Static fields carry state between these
 * calls: the queued item descriptions, the hex-or-Base64 choice learned while decrypting, and the
 * web-response and HTTPS flags. A response therefore depends on the last request processed in this
 * process.
 */
package my.com.elnefen.SSMobileThirdPartyEngine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyDescriptionListVO;
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyDescriptionVO;
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyEppPackageVO;
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyIntegrationRequestVO;
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyIntegrationResponseVO;
import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyRecurringPaymentVO;
import my.com.elnefen.SSMobileThirdPartyEngine.shared.ThirdPartyEnum;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.parser.GsonExtensionUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

import org.junit.Assert;

/**
 * Singleton whose only per-instance state is the delegate. The request and response entry points
 * are static and reach the private instance helpers through getInstance().
 */
public final class ThirdPartyIntegrationHandler {

    // Singleton instance
    private static ThirdPartyIntegrationHandler instance = null;

    // Marker looked for in the request extras
    private static String thirdPartyMarker = "06c12955779da271684f76be172b51be67f33eb369575273a56d262671256973";

    // Share key
    private static final String THIRD_PARTY_REQUEST_KEY = "thirdPartyRequest";
    /**
     * Plain field names for request extras and query parameters. On the Intent channel each name
     * is passed through encryptValue before use, so the extra names on the wire are ciphertext,
     * and bundleToMap turns them back into these texts. On the URI channel they are matched as
     * they stand.
     */
    private static final String THIRD_PARTY_URL_KEY = "url";
    private static final String THIRD_PARTY_STATUS_URL_KEY = "status_url";
    private static final String THIRD_PARTY_ID_KEY = "id";
    private static final String THIRD_PARTY_MERCHANT_DATA_KEY = "merchant_data";
    private static final String THIRD_PARTY_CURRENCY_KEY = "currency";
    private static final String THIRD_PARTY_AMOUNT_KEY = "amount";
    private static final String THIRD_PARTY_CUST_EMAIL_KEY = "cust_email";
    private static final String THIRD_PARTY_CUST_MOBILE_KEY = "cust_mobile";
    private static final String THIRD_PARTY_DESCRIPTION_KEY  = "dscp";
    private static final String THIRD_PARTY_RETURN_INTENT_NAME_KEY = "return_intent_name";

    /**
     * Prefix for both hash inputs. The URI request check hashes APP_ID + "_" + TOKEN_SECRET + a
     * slice of the parameter text, and buildResponseUri hashes the same prefix + the response
     * query. A hash only matches when the peer builds it with the same two values.
     */
    private static final String THIRD_PARTY_APP_ID = "YOUR_APP_ID";
    private static final String THIRD_PARTY_TOKEN_SECRET = "YOUR_TOKEN_SECRET";

    /**
     * Flags are written only when true, as this word, and read back with equalsIgnoreCase. So
     * "true" or "True" also count, while a missing name reads as false.
     */
    private static final String THIRD_PARTY_VALUE_IS_TRUE_KEYWORD = "TRUE";
    private static final String THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY = "mpos_auto_logout";
    private static final String THIRD_PARTY_IS_MPOS_HTTPS_KEY = "isHTTPS";
    private static final String THIRD_PARTY_IS_VOID_PAYMENT_KEY = "is_void_payment";
    private static final String THIRD_PARTY_AUTH_TOKEN_KEY = "auth_token";
    private static final String THIRD_PARTY_TRANSACTION_TOKEN_KEY = "transaction_token";
    /**
     * Tells the receiver how to read dscp. TRUE means a JSON list of description objects; anything
     * else means key:value pairs joined with "|".
     */
    private static final String THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY = "is_array_of_objects";
    private static final String THIRD_PARTY_THIRD_PARTY_USER_ID_KEY = "third_party_user_id";
    private static final String THIRD_PARTY_ACTION_TYPE_KEY = "action_type";
    private static final String THIRD_PARTY_INTEGRATION_TYPE_KEY = "integration_type";
    private static final String THIRD_PARTY_TRANSACTION_UNIQUE_ID_KEY = "transaction_unique_id";
    private static final String THIRD_PARTY_TRANSACTION_READER_SN_KEY = "transaction_reader_sn";
    private static final String THIRD_PARTY_UUID_KEY = "uuid";
    private static final String THIRD_PARTY_REFERENCE_NO_KEY = "reference_no";
    private static final String THIRD_PARTY_REFUND_REFERENCE_NO_KEY = "refund_reference_no";
    private static final String THIRD_PARTY_QR_ID_KEY = "qr_id";
    private static final String THIRD_PARTY_QR_TYPE_KEY = "qr_type";
    private static final String THIRD_PARTY_NFC_TYPE_KEY = "nfc_type";
    private static final String THIRD_PARTY_TIMEOUT_KEY = "timeout";
    private static final String THIRD_PARTY_CUSTOM_FIELD_KEY = "custom_field";
    private static final String THIRD_PARTY_RETURN_TIMEOUT_KEY = "return_timeout";
    private static final String THIRD_PARTY_RECURRING_PAYMENT_VO_KEY = "recurring_payment_vo";
    /**
     * putRequestExtras writes this through String.valueOf, so an unset separator travels as the
     * text "null", which the receiver replaces with "|".
     */
    private static final String THIRD_PARTY_VALUE_SEPARATOR_KEY = "value_separator";

    // Response Keys
    private static final String THIRD_PARTY_RESPONSE_KEY = "thirdPartyResponse";
    /**
     * Names for the response extras. Several share their text with request names (currency,
     * amount, uuid, qr_id and others). They are kept apart only by travelling in separate intents.
     */
    private static final String THIRD_PARTY_RESPONSE_STATUS_CODE_KEY = "status";
    private static final String THIRD_PARTY_RESPONSE_STATUS_MESSAGE_KEY = "status_msg";
    private static final String THIRD_PARTY_RESPONSE_CURRENCY_KEY = "currency";
    private static final String THIRD_PARTY_RESPONSE_ERROR_TYPE_KEY = "error_type";
    private static final String THIRD_PARTY_RESPONSE_APPROVAL_CODE_KEY = "approval_code";
    private static final String THIRD_PARTY_RESPONSE_TRANSACTION_ID_KEY = "trans_id";
    private static final String THIRD_PARTY_RESPONSE_TRANSACTION_REQUEST_ID_KEY = "trans_request_id";
    private static final String THIRD_PARTY_RESPONSE_TRANSACTION_DETAIL_ID_KEY = "trans_detail_id";
    private static final String THIRD_PARTY_RESPONSE_APPLICATION_LABEL_KEY = "app_label";
    private static final String THIRD_PARTY_RESPONSE_AMOUNT_KEY = "amount";
    private static final String THIRD_PARTY_RESPONSE_MERCHANT_DATA_KEY = "merchant_data";
    private static final String THIRD_PARTY_RESPONSE_TRACE_NO_KEY = "trace_no";
    private static final String THIRD_PARTY_RESPONSE_CARD_NO_KEY = "card_no";
    private static final String THIRD_PARTY_RESPONSE_CARD_TYPE_KEY = "card_type";
    private static final String THIRD_PARTY_RESPONSE_CARD_HOLDER_KEY = "card_holder";
    private static final String THIRD_PARTY_RESPONSE_REFERENCE_NO_KEY = "reference_no";
    private static final String THIRD_PARTY_RESPONSE_REFUND_REFERENCE_NO_KEY = "refund_reference_no";
    private static final String THIRD_PARTY_RESPONSE_UUID_KEY = "uuid";
    private static final String THIRD_PARTY_RESPONSE_CUSTOM_FIELD_KEY = "custom_field";
    /**
     * Differs from the request's action_type name, so a response action type is read only under
     * response_action_type.
     */
    private static final String THIRD_PARTY_RESPONSE_ACTION_TYPE_KEY = "response_action_type";
    private static final String THIRD_PARTY_RESPONSE_TRANSACTION_UNIQUE_ID_KEY = "transaction_unique_id";
    private static final String THIRD_PARTY_RESPONSE_TRANSACTION_READER_SN_KEY = "transaction_reader_sn";
    private static final String THIRD_PARTY_RESPONSE_QR_ID_KEY = "qr_id";
    private static final String THIRD_PARTY_RESPONSE_QR_ORI_ID_KEY = "qr_ori_id";
    private static final String THIRD_PARTY_RESPONSE_RPP_ID_KEY = "rpp_id";
    private static final String THIRD_PARTY_RESPONSE_RPP_ORI_ID_KEY = "rpp_ori_id";
    private static final String THIRD_PARTY_RESPONSE_QR_TYPE_KEY = "qr_type";
    private static final String THIRD_PARTY_RESPONSE_NFC_TYPE_KEY = "nfc_type";
    private static final String THIRD_PARTY_RESPONSE_TIMEOUT_KEY = "timeout";
    private static final String THIRD_PARTY_RESPONSE_RECURRING_PAYMENT_VO_KEY = "recurring_payment_vo";
    private static final String THIRD_PARTY_RESPONSE_INSTALLMENT_PAYMENT_VO_KEY = "installment_payment_vo";
    private static final String THIRD_PARTY_RESPONSE_ENCRYPTED_PAN = "encrypted_pan";
    private static final String THIRD_PARTY_RESPONSE_EXPIRY_DATE = "expiry_date";
    private static final String THIRD_PARTY_RESPONSE_BALANCE_AMOUNT = "balance_amount";

    /**
     * Descriptions queued by thirdPartyIntegrationRequestAddDescription for the next request or
     * response. The first getInstance call creates the list. It is cleared when a request is
     * launched or when a response sends it, so it holds only entries added since the last send.
     */
    private static List<ThirdPartyDescriptionVO> itemDescriptions = null;
    /**
     * One shared Gson instance handles the recurring payment, installment package and description
     * list JSON, both in the extras and in the URI request.
     */
    private static Gson gson = GsonExtensionUtil.createExtendedGsonBuilder();
    /**
     * Picks the text encoding of encryptValue output. decryptValue sets it from whichever decoding
     * worked, so replies and removeExtra lookups use the encoding of the last value decrypted.
     * processRequestThirdPartyIntegration resets it to true before reading.
     */
    private static boolean hexEncoding = true;
    /**
     * Set to true after a URI request and to false after an extras request;
     * responseThirdPartyIntegration reads it to answer with a URI or with extras. Its start value
     * of false means a response sent before any request is processed goes out as extras.
     */
    private static boolean useWebResponse = false;
    /**
     * Set from the isHTTPS query parameter on each URI request and read only by buildResponseUri
     * to choose between http and https. The extras path leaves it untouched.
     */
    private static boolean useHttps = false;

    // Third party integration delegate
    private ThirdPartyIntegrationDelegate delegate = null;

    /**
     * Keeps every put value non-null. encryptValue returns null for null or empty text, so an
     * unset field still appears as a name with an empty value, and decryptValue on the other side
     * turns that back into null.
     */
    private String nullToEmpty(String str){
        if (str == null){
            return new String("");
        }
        return str;
    }

    /**
     * Joins entries in insertion order as key + keySeperator + value, with arraySeperator only
     * between entries; a null value becomes empty. Example: {a=1, b=null} with "?" and "|" gives
     * "a?1|b?". A null or empty map gives null, which reaches the intent as an empty extra through
     * encryptValue and nullToEmpty.
     */
    private String joinMap(LinkedHashMap<String, String> map, String keySeperator, String arraySeperator){

        if (map != null && map.size() > 0){
            int index = 0;
            StringBuffer resultSB = new StringBuffer();
            resultSB.append("");

            Set set = map.keySet();
            for (Object key : set)
            {
                resultSB.append(key + keySeperator + (map.get(key) != null? map.get(key) : new String("")));

                // Comparing the running index with size - 1 keeps a separator off the last entry,
                // so the result never ends in "|".
                if (index < (map.size() - 1)){
                    resultSB.append(arraySeperator);
                }
                index++;
            }

            return resultSB.toString();
        }
        return null;
    }

    /**
     * Reverses joinMap, but both separators are regular expressions because String.split takes
     * one. Callers therefore pass "\\|" and "\\?" for the literal characters; ":" needs no escape.
     * Example: "a?1|b?" with "\\?" and "\\|" gives {a=1}. A null or empty string gives null.
     */
    private LinkedHashMap<String, String> parseMap(String str, String keySeperator, String arraySeperator){

        if (str != null && str.length() > 0){

            LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();

            // split drops trailing empty strings, so a trailing separator as in "a:1|" adds no
            // empty entry.
            String[] mapArray = str.split(arraySeperator);
            for (String mapItem : mapArray){

                String[] keyValueArray = mapItem.split(keySeperator);
                // Only pairs that split into exactly two parts are kept. An entry with an empty
                // value ("b?" splits into one part) is dropped, and so is one whose value contains
                // the key separator ("k:a:b" splits into three). A repeated key keeps its last
                // value.
                if (keyValueArray.length == 2){
                    resultMap.put(keyValueArray[0], keyValueArray[1]);
                }
            }
            return resultMap;
        }
        return null;
    }

    /**
     * Decrypts each extra name and its string value, giving a map keyed by the plain names above;
     * a null bundle gives null. Each decryptValue call also updates hexEncoding, so after the loop
     * the flag follows the last entry read.
     */
    private LinkedHashMap<String, String> bundleToMap(Bundle b){

        if (b != null){

            Iterator<String> iter = b.keySet().iterator();
            LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
            while(iter.hasNext()){

                String key = iter.next();
                // getString yields null for an extra that is not a String, and decryptValue maps
                // null or empty text to null. Such entries, and fields sent as "", all read back
                // as null. Names that fail to decrypt share the null key, and only the last of
                // them survives.
                resultMap.put(ThirdPartyIntegrationHandler.getInstance().decryptValue(key), ThirdPartyIntegrationHandler.getInstance().decryptValue(b.getString(key)));
            }
            return resultMap;
        }

        return null;
    }

    /**
     * Explicit intent: the action selects the activity filter, and setPackage limits delivery to
     * that one app. responseThirdPartyIntegration passes the response VO's third-party URL as the
     * package name.
     */
    private Intent createIntent(String intentName, String packageName){

        Intent intent = new Intent();
        intent.setAction(intentName);
        intent.setPackage(packageName);
        return intent;
    }

    /**
     * Cuts a query string around the first occurrence of targetStr; indexOf also finds it inside a
     * longer name or a value. If an "&" follows the match, the text after that "&" is returned.
     * Otherwise the text before the match is returned, less the one character just before it.
     * Example: "a=1&url=x&b=2&hash=h" with "url" gives "b=2&hash=h", and that string with "hash"
     * gives "b=2". Null or empty input, or a missing target, gives null.
     */
    private String getQueryParam(String sourceStr, String targetStr)
    {
        if ((sourceStr != null) && (sourceStr.length() > 0))
        {
            int startIndex = sourceStr.indexOf(targetStr);

            if (startIndex >= 0)
            {
                String subStr = sourceStr.substring(startIndex);
                int stopIndex = subStr.indexOf("&");
                if (stopIndex >= 0){
                    return sourceStr.substring(startIndex + stopIndex + 1);
                }
                else
                {
                    // Math.max keeps the end index at zero when the match starts the string,
                    // giving "" instead of an out-of-range substring call.
                    return sourceStr.substring(0, Math.max(startIndex - 1, 0));
                }
            }
        }
        return null;
    }

    /**
     * Private, so instances come only from getInstance. The assertion throws AssertionError if one
     * already exists.
     */
    private ThirdPartyIntegrationHandler(){
        Assert.assertNull("Duplication of singleton instance", instance);
    }

    /**
     * Creates the instance and the description list on the first call only, so itemDescriptions
     * stays null until something calls getInstance. The static methods that touch the list each
     * call getInstance first, through a helper or directly.
     */
    public static ThirdPartyIntegrationHandler getInstance(){

        if (instance == null){
            instance = new ThirdPartyIntegrationHandler();
            itemDescriptions = new ArrayList<ThirdPartyDescriptionVO>();
        }
        return instance;
    }

    /**
     * Encrypts with CryptoUtil's runtime default key: Base64 key with hex data when hexEncoding is
     * true, Base64 data otherwise. Null or empty input gives null. The removeExtra calls further
     * down find an extra by re-encrypting its name, which works only when this method returns the
     * same text for the same name and encoding.
     */
    private String encryptValue(String etext){
        {
            String encryptedStr = null;
            if (etext != null && etext.length() > 0){
                if (hexEncoding){
                    encryptedStr = CryptoUtil.AES.encrypt(CryptoUtil.AES.getRuntimeKeyDefault(), etext, CryptoUtil.EncodingMode.EncodingModeBase64KeyHexData);
                }
                else{
                    encryptedStr = CryptoUtil.AES.encrypt(CryptoUtil.AES.getRuntimeKeyDefault(), etext, CryptoUtil.EncodingMode.EncodingModeBase64KeyBase64Data);
                }
            }
            return encryptedStr;
        }
    }

    /**
     * Returns the plain text, or null for null or empty input and when neither decoding yields
     * text. hexEncoding records which decoding worked, so encryptValue answers in the same form.
     */
    private String decryptValue(String etext){

        String decryptedStr = null;
        if (etext != null && etext.length() > 0){

            // Hex data is tried first and Base64 data only when that fails: hex text is also valid
            // Base64 text, so the other order can turn a hex value into garbage
            decryptedStr = CryptoUtil.AES.decrypt(CryptoUtil.AES.getRuntimeKeyDefault(), etext, CryptoUtil.EncodingMode.EncodingModeBase64KeyHexData);
            // Set before the hex result is checked, so when both decodings fail the flag is left
            // true.
            hexEncoding = true;
            // A hex attempt that returns null or an empty string counts as failed and triggers the
            // Base64 attempt.
            if (decryptedStr == null || decryptedStr.length() <= 0){
                String base64Str = CryptoUtil.AES.decrypt(CryptoUtil.AES.getRuntimeKeyDefault(), etext, CryptoUtil.EncodingMode.EncodingModeBase64KeyBase64Data);
                if (base64Str != null && base64Str.length() > 0){
                    decryptedStr = base64Str;
                    hexEncoding = false;
                }
            }
        }
        return decryptedStr;
    }

    /**
     * Starts the activity and reports the outcome to the delegate: WillLaunch after startActivity
     * returns, or DidLaunchFailed with the caught exception, such as ActivityNotFoundException
     * when no activity matches. A null intent does nothing and calls neither method.
     */
    private void launchIntent(Context context, Intent intent){

        if (intent != null){
            Exception e = null;
            boolean isSuccess = false;
            try{

                // isSuccess becomes true only after startActivity returns. An exception thrown by
                // the delegate's WillLaunch is then caught here but produces no failure callback.
                context.startActivity(intent);
                isSuccess = true;

                if (delegate != null){
                    delegate.thirdPartyIntegrationReceiverAppWillLaunch();
                }

            }catch (Exception ex){ e = ex; }

            if (!isSuccess){

                if (delegate != null){
                    delegate.thirdPartyIntegrationReceiverAppDidLaunchFailed(e);
                }
            }
        }
    }

    /**
     * Writes the request fields listed below as encrypted name/value extras. Enum and long fields
     * pass through String.valueOf, so an unset enum travels as the text "null", which the receiver
     * treats as absent, and the timeout always travels as digits. The recurring payment, the
     * custom field and the three flags are added only when set, so otherwise their names are
     * missing.
     */
    private static final void putRequestExtras(ThirdPartyIntegrationRequestVO thirdPartyRequestVO, Intent intent){

        if (intent == null){
            intent = new Intent();
        }

        // Request marker: processRequestThirdPartyIntegration ignores the bundle unless this name
        // decrypts and carries a non-empty value.
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_REQUEST_KEY) , getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));
        // nullToEmpty wraps the encrypted value, not the plain one: a null return URL encrypts to
        // null and goes out as "".
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_URL_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getReturnUrl()))); //Safe Handling for Null Pointer Exception
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_ID_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getDeveloperId())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_MERCHANT_DATA_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getMerchantData())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_STATUS_URL_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getStatusUrl())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_CURRENCY_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getCurrency())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_AMOUNT_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getAmount())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_CUST_EMAIL_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getCustomerEmail())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_CUST_MOBILE_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getCustomerMobileNo())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RETURN_INTENT_NAME_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getReturnIntentName())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_AUTH_TOKEN_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getAuthToken())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_TRANSACTION_TOKEN_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getTransactionToken())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_THIRD_PARTY_USER_ID_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getThirdPartyUserID())));
        // String.valueOf on an enum gives its constant name, which the receiver passes back to
        // valueOf. For example, ActionTypeUndefined round-trips as the text "ActionTypeUndefined".
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_ACTION_TYPE_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyRequestVO.getActionType()))));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_INTEGRATION_TYPE_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyRequestVO.getIntegrationType()))));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_VALUE_SEPARATOR_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyRequestVO.getValueSeparator()))));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_TRANSACTION_UNIQUE_ID_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getTransactionUniqueID())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_TRANSACTION_READER_SN_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getTransactionReaderSN())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_UUID_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getUuid())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_REFERENCE_NO_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getReferenceNo())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_REFUND_REFERENCE_NO_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getRefundReferenceNo())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_QR_ID_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyRequestVO.getQrID())));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_QR_TYPE_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyRequestVO.getQRType()))));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_NFC_TYPE_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyRequestVO.getNFCType()))));
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_TIMEOUT_KEY) , getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyRequestVO.getTimeout()))));
        //put Recurring Payment VO in intent
        if(!(thirdPartyRequestVO.getThirdPartyRecurringPaymentVO() == null)) {
            // Sent as Gson JSON, which the receiver feeds straight back into gson.fromJson after
            // decryption.
            String recurringPaymentVO = gson.toJson(thirdPartyRequestVO.getThirdPartyRecurringPaymentVO());
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RECURRING_PAYMENT_VO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(recurringPaymentVO)));
        }
        if(!(thirdPartyRequestVO.getCustomField() ==null || thirdPartyRequestVO.getCustomField().size() <= 0)){
            // Joined as key?value pairs split by "|". For example, {k1=v1, k2=v2} becomes
            // "k1?v1|k2?v2", which the receiver splits with the escaped forms "\\?" and "\\|".
            String customField = getInstance().joinMap(thirdPartyRequestVO.getCustomField(), "?", "|");
            String cCustomField = getInstance().encryptValue(customField);
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_CUSTOM_FIELD_KEY) , getInstance().nullToEmpty(cCustomField));
        }

        // Each flag is written only when true, as the encrypted TRUE word; the receiver reads a
        // missing name as false.
        if (thirdPartyRequestVO.isMposAutoLogout()){
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY) , getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));
        }
        if (thirdPartyRequestVO.isHTTPS()){
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_IS_MPOS_HTTPS_KEY) , getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));
        }

        if (thirdPartyRequestVO.isThirdPartyVoidPayment()){
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_IS_VOID_PAYMENT_KEY) , getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));
        }
    }

    /**
     * Map mode: sets is_array_of_objects to FALSE and sends the item description map as key:value
     * pairs. For example, {Item=Shoe, Qty=2} gives "Item:Shoe|Qty:2", encrypted once. Returns that
     * ciphertext for logging. A null or empty map gives null, which goes out as "".
     */
    private static final String putDescriptionMap(ThirdPartyIntegrationRequestVO thirdPartyRequestVO, Intent intent){
        String cDscp = null;

        // Any word other than TRUE sends the receiver into map mode.
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY) , getInstance().encryptValue("FALSE"));

        //Normal DSCP Map
        String dscp = getInstance().joinMap(thirdPartyRequestVO.getItemDescriptionHashMap(), ":", "|");
        cDscp = getInstance().encryptValue(dscp);
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_DESCRIPTION_KEY) , getInstance().nullToEmpty(cDscp));
        return cDscp;
    }

    /**
     * List mode: attaches the queued itemDescriptions to the request VO, wraps them in a
     * ThirdPartyDescriptionListVO, serializes that to JSON and encrypts it twice. Returns the
     * twice-encrypted text for logging, or null when the list is empty; in that case only the TRUE
     * flag is written.
     */
    private static final String putRequestDescriptions(ThirdPartyIntegrationRequestVO thirdPartyRequestVO, Intent intent){

        String dscp = null;
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY) , getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));

        //Setting arrdsp into thirdPartyRequestVO
        thirdPartyRequestVO.setItemDescriptionArray(ThirdPartyIntegrationHandler.itemDescriptions);

        //arrdsp
        if (thirdPartyRequestVO.getItemDescriptionArray() != null && thirdPartyRequestVO.getItemDescriptionArray().size() > 0){
            ThirdPartyDescriptionListVO thirdPartyDescriptionListVO = new ThirdPartyDescriptionListVO();
            thirdPartyDescriptionListVO.setArrThirdPartyDescriptionList(thirdPartyRequestVO.getItemDescriptionArray());
            String arrDscp = gson.toJson(thirdPartyDescriptionListVO);
            String cDscp = getInstance().encryptValue(arrDscp);
            // The second layer matches the receiver, which removes one layer in bundleToMap and
            // the other with its own decryptValue call on dscp.
            dscp = getInstance().encryptValue(cDscp);
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_DESCRIPTION_KEY) , getInstance().nullToEmpty(dscp));
        }

        return dscp;
    }

    /**
     * Same list-mode encoding as putRequestDescriptions, applied to a response.
     * responseThirdPartyIntegration does not use its return value.
     */
    private static final String putResponseDescriptions(ThirdPartyIntegrationResponseVO thirdPartyResponseVO, Intent intent){

        String dscp = null;
        intent.putExtra(getInstance().encryptValue(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY) , getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));

        //Setting arrdsp into thirdPartyResponseVO
        thirdPartyResponseVO.setItemDescriptionArray(ThirdPartyIntegrationHandler.itemDescriptions);

        //arrdsp
        if (thirdPartyResponseVO.getItemDescriptionArray() != null && thirdPartyResponseVO.getItemDescriptionArray().size() > 0){
            ThirdPartyDescriptionListVO thirdPartyDescriptionListVO = new ThirdPartyDescriptionListVO();
            thirdPartyDescriptionListVO.setArrThirdPartyDescriptionList(thirdPartyResponseVO.getItemDescriptionArray());
            String arrDscp = gson.toJson(thirdPartyDescriptionListVO);
            String cDscp = getInstance().encryptValue(arrDscp);
            dscp = getInstance().encryptValue(cDscp);
            intent.putExtra(getInstance().encryptValue(THIRD_PARTY_DESCRIPTION_KEY) , getInstance().nullToEmpty(dscp));
        }

        return dscp;
    }

    /**
     * Queues a description for the next send, which then uses list mode instead of the VO's
     * description map. As an instance method it is reachable only after getInstance has created
     * the list. A null entry is accepted; the request receiver strips nulls after parsing.
     */
    public final void thirdPartyIntegrationRequestAddDescription(ThirdPartyDescriptionVO description){

        ThirdPartyIntegrationHandler.itemDescriptions.add(description);
    }

    /**
     * Finishes the intent, empties the description queue, logs at debug level and launches. The
     * queue can be cleared before the launch because its contents are already serialized into the
     * extras.
     */
    private static void launchRequestIntent(Context context, ThirdPartyIntegrationRequestVO thirdPartyRequestVO, Intent intent, String dscp){

        // Replaces the action that getLaunchIntentForPackage set. The bare fallback Intent names
        // no package, so the system resolves it by this action and category alone.
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.LAUNCHER");
        // FLAG_ACTIVITY_NEW_TASK lets the call start an activity from a Context that is not an
        // Activity. CLEAR_TOP finishes the activities above an existing instance of the target, so
        // that instance is brought forward instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Clear item description array
        itemDescriptions.clear();

        if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){

            ThirdPartyIntegrationAPI.getLogger().info("Request: " + new StringBuilder()
                    .append(thirdPartyRequestVO.getReferenceNo() + " | ")
                    .append(thirdPartyRequestVO.getRefundReferenceNo() + " | ")
                    .append(thirdPartyRequestVO.getUuid() + " | ")
                    .append(thirdPartyRequestVO.getReturnUrl() + " | " + thirdPartyRequestVO.getDeveloperId()+ " | ")
                    .append(thirdPartyRequestVO.getMerchantData() + " | ")
                    .append(thirdPartyRequestVO.getStatusUrl() + " | " + thirdPartyRequestVO.getCurrency() + " | ")
                    .append(thirdPartyRequestVO.getAmount() + " | " + thirdPartyRequestVO.getCustomerEmail() + " | " + thirdPartyRequestVO.getCustomerMobileNo() + " | ")
                    .append(dscp + " | ")
                    .append(thirdPartyRequestVO.getThirdPartyUserID() + " | ")
                    .append(thirdPartyRequestVO.getTransactionUniqueID() + " | ")
                    .append(thirdPartyRequestVO.getTransactionReaderSN()  + " | ")
                    .append(thirdPartyRequestVO.isMposAutoLogout()  + " | ")
                    .append(thirdPartyRequestVO.getActionType()  + " | ")
                    .append(thirdPartyRequestVO.getQrID()  + " | ")
                    .append(thirdPartyRequestVO.getQRType()  + " | ")
                    .append(thirdPartyRequestVO.getNFCType()  + " | ")
                    .append(thirdPartyRequestVO.getIntegrationType())
                    .toString());

            // getExtras is non-null here because putRequestExtras always adds the request marker.
            ThirdPartyIntegrationAPI.getLogger().info("Encrypted Request: " + intent.getExtras().toString());
        }
        getInstance().launchIntent(context, intent);
    }

    /**
     * Reads an incoming request from the activity's intent: URI data first, and encrypted extras
     * carrying the marker only when there is no URI. Returns null for a null activity, a URI
     * without query parameters, or extras without the request marker. Validation problems do not
     * return null. They set an error code on the returned VO: 9805 for a bad action or integration
     * type, 9806 for a missing or wrong hash. Callers must therefore check that code.
     */
    public static final ThirdPartyIntegrationRequestVO processRequestThirdPartyIntegration(Activity activity){

        // Each request starts from hex; on the extras path decryptValue then overrides this for
        // the values it reads.
        hexEncoding = true;

        if (activity != null){

            // Try for URI Scheme communication
            Uri uri  = activity.getIntent().getData();
            // A URI takes priority: when data is present the extras are not examined in this call,
            // even if the query yields nothing.
            if (uri != null){

                String scheme = uri.getScheme();
                String host = uri.getHost();

                // Android's getQuery returns the query already percent-decoded, so the split below
                // runs on decoded text.
                String queryParam = uri.getQuery();
                String[] queryParamArray = null;

                // An empty query leaves the array null and the map empty, which ends the URI
                // branch with a null result.
                if (queryParam != null && queryParam.length() > 0){

                    queryParamArray = queryParam.split("&");
                }
                LinkedHashMap<String, String> queryMap = new LinkedHashMap<String, String>();

                if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){
                    ThirdPartyIntegrationAPI.getLogger().info("Uri String :: " + uri.toString());
                    ThirdPartyIntegrationAPI.getLogger().info("Scheme :: " + scheme);
                    ThirdPartyIntegrationAPI.getLogger().info("Host :: " + host);
                }
                // Scan through the query string arguments
                if (queryParamArray != null){

                    for (String queryPair : queryParamArray)
                    {
                        // Splits on every "=". "a=b" maps a to b, a bare "a" maps a to null, and
                        // in "a=b=c" only "b" is kept. A repeated name keeps its last value.
                        String[] queryPairValue = queryPair.split("=");
                        if (queryPairValue.length > 1){
                            queryMap.put(queryPairValue[0], queryPairValue[1]);
                        }
                        else{
                            queryMap.put(queryPairValue[0], null);
                        }
                    }
                }

                // Build the request from the query parameters
                if (!queryMap.isEmpty())
                {
                    ThirdPartyIntegrationRequestVO thirdPartyRequestVO = new ThirdPartyIntegrationRequestVO();

                    String amount = queryMap.get(THIRD_PARTY_AMOUNT_KEY);
                    if (amount != null && !amount.isEmpty() ){
                        // Commas are stripped and the decimal amount is scaled to minor units with
                        // no decimals: "1,234.50" becomes 1234.50 * 100, formatted as "123450".
                        // Locale.ENGLISH keeps the digits ASCII. A non-numeric amount throws
                        // NumberFormatException out of this method.
                        amount = amount.replace(",", "");
                        amount = String.format(Locale.ENGLISH,"%.0f",(Double.valueOf(amount) * 100));

                        if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
                            ThirdPartyIntegrationAPI.getLogger().info("Amount from "+queryMap.get(THIRD_PARTY_AMOUNT_KEY)+" convert to : " + amount);
                        }
                    }
                    // A missing or empty amount is stored unchanged, as null or "".
                    thirdPartyRequestVO.setAmount(amount);
                    thirdPartyRequestVO.setCurrency(queryMap.get(THIRD_PARTY_CURRENCY_KEY));
                    thirdPartyRequestVO.setReturnUrl(queryMap.get(THIRD_PARTY_URL_KEY));
                    thirdPartyRequestVO.setDeveloperId(queryMap.get(THIRD_PARTY_ID_KEY));
                    thirdPartyRequestVO.setMerchantData(queryMap.get(THIRD_PARTY_MERCHANT_DATA_KEY));
                    thirdPartyRequestVO.setCustomerEmail(queryMap.get(THIRD_PARTY_CUST_EMAIL_KEY));
                    thirdPartyRequestVO.setCustomerMobileNo(queryMap.get(THIRD_PARTY_CUST_MOBILE_KEY));
                    thirdPartyRequestVO.setAuthToken(queryMap.get(THIRD_PARTY_AUTH_TOKEN_KEY));
                    thirdPartyRequestVO.setTransactionToken(queryMap.get(THIRD_PARTY_TRANSACTION_TOKEN_KEY));
                    thirdPartyRequestVO.setThirdPartyUserID(queryMap.get(THIRD_PARTY_THIRD_PARTY_USER_ID_KEY));
                    thirdPartyRequestVO.setTransactionUniqueID(queryMap.get(THIRD_PARTY_TRANSACTION_UNIQUE_ID_KEY));
                    thirdPartyRequestVO.setTransactionReaderSN(queryMap.get(THIRD_PARTY_TRANSACTION_READER_SN_KEY));
                    thirdPartyRequestVO.setUuid(queryMap.get(THIRD_PARTY_UUID_KEY));
                    thirdPartyRequestVO.setReferenceNo(queryMap.get(THIRD_PARTY_REFERENCE_NO_KEY));
                    thirdPartyRequestVO.setRefundReferenceNo(queryMap.get(THIRD_PARTY_REFUND_REFERENCE_NO_KEY));
                    thirdPartyRequestVO.setQrID(queryMap.get(THIRD_PARTY_QR_ID_KEY));
                    // bundle_id and signature are read under literal names that putRequestExtras
                    // does not write.
                    thirdPartyRequestVO.setThirdPartyBundleID(queryMap.get("bundle_id"));
                    thirdPartyRequestVO.setThirdPartySignature(queryMap.get("signature"));

                    String qrType = queryMap.get(THIRD_PARTY_QR_TYPE_KEY);
                    // A missing, empty or "null" value gives null; any other text must be an exact
                    // QRType constant name. Unlike the action and integration types below, an
                    // unknown name throws IllegalArgumentException out of this method. The NFC
                    // type follows the same rule.
                    thirdPartyRequestVO.setQRType(qrType != null && qrType.length() > 0 && !qrType.equalsIgnoreCase("null") ? ThirdPartyEnum.QRType.valueOf(qrType) : null);

                    String nfcType = queryMap.get(THIRD_PARTY_NFC_TYPE_KEY);
                    thirdPartyRequestVO.setNFCType(nfcType != null && nfcType.length() > 0 && !nfcType.equalsIgnoreCase("null") ? ThirdPartyEnum.NFCType.valueOf(nfcType) : null);

                    String timeout = queryMap.get(THIRD_PARTY_TIMEOUT_KEY);
                    if (timeout != null && timeout.length() > 0){
                        // Long.parseLong throws NumberFormatException for non-digit text; a
                        // missing timeout leaves the VO default.
                        thirdPartyRequestVO.setTimeout(Long.parseLong(timeout));
                    }

                    // return_timeout is only read; putRequestExtras has no matching write.
                    String returnTimeout = queryMap.get(THIRD_PARTY_RETURN_TIMEOUT_KEY);
                    if (returnTimeout != null && returnTimeout.length() > 0){
                        thirdPartyRequestVO.setReturnTimeout(Integer.parseInt(returnTimeout));
                    }

                    //get Recurring Payment VO from query
                    if (queryMap.get(THIRD_PARTY_RECURRING_PAYMENT_VO_KEY) != null) {
                        // Parsed as raw JSON from the decoded query; malformed JSON makes Gson
                        // throw.
                        thirdPartyRequestVO.setThirdPartyRecurringPaymentVO(gson.fromJson(queryMap.get(THIRD_PARTY_RECURRING_PAYMENT_VO_KEY), ThirdPartyRecurringPaymentVO.class));
                    }

                    String actionType = queryMap.get(THIRD_PARTY_ACTION_TYPE_KEY);
                    try {
                        // A missing, empty or "null" action type becomes ActionTypeUndefined. An
                        // unknown name also becomes ActionTypeUndefined but records error code
                        // 9805.
                        thirdPartyRequestVO.setActionType((actionType == null || actionType.length() <= 0 || actionType.equalsIgnoreCase("null")) ? ThirdPartyEnum.ActionType.ActionTypeUndefined : ThirdPartyEnum.ActionType.valueOf(actionType));
                    } catch (IllegalArgumentException ex) {
                        // Invalid action type
                        thirdPartyRequestVO.setErrorCode(String.valueOf(9805));
                        thirdPartyRequestVO.setActionType(ThirdPartyEnum.ActionType.ActionTypeUndefined);
                    }

                    try {
                        // An undefined action forces IntegrationTypeNormal whatever the parameter
                        // says. Otherwise a missing, empty or "null" parameter gives
                        // IntegrationTypeSSO, and any other text must be a constant name. Example:
                        // a valid action_type with no integration_type gives SSO. An unknown name
                        // records 9805 and resets both fields.
                        thirdPartyRequestVO.setIntegrationType(thirdPartyRequestVO.getActionType() == ThirdPartyEnum.ActionType.ActionTypeUndefined ? ThirdPartyEnum.IntegrationType.IntegrationTypeNormal : (queryMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY) == null || queryMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY).length() <= 0 || queryMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY).equalsIgnoreCase("null")) ?
                                ThirdPartyEnum.IntegrationType.IntegrationTypeSSO : ThirdPartyEnum.IntegrationType.valueOf(queryMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY)));
                    } catch (IllegalArgumentException ex) {
                        // Invalid integration type
                        thirdPartyRequestVO.setErrorCode(String.valueOf(9805));
                        thirdPartyRequestVO.setActionType(ThirdPartyEnum.ActionType.ActionTypeUndefined);
                        thirdPartyRequestVO.setIntegrationType(ThirdPartyEnum.IntegrationType.IntegrationTypeNormal);
                    }

                    // Unlike the extras path, an SSO request with a user ID does not force auto
                    // logout here; only the TRUE parameter sets it.
                    boolean isPOSAutoLogout = (queryMap.get(THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY) != null && queryMap.get(THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));
                    thirdPartyRequestVO.setMposAutoLogout(isPOSAutoLogout);

                    // Reset for each URI request, so an HTTPS choice from an earlier request does
                    // not carry into this response.
                    ThirdPartyIntegrationHandler.useHttps = false;
                    if (queryMap.get(THIRD_PARTY_IS_MPOS_HTTPS_KEY) != null && queryMap.get(THIRD_PARTY_IS_MPOS_HTTPS_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD)){
                        ThirdPartyIntegrationHandler.useHttps = true;

                    }

                    // Void payment flag
                    thirdPartyRequestVO.setThirdPartyVoidPayment(queryMap.get(THIRD_PARTY_IS_VOID_PAYMENT_KEY) != null && queryMap.get(THIRD_PARTY_IS_VOID_PAYMENT_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));

                    String description = null;

                    // On this path dscp arrives as plain JSON in the query, not encrypted as it is
                    // on the extras path.
                    if (queryMap.get(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY) != null &&
                            queryMap.get(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD)) {
                        

                        description = queryMap.get(THIRD_PARTY_DESCRIPTION_KEY);
                        ThirdPartyDescriptionListVO thirdPartyDescriptionListVO = gson.fromJson(description, ThirdPartyDescriptionListVO.class);

                        //Remove null entries
                        if(thirdPartyDescriptionListVO.getArrThirdPartyDescriptionList() != null){
                            // removeAll with a singleton null removes every null element, such as
                            // those Gson yields for null entries in the JSON array.
                            thirdPartyDescriptionListVO.getArrThirdPartyDescriptionList().removeAll(Collections.singleton(null));
                        }
                        thirdPartyRequestVO.setItemDescriptionArray(thirdPartyDescriptionListVO.getArrThirdPartyDescriptionList());
                    } else {

                        description = queryMap.get(THIRD_PARTY_DESCRIPTION_KEY);
                        // Map mode: "Item:Shoe|Qty:2" gives {Item=Shoe, Qty=2}, subject to
                        // parseMap's rules for dropping malformed pairs.
                        thirdPartyRequestVO.setItemDescriptionHashMap(getInstance().parseMap(description, ":", "\\|"));
                    }

                    //The property is optional. If it is left empty or cannot be retrieved, the value separator is set to "|"
                    String valueSeparator = queryMap.get(THIRD_PARTY_VALUE_SEPARATOR_KEY);
                    // The "null" text check also catches an unset separator that a sender wrote
                    // through String.valueOf.
                    if(valueSeparator == null || valueSeparator.length() <= 0 || "null".equalsIgnoreCase(valueSeparator)) {
                        valueSeparator = "|";
                    }
                    thirdPartyRequestVO.setValueSeparator(valueSeparator);

                    // Clean up the URI scheme part
                    String uriStr = uri.toString();
                    if (scheme != null && scheme.length() > 0){
                        uriStr = uriStr.replace((scheme + "://"), "");
                    }
                    if (host != null && host.length() > 0){
                        uriStr = uriStr.replace((host + "?"), "");
                    }

                    try {
                        // URLDecoder also turns each "+" into a space before the text is sliced
                        // for the hash.
                        uriStr = URLDecoder.decode(uriStr, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported
                    }

                    // Validate hash value (received in URL request + 3rd party secret token)
                    String thirdPartyHash = queryMap.get("hash");
                    if (thirdPartyHash != null && thirdPartyHash.length() > 0)
                    {
                        String paramStr = getInstance().getQueryParam(uriStr, "url");
                        String originalHash = getInstance().getQueryParam(paramStr, "hash");
                        String requestStr = THIRD_PARTY_APP_ID + "_" + THIRD_PARTY_TOKEN_SECRET + originalHash;
                        String compareHash = HashUtil.sha256(HexUtil.fromString(requestStr));

                        boolean isHashOK = thirdPartyHash.equalsIgnoreCase(compareHash);

                        // Log the debug info...
                        ThirdPartyIntegrationAPI.getLogger().info("3rdPartyHash = " + thirdPartyHash+ ", CompareHash = " + compareHash);

                        if (!isHashOK)
                        {
                            // Invalid hash
                            thirdPartyRequestVO.setErrorCode(String.valueOf(9806));
                        }
                    }
                    else
                    {
                        // A request with no hash parameter gets the same error code 9806 as a
                        // mismatched one; the VO is still returned.
                        thirdPartyRequestVO.setErrorCode(String.valueOf(9806));
                    }

                    if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){

                        ThirdPartyIntegrationAPI.getLogger().info("Request: " + uri.toString());
                        ThirdPartyIntegrationAPI.getLogger().info("Request: " + new StringBuilder()
                                .append(thirdPartyRequestVO.getReferenceNo() + " | ")
                                .append(thirdPartyRequestVO.getRefundReferenceNo() + " | ")
                                .append(thirdPartyRequestVO.getUuid() + " | ")
                                .append(thirdPartyRequestVO.getAmount() + " | ")
                                .append(thirdPartyRequestVO.getCurrency() + " | ")
                                .append(thirdPartyRequestVO.getReturnUrl() + " | ")
                                .append(thirdPartyRequestVO.getDeveloperId()+ " | ")
                                .append(thirdPartyRequestVO.getMerchantData() + " | ")
                                .append(thirdPartyRequestVO.getCustomerEmail() + " | ")
                                .append(thirdPartyRequestVO.getCustomerMobileNo() + " | ")
                                .append(thirdPartyRequestVO.getThirdPartyUserID() + " | ")
                                .append(thirdPartyRequestVO.getTransactionUniqueID() + " | ")
                                .append(thirdPartyRequestVO.getTransactionReaderSN()  + " | ")
                                .append(thirdPartyRequestVO.isMposAutoLogout()  + " | ")
                                .append(thirdPartyRequestVO.isThirdPartyVoidPayment()  + " | ")
                                .append(thirdPartyRequestVO.getActionType()  + " | ")
                                .append(thirdPartyRequestVO.getIntegrationType()  + " | ")
                                .append(thirdPartyRequestVO.getQrID()  + " | ")
                                .append(thirdPartyRequestVO.getQRType()  + " | ")
                                .append(thirdPartyRequestVO.getNFCType()  + " | ")
                                .append(description)
                                .toString());

                        ThirdPartyIntegrationAPI.getLogger().info("MPOS App Intent Data : " + (activity.getIntent().getData() == null ? "EMPTY" : "VALID"));
                    }

                    // Clear data
                    activity.getIntent().setData(null);
                    // The intent data was just removed, so a later call on this intent sees no URI
                    // and looks at the extras instead of handling this request again.
                    if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){
                        ThirdPartyIntegrationAPI.getLogger().info("MPOS App Intent Data (After Remove) : " + (activity.getIntent().getData() == null ? "EMPTY" : "VALID"));
                    }

                    // Makes responseThirdPartyIntegration answer through buildResponseUri instead
                    // of extras.
                    useWebResponse = true;
                    return thirdPartyRequestVO;
                }
            }
            else{

                // Try for Intent bundle communication
                Bundle b = activity.getIntent().getExtras();

                LinkedHashMap<String, String> bundleMap = null;
                // The extras are decrypted only when the bundle's text form contains the marker,
                // compared ignoring case. Without it the method returns null.
                if (b != null && b.toString().toLowerCase().contains(thirdPartyMarker.toLowerCase())){
                    bundleMap = getInstance().bundleToMap(b);
                }

                // The request marker extra must decrypt to a non-empty value. A bundle that
                // contains the marker text but not this extra also gives null.
                if (bundleMap != null && bundleMap.get(THIRD_PARTY_REQUEST_KEY) != null){

                    // Third party request received
                    ThirdPartyIntegrationRequestVO thirdPartyRequestVO = new ThirdPartyIntegrationRequestVO();

                    String amount = bundleMap.get(THIRD_PARTY_AMOUNT_KEY);
                    // Same conversion as on the URI path: "12.5" becomes 12.5 * 100, formatted as
                    // "1250".
                    if (amount != null && !amount.isEmpty() ){
                        amount = amount.replace(",","");
                        amount = String.format(Locale.ENGLISH,"%.0f",(Double.valueOf(amount) * 100));

                        if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
                            ThirdPartyIntegrationAPI.getLogger().info("Amount from "+bundleMap.get(THIRD_PARTY_AMOUNT_KEY)+" convert to : " + amount);
                        }
                    }
                    thirdPartyRequestVO.setAmount(amount);

                    thirdPartyRequestVO.setCurrency(bundleMap.get(THIRD_PARTY_CURRENCY_KEY));
                    thirdPartyRequestVO.setReturnUrl(bundleMap.get(THIRD_PARTY_URL_KEY));
                    // status_url and return_intent_name are read only on this path; the URI path
                    // leaves them unset.
                    thirdPartyRequestVO.setStatusUrl(bundleMap.get(THIRD_PARTY_STATUS_URL_KEY));
                    thirdPartyRequestVO.setDeveloperId(bundleMap.get(THIRD_PARTY_ID_KEY));
                    thirdPartyRequestVO.setMerchantData(bundleMap.get(THIRD_PARTY_MERCHANT_DATA_KEY));
                    thirdPartyRequestVO.setCustomerEmail(bundleMap.get(THIRD_PARTY_CUST_EMAIL_KEY));
                    thirdPartyRequestVO.setCustomerMobileNo(bundleMap.get(THIRD_PARTY_CUST_MOBILE_KEY));
                    thirdPartyRequestVO.setReturnIntentName(bundleMap.get(THIRD_PARTY_RETURN_INTENT_NAME_KEY));
                    thirdPartyRequestVO.setAuthToken(bundleMap.get(THIRD_PARTY_AUTH_TOKEN_KEY));
                    thirdPartyRequestVO.setTransactionToken(bundleMap.get(THIRD_PARTY_TRANSACTION_TOKEN_KEY));
                    thirdPartyRequestVO.setThirdPartyUserID(bundleMap.get(THIRD_PARTY_THIRD_PARTY_USER_ID_KEY));
                    thirdPartyRequestVO.setTransactionUniqueID(bundleMap.get(THIRD_PARTY_TRANSACTION_UNIQUE_ID_KEY));
                    thirdPartyRequestVO.setTransactionReaderSN(bundleMap.get(THIRD_PARTY_TRANSACTION_READER_SN_KEY));
                    thirdPartyRequestVO.setUuid(bundleMap.get(THIRD_PARTY_UUID_KEY));
                    thirdPartyRequestVO.setReferenceNo(bundleMap.get(THIRD_PARTY_REFERENCE_NO_KEY));
                    thirdPartyRequestVO.setRefundReferenceNo(bundleMap.get(THIRD_PARTY_REFUND_REFERENCE_NO_KEY));
                    thirdPartyRequestVO.setQrID(bundleMap.get(THIRD_PARTY_QR_ID_KEY));
                    thirdPartyRequestVO.setThirdPartyBundleID(bundleMap.get("bundle_id"));
                    thirdPartyRequestVO.setThirdPartySignature(bundleMap.get("signature"));

                    String qrType = bundleMap.get(THIRD_PARTY_QR_TYPE_KEY);
                    // Same rules as on the URI path: an unknown QR or NFC type name throws
                    // IllegalArgumentException.
                    thirdPartyRequestVO.setQRType(qrType != null && qrType.length() > 0 && !qrType.equalsIgnoreCase("null") ? ThirdPartyEnum.QRType.valueOf(qrType) : null);

                    String nfcType = bundleMap.get(THIRD_PARTY_NFC_TYPE_KEY);
                    thirdPartyRequestVO.setNFCType(nfcType != null && nfcType.length() > 0 && !nfcType.equalsIgnoreCase("null") ? ThirdPartyEnum.NFCType.valueOf(nfcType) : null);

                    String timeout = bundleMap.get(THIRD_PARTY_TIMEOUT_KEY);
                    if (timeout != null && timeout.length() > 0){
                        thirdPartyRequestVO.setTimeout(Long.parseLong(timeout));
                    }

                    String returnTimeout = bundleMap.get(THIRD_PARTY_RETURN_TIMEOUT_KEY);
                    if (returnTimeout != null && returnTimeout.length() > 0){
                        thirdPartyRequestVO.setReturnTimeout(Integer.parseInt(returnTimeout));
                    }

                    //get Recurring Payment VO from intent
                    if (bundleMap.get(THIRD_PARTY_RECURRING_PAYMENT_VO_KEY) != null) {
                        // Here the JSON comes from the sender's gson.toJson and has already been
                        // decrypted by bundleToMap.
                        thirdPartyRequestVO.setThirdPartyRecurringPaymentVO(gson.fromJson(bundleMap.get(THIRD_PARTY_RECURRING_PAYMENT_VO_KEY), ThirdPartyRecurringPaymentVO.class));
                    }

                    final String customField = bundleMap.get(THIRD_PARTY_CUSTOM_FIELD_KEY);
                    // Undoes the "k?v|k?v" join from putRequestExtras. A custom field that was not
                    // sent reads as null, and parseMap then returns null.
                    thirdPartyRequestVO.setCustomField(getInstance().parseMap(customField, "\\?", "\\|"));

                    String actionType = bundleMap.get(THIRD_PARTY_ACTION_TYPE_KEY);
                    try {
                        // Same action type rules as on the URI path, including error code 9805 for
                        // an unknown name.
                        thirdPartyRequestVO.setActionType((actionType == null || actionType.length() <= 0 || actionType.equalsIgnoreCase("null")) ? ThirdPartyEnum.ActionType.ActionTypeUndefined : ThirdPartyEnum.ActionType.valueOf(actionType));
                    } catch (IllegalArgumentException ex) {
                        // Invalid action type
                        thirdPartyRequestVO.setErrorCode(String.valueOf(9805));
                        thirdPartyRequestVO.setActionType(ThirdPartyEnum.ActionType.ActionTypeUndefined);
                    }

                    try {
                        thirdPartyRequestVO.setIntegrationType(thirdPartyRequestVO.getActionType() == ThirdPartyEnum.ActionType.ActionTypeUndefined ? ThirdPartyEnum.IntegrationType.IntegrationTypeNormal : (bundleMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY) == null || bundleMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY).length() <= 0 || bundleMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY).equalsIgnoreCase("null")) ?
                                ThirdPartyEnum.IntegrationType.IntegrationTypeSSO : ThirdPartyEnum.IntegrationType.valueOf(bundleMap.get(THIRD_PARTY_INTEGRATION_TYPE_KEY)));
                    } catch (IllegalArgumentException ex) {
                        // Invalid integration type
                        thirdPartyRequestVO.setErrorCode(String.valueOf(9805));
                        thirdPartyRequestVO.setActionType(ThirdPartyEnum.ActionType.ActionTypeUndefined);
                        thirdPartyRequestVO.setIntegrationType(ThirdPartyEnum.IntegrationType.IntegrationTypeNormal);
                    }

                    // Auto logout is also forced on when a third-party user ID arrived and the
                    // integration type resolved to SSO. An unset user ID is sent as "" and
                    // decrypts to null, so it does not trigger this.
                    boolean isPOSAutoLogout = (bundleMap.get(THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY) != null && bundleMap.get(THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD)) || (thirdPartyRequestVO.getThirdPartyUserID() != null && thirdPartyRequestVO.getIntegrationType() == ThirdPartyEnum.IntegrationType.IntegrationTypeSSO);
                    thirdPartyRequestVO.setMposAutoLogout(isPOSAutoLogout);

                    // Void payment flag
                    thirdPartyRequestVO.setThirdPartyVoidPayment(bundleMap.get(THIRD_PARTY_IS_VOID_PAYMENT_KEY) != null && bundleMap.get(THIRD_PARTY_IS_VOID_PAYMENT_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD) ? true : false);

                    String description = null;

                    ThirdPartyIntegrationAPI.getLogger().info("THIRD_PARTY_REQUEST_VO_KEY_IS_DESCRIPTION_ARRAY_OF_OBJECTS : " + bundleMap.get(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY));

                    if (bundleMap.get(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY) != null &&
                            bundleMap.get(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY).equalsIgnoreCase(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD)) {

                        // bundleToMap has already removed one layer from this value; this
                        // decryptValue removes the second layer that putRequestDescriptions added,
                        // leaving JSON.
                        String dspc = bundleMap.get(THIRD_PARTY_DESCRIPTION_KEY);
                        description = ThirdPartyIntegrationHandler.getInstance().decryptValue(dspc);
                        ThirdPartyDescriptionListVO thirdPartyDescriptionListVO = gson.fromJson(description, ThirdPartyDescriptionListVO.class);

                        //Remove null entries
                        if(thirdPartyDescriptionListVO.getArrThirdPartyDescriptionList() != null){
                            thirdPartyDescriptionListVO.getArrThirdPartyDescriptionList().removeAll(Collections.singleton(null));
                        }
                        thirdPartyRequestVO.setItemDescriptionArray(thirdPartyDescriptionListVO.getArrThirdPartyDescriptionList());
                    } else {

                        // Map mode: bundleToMap has already removed the single layer, so the text
                        // parses directly.
                        description = bundleMap.get(THIRD_PARTY_DESCRIPTION_KEY);
                        thirdPartyRequestVO.setItemDescriptionHashMap(getInstance().parseMap(description, ":", "\\|"));
                    }


                    //The property is optional. If it is left empty or cannot be retrieved, the value separator is set to "|"
                    String valueSeparator = bundleMap.get(THIRD_PARTY_VALUE_SEPARATOR_KEY);
                    // An unset separator arrives as the text "null", because the sender used
                    // String.valueOf, and falls back to "|".
                    if(valueSeparator == null || valueSeparator.length() <= 0 || "null".equalsIgnoreCase(valueSeparator)) {
                        thirdPartyRequestVO.setValueSeparator("|");
                    }else{
                        thirdPartyRequestVO.setValueSeparator(valueSeparator);
                    }

                    if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){

                        ThirdPartyIntegrationAPI.getLogger().info("Request: " + b.toString());
                        ThirdPartyIntegrationAPI.getLogger().info("Decrypted Request: " + new StringBuilder()
                                .append(thirdPartyRequestVO.getReferenceNo() + " | ")
                                .append(thirdPartyRequestVO.getRefundReferenceNo() + " | ")
                                .append(thirdPartyRequestVO.getUuid() + " | ")
                                .append(thirdPartyRequestVO.getAmount() + " | ")
                                .append(thirdPartyRequestVO.getCurrency() + " | ")
                                .append(thirdPartyRequestVO.getReturnUrl()  + " | ")
                                .append(thirdPartyRequestVO.getStatusUrl() + " | ")
                                .append(thirdPartyRequestVO.getDeveloperId()+ " | ")
                                .append(thirdPartyRequestVO.getMerchantData() + " | ")
                                .append(thirdPartyRequestVO.getCustomerEmail() + " | ")
                                .append(thirdPartyRequestVO.getCustomerMobileNo() + " | ")
                                .append(thirdPartyRequestVO.isMposAutoLogout()  + " | ")
                                .append(description + " | " )
                                .append(thirdPartyRequestVO.getThirdPartyUserID() + " | " )
                                .append(thirdPartyRequestVO.isThirdPartyVoidPayment()  + " | ")
                                .append(thirdPartyRequestVO.getActionType()  + " | ")
                                .append(thirdPartyRequestVO.getIntegrationType()  + " | ")
                                .append(thirdPartyRequestVO.getQrID()  + " | ")
                                .append(thirdPartyRequestVO.getQRType()  + " | ")
                                .append(thirdPartyRequestVO.getNFCType()  + " | ")
                                .append(thirdPartyRequestVO.getValueSeparator())
                                .toString());

                        ThirdPartyIntegrationAPI.getLogger().info("MPOS App Intent Extras : " + (activity.getIntent().getExtras() == null ? "EMPTY" : "VALID"));
                    }

                    // MPOS App-Intent clear data
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_REQUEST_KEY));
                    // With the request marker removed just above, a repeat call on this intent
                    // finds no marker value and returns null. Names are removed by re-encrypting
                    // them with the encoding learned while decrypting. Only the names listed here
                    // are removed, so a new request field needs its own line.
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_AMOUNT_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_CURRENCY_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_URL_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_STATUS_URL_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_MERCHANT_DATA_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_CUST_EMAIL_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_CUST_MOBILE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_DESCRIPTION_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RETURN_INTENT_NAME_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_AUTH_TOKEN_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_TRANSACTION_TOKEN_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_IS_MPOS_AUTO_LOGOUT_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_IS_DESCRIPTION_ARRAY_OF_OBJECTS_KEY));

                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_THIRD_PARTY_USER_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_ACTION_TYPE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_INTEGRATION_TYPE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_TRANSACTION_UNIQUE_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_TRANSACTION_READER_SN_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_IS_VOID_PAYMENT_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_UUID_KEY)); // uuid
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_CUSTOM_FIELD_KEY)); // custom_field
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_REFERENCE_NO_KEY)); // reference_no
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_REFUND_REFERENCE_NO_KEY)); // refund_reference_no
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_QR_ID_KEY)); // qr_id
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_QR_TYPE_KEY)); // qr_type
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_NFC_TYPE_KEY)); // nfc_type
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_TIMEOUT_KEY)); // timeout
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_VALUE_SEPARATOR_KEY)); // value_separator

                    if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){
                        ThirdPartyIntegrationAPI.getLogger().info("MPOS App Intent Extras (After Remove) : " + (activity.getIntent().getExtras() == null ? "EMPTY" : "VALID"));
                    }

                    // Makes responseThirdPartyIntegration answer with encrypted extras through
                    // createIntent.
                    useWebResponse = false;
                    return thirdPartyRequestVO;
                }
            }
        }
        return null;
    }

    /**
     * Sends a request to the package named by getMposUrl. Descriptions go in list mode when any
     * were queued with thirdPartyIntegrationRequestAddDescription, and in map mode otherwise. A
     * null VO does nothing. startActivity failures reach the delegate instead of propagating.
     */
    public static final void requestMPOSIntegration(Context context, ThirdPartyIntegrationRequestVO thirdPartyRequestVO) throws Exception {
        if (thirdPartyRequestVO != null ){
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity. The bare Intent then depends on the action and category that
            // launchRequestIntent sets.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(thirdPartyRequestVO.getMposUrl());
            if (intent == null){
                intent = new Intent();
            }
            putRequestExtras(thirdPartyRequestVO, intent);
            String resultStr = null;
            // putRequestExtras has already called getInstance, so itemDescriptions exists at this
            // point.
            if (!itemDescriptions.isEmpty()){
                resultStr = putRequestDescriptions(thirdPartyRequestVO, intent);
            }
            else{
                resultStr = putDescriptionMap(thirdPartyRequestVO, intent);
            }
            launchRequestIntent(context, thirdPartyRequestVO, intent, resultStr);
        }
    }

    /**
     * Builds the web reply. Each field below becomes name=value&, with the value URL-encoded or
     * left blank when empty. A hash over that string is appended, and the result is prefixed with
     * the scheme and the third-party URL. Enum, number and object fields go through String.valueOf
     * first, so a null one reaches the emptiness check as the text "null".
     */
    private static Uri buildResponseUri(ThirdPartyIntegrationResponseVO thirdPartyResponseVO){


        String encodedStr = "";
        try {


            // Pairs are appended in this fixed order, each with a trailing "&", and the hash
            // covers exactly this text. Reordering, adding or removing a pair changes the hash the
            // receiver has to reproduce.
            encodedStr += "status=" + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getStatusCode()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getStatusCode(), "UTF-8")) + "&";
            encodedStr += "status_msg=" + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getStatusMessage()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getStatusMessage(), "UTF-8")) + "&";
            encodedStr += "currency="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getCurrency()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getCurrency(), "UTF-8")) + "&";
            encodedStr += "approval_code="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getApprovalCode()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getApprovalCode(), "UTF-8")) + "&";
            encodedStr += "trans_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getTransactionID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getTransactionID(), "UTF-8")) + "&";
            encodedStr += "trans_request_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getTransactionRequestID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getTransactionRequestID(), "UTF-8")) + "&";
            encodedStr += "trans_detail_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getTransactionDetailID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getTransactionDetailID(), "UTF-8")) + "&";
            encodedStr += "app_label="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getApplicationLabel()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getApplicationLabel(), "UTF-8")) + "&";
            encodedStr += "amount="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getAmount()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getAmount(), "UTF-8")) + "&";
            encodedStr += "merchant_data="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getMerchantData()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getMerchantData(), "UTF-8")) + "&";
            encodedStr += "trace_no="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getTraceNo()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getTraceNo(), "UTF-8")) + "&";
            encodedStr += "card_no="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getCardNo()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getCardNo(), "UTF-8")) + "&";
            encodedStr += "card_type="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getCardType()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getCardType(), "UTF-8")) + "&";
            encodedStr += "card_holder="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getCardHolderName()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getCardHolderName(), "UTF-8")) + "&";
            encodedStr += "transaction_unique_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getTransactionUniqueID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getTransactionUniqueID(), "UTF-8")) + "&";
            encodedStr += "transaction_reader_sn="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getTransactionReaderSN()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getTransactionReaderSN(), "UTF-8")) + "&";
            encodedStr += "uuid="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getUuid()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getUuid(), "UTF-8")) + "&";
            encodedStr += "reference_no="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getReferenceNo()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getReferenceNo(), "UTF-8")) + "&";
            encodedStr += "refund_reference_no="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getRefundReferenceNo()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getRefundReferenceNo(), "UTF-8")) + "&";
            encodedStr += "action_type="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getActionType())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getActionType()), "UTF-8")) + "&";
            encodedStr += "qr_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getQrID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getQrID(), "UTF-8")) + "&";
            encodedStr += "qr_type="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getQRType())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getQRType()), "UTF-8")) + "&";
            encodedStr += "qr_ori_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getQrOriID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getQrOriID(), "UTF-8")) + "&";
            encodedStr += "rpp_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getRppID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getRppID(), "UTF-8")) + "&";
            encodedStr += "rpp_ori_id="  + (StringFormatUtil.isEmptyString(thirdPartyResponseVO.getRppOriID()) ? "" : URLEncoder.encode(thirdPartyResponseVO.getRppOriID(), "UTF-8")) + "&";
            encodedStr += "nfc_type="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getNFCType())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getNFCType()), "UTF-8")) + "&";
            encodedStr += "timeout="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getTimeout())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getTimeout()), "UTF-8")) + "&";
            encodedStr += "encrypted_pan="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getEncryptedPan())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getEncryptedPan()), "UTF-8")) + "&";
            encodedStr += "expiry_date="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getExpiryDate())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getExpiryDate()), "UTF-8")) + "&";
            encodedStr += "balance_amount="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getBalanceAmount())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getBalanceAmount()), "UTF-8")) + "&";
            // These two use the objects' toString output, while the extras channel sends them as
            // Gson JSON.
            encodedStr += "recurring_payment_vo="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getThirdPartyRecurringPaymentVO())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getThirdPartyRecurringPaymentVO()), "UTF-8")) + "&";
            encodedStr += "installment_payment_vo="  + (StringFormatUtil.isEmptyString(String.valueOf(thirdPartyResponseVO.getThirdPartyEppPackageVO())) ? "" : URLEncoder.encode(String.valueOf(thirdPartyResponseVO.getThirdPartyEppPackageVO()), "UTF-8")) + "&";


            // The hash input is APP_ID + "_" + TOKEN_SECRET + the encoded pairs, including the
            // final "&". The digest is then appended as the last parameter, outside the text it
            // covers.
            String str = THIRD_PARTY_APP_ID + "_" + THIRD_PARTY_TOKEN_SECRET  + encodedStr;
            encodedStr += "hash=" + URLEncoder.encode(HashUtil.sha256(HexUtil.fromString(str)), "UTF-8");

            ThirdPartyIntegrationAPI.getLogger().info("Response (WebPayment) : " + encodedStr);
        }
        catch (UnsupportedEncodingException exception) {
            // UTF-8 is always supported; keep what was built so far
        }

        String scheme = useHttps ? "https" : "http";
        String finalRequest = scheme + "://" + thirdPartyResponseVO.getThirdPartyUrl() + "?" + encodedStr;
        return Uri.parse(finalRequest);
    }

    /**
     * Answers on the channel the last request arrived on. After a URI request it sends a VIEW
     * intent with the buildResponseUri URI; otherwise it sends an explicit intent to the package
     * in getThirdPartyUrl with encrypted extras. A null VO does nothing.
     */
    public static final void responseThirdPartyIntegration(Context context, ThirdPartyIntegrationResponseVO thirdPartyResponseVO){

        if (thirdPartyResponseVO != null){

            Intent intent = null;

            // URI scheme web payment response
            if (useWebResponse){
                // An implicit VIEW intent, so the system picks whichever app handles the http or
                // https URI.
                intent = new Intent(Intent.ACTION_VIEW, buildResponseUri(thirdPartyResponseVO));
            }
            else{

                // The VO's app intent name becomes the action and its third-party URL becomes the
                // package.
                intent = getInstance().createIntent(thirdPartyResponseVO.getThirdPartyAppIntentName(), thirdPartyResponseVO.getThirdPartyUrl());
                // Response marker: processResponseMPOSIntegration builds a VO only when this name
                // decrypts to a non-null value.
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_KEY), getInstance().encryptValue(THIRD_PARTY_VALUE_IS_TRUE_KEYWORD));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_STATUS_CODE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getStatusCode())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_STATUS_MESSAGE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getStatusMessage())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CURRENCY_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getCurrency())));
                // error_type is sent only on this channel; buildResponseUri has no such pair.
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_ERROR_TYPE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getErrorType())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_APPROVAL_CODE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getApprovalCode())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getTransactionID())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_REQUEST_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getTransactionRequestID())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_DETAIL_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getTransactionDetailID())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_APPLICATION_LABEL_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getApplicationLabel())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_AMOUNT_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getAmount())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_MERCHANT_DATA_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getMerchantData())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRACE_NO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getTraceNo())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CARD_NO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getCardNo())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CARD_TYPE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getCardType())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CARD_HOLDER_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getCardHolderName())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_UNIQUE_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getTransactionUniqueID())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_READER_SN_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getTransactionReaderSN())));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_UUID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getUuid()))); // uuid
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_REFERENCE_NO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getReferenceNo()))); // reference_no
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_REFUND_REFERENCE_NO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getRefundReferenceNo()))); // refund_reference_no
                // Enums pass through String.valueOf, so an unset one arrives as "null", which the
                // receiver maps to null or ActionTypeUndefined.
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_ACTION_TYPE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyResponseVO.getActionType())))); // response_action_type
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_QR_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getQrID()))); // qr_id
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_QR_ORI_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getQrOriID()))); // qr_ori_id
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_RPP_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getRppID()))); // rpp_id
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_RPP_ORI_ID_KEY), getInstance().nullToEmpty(getInstance().encryptValue(thirdPartyResponseVO.getRppOriID()))); // rpp_ori_id
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_QR_TYPE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyResponseVO.getQRType())))); // qr_type
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_NFC_TYPE_KEY), getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyResponseVO.getNFCType())))); // nfc_type
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TIMEOUT_KEY), getInstance().nullToEmpty(getInstance().encryptValue(String.valueOf(thirdPartyResponseVO.getTimeout())))); // timeout
                // String.valueOf turns an unset value into the text "null". That text is encrypted
                // and arrives as "null" rather than as an empty extra.
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_ENCRYPTED_PAN), getInstance().nullToEmpty(getInstance().encryptValue((String.valueOf(thirdPartyResponseVO.getEncryptedPan())))));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_EXPIRY_DATE), getInstance().nullToEmpty(getInstance().encryptValue((String.valueOf(thirdPartyResponseVO.getExpiryDate())))));
                intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_BALANCE_AMOUNT), getInstance().nullToEmpty(getInstance().encryptValue((String.valueOf(thirdPartyResponseVO.getBalanceAmount())))));

                //put Recurring Payment VO in intent
                if (!(thirdPartyResponseVO.getThirdPartyRecurringPaymentVO() == null)) {
                    String recurringPaymentVO = gson.toJson(thirdPartyResponseVO.getThirdPartyRecurringPaymentVO());
                    // Gson JSON, which processResponseMPOSIntegration parses back with
                    // gson.fromJson.
                    intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_RECURRING_PAYMENT_VO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(recurringPaymentVO)));
                }

                //put Installment Payment VO in intent
                if (!(thirdPartyResponseVO.getThirdPartyEppPackageVO() == null)) {
                    String eppPackageVO = gson.toJson(thirdPartyResponseVO.getThirdPartyEppPackageVO());
                    intent.putExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_INSTALLMENT_PAYMENT_VO_KEY), getInstance().nullToEmpty(getInstance().encryptValue(eppPackageVO)));
                }

                String customField = null;
                if(!(thirdPartyResponseVO.getCustomField() == null || thirdPartyResponseVO.getCustomField().size() <= 0)){
                    // Same "k?v|k?v" join as for a request; customField keeps the plain text for
                    // the debug log below.
                    customField = getInstance().joinMap(thirdPartyResponseVO.getCustomField(), "?", "|");
                    String cCustomField = getInstance().encryptValue(customField);
                    intent.putExtra(getInstance().encryptValue(THIRD_PARTY_CUSTOM_FIELD_KEY) , getInstance().nullToEmpty(cCustomField));
                }

                // Descriptions are sent only in list mode, and only when some were queued since
                // the last send; the queue is then cleared. A response has no map mode.
                if (!itemDescriptions.isEmpty()){
                    putResponseDescriptions(thirdPartyResponseVO, intent);
                    itemDescriptions.clear();
                }

                if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){

                    ThirdPartyIntegrationAPI.getLogger().info("Response: " + new StringBuilder()
                            .append(thirdPartyResponseVO.getStatusCode() + " | ")
                            .append(thirdPartyResponseVO.getStatusMessage() + " | ")
                            .append(thirdPartyResponseVO.getCurrency() + " | ")
                            .append(thirdPartyResponseVO.getApprovalCode() + " | ")
                            .append(thirdPartyResponseVO.getTransactionID() + " | ")
                            .append(thirdPartyResponseVO.getTransactionRequestID() + " | ")
                            .append(thirdPartyResponseVO.getTransactionDetailID() + " | ")
                            .append(thirdPartyResponseVO.getTraceNo() + " | ")
                            .append(thirdPartyResponseVO.getCardNo() + " | ")
                            .append(thirdPartyResponseVO.getCardType() + " | ")
                            .append(thirdPartyResponseVO.getCardHolderName() + " | ")
                            .append(thirdPartyResponseVO.getUuid() + " | ")
                            .append(thirdPartyResponseVO.getReferenceNo() + " | ")
                            .append(thirdPartyResponseVO.getRefundReferenceNo() + " | ")
                            .append(thirdPartyResponseVO.getActionType() + " | ")
                            .append(thirdPartyResponseVO.getQrID() + " | ")
                            .append(thirdPartyResponseVO.getQrOriID() + " | ")
                            .append(thirdPartyResponseVO.getRppID() + " | ")
                            .append(thirdPartyResponseVO.getRppOriID() + " | ")
                            .append(thirdPartyResponseVO.getThirdPartyRecurringPaymentVO() + " | ")
                            .append(thirdPartyResponseVO.getThirdPartyEppPackageVO() + " | ")
                            .append(customField + " | ")
                            .append(thirdPartyResponseVO.getEncryptedPan() + " | ")
                            .append(thirdPartyResponseVO.getExpiryDate() + " | ")
                            .append(thirdPartyResponseVO.getBalanceAmount())
                            .toString());
                    ThirdPartyIntegrationAPI.getLogger().info("Encrypted Response: " + intent.getExtras().toString());
                }

            }
            // Both branches end here, so startActivity failures on either channel are reported to
            // the delegate.
            getInstance().launchIntent(context, intent);
        }
    }

    /**
     * Reads a response from the activity's intent extras. It decrypts every extra and builds the
     * VO when the response marker is present. Unlike the request path there is no marker pre-check
     * and no URI branch. Returns null for a null activity, missing extras, or no response marker.
     */
    public static final ThirdPartyIntegrationResponseVO processResponseMPOSIntegration(Activity activity){

        if (activity != null){

            // Try for Intent bundle communication
            Bundle b = activity.getIntent().getExtras();
            if (b !=null)
            {
                // Decrypting here also resets hexEncoding from the response values.
                LinkedHashMap<String, String> bundleMap = getInstance().bundleToMap(b);
                if (bundleMap!=null && bundleMap.get(THIRD_PARTY_RESPONSE_KEY)!=null)
                {
                    // Third party response received
                    ThirdPartyIntegrationResponseVO thirdPartyResponseVO = new ThirdPartyIntegrationResponseVO();
                    thirdPartyResponseVO.setStatusCode(bundleMap.get(THIRD_PARTY_RESPONSE_STATUS_CODE_KEY));
                    thirdPartyResponseVO.setStatusMessage(bundleMap.get(THIRD_PARTY_RESPONSE_STATUS_MESSAGE_KEY));
                    thirdPartyResponseVO.setCurrency(bundleMap.get(THIRD_PARTY_RESPONSE_CURRENCY_KEY));
                    thirdPartyResponseVO.setApprovalCode(bundleMap.get(THIRD_PARTY_RESPONSE_APPROVAL_CODE_KEY));
                    thirdPartyResponseVO.setTransactionID(bundleMap.get(THIRD_PARTY_RESPONSE_TRANSACTION_ID_KEY ));
                    thirdPartyResponseVO.setTransactionRequestID(bundleMap.get(THIRD_PARTY_RESPONSE_TRANSACTION_REQUEST_ID_KEY ));
                    thirdPartyResponseVO.setTransactionDetailID(bundleMap.get(THIRD_PARTY_RESPONSE_TRANSACTION_DETAIL_ID_KEY ));
                    thirdPartyResponseVO.setApplicationLabel(bundleMap.get(THIRD_PARTY_RESPONSE_APPLICATION_LABEL_KEY));
                    // The amount is stored as received; only the request paths rescale amounts to
                    // minor units.
                    thirdPartyResponseVO.setAmount(bundleMap.get(THIRD_PARTY_RESPONSE_AMOUNT_KEY));
                    thirdPartyResponseVO.setMerchantData(bundleMap.get(THIRD_PARTY_RESPONSE_MERCHANT_DATA_KEY));
                    thirdPartyResponseVO.setTraceNo(bundleMap.get(THIRD_PARTY_RESPONSE_TRACE_NO_KEY));
                    thirdPartyResponseVO.setCardNo(bundleMap.get(THIRD_PARTY_RESPONSE_CARD_NO_KEY));
                    thirdPartyResponseVO.setCardType(bundleMap.get(THIRD_PARTY_RESPONSE_CARD_TYPE_KEY));
                    thirdPartyResponseVO.setCardHolderName(bundleMap.get(THIRD_PARTY_RESPONSE_CARD_HOLDER_KEY));

                    thirdPartyResponseVO.setTransactionUniqueID(bundleMap.get(THIRD_PARTY_RESPONSE_TRANSACTION_UNIQUE_ID_KEY));
                    thirdPartyResponseVO.setTransactionReaderSN(bundleMap.get(THIRD_PARTY_RESPONSE_TRANSACTION_READER_SN_KEY));
                    thirdPartyResponseVO.setUuid(bundleMap.get(THIRD_PARTY_RESPONSE_UUID_KEY));
                    thirdPartyResponseVO.setReferenceNo(bundleMap.get(THIRD_PARTY_RESPONSE_REFERENCE_NO_KEY));
                    thirdPartyResponseVO.setRefundReferenceNo(bundleMap.get(THIRD_PARTY_RESPONSE_REFUND_REFERENCE_NO_KEY));
                    thirdPartyResponseVO.setQrID(bundleMap.get(THIRD_PARTY_RESPONSE_QR_ID_KEY));
                    thirdPartyResponseVO.setQrOriID(bundleMap.get(THIRD_PARTY_RESPONSE_QR_ORI_ID_KEY));
                    thirdPartyResponseVO.setRppID(bundleMap.get(THIRD_PARTY_RESPONSE_RPP_ID_KEY));
                    thirdPartyResponseVO.setRppOriID(bundleMap.get(THIRD_PARTY_RESPONSE_RPP_ORI_ID_KEY));
                    // encrypted_pan, expiry_date and balance_amount were sent through
                    // String.valueOf, so a value unset on the sender arrives here as the text
                    // "null".
                    thirdPartyResponseVO.setEncryptedPan(bundleMap.get(THIRD_PARTY_RESPONSE_ENCRYPTED_PAN));
                    thirdPartyResponseVO.setExpiryDate(bundleMap.get(THIRD_PARTY_RESPONSE_EXPIRY_DATE));
                    thirdPartyResponseVO.setBalanceAmount(bundleMap.get(THIRD_PARTY_RESPONSE_BALANCE_AMOUNT));

                    ThirdPartyEnum.QRType qrType = null;
                    String responseQRType = bundleMap.get(THIRD_PARTY_RESPONSE_QR_TYPE_KEY);
                    // A missing, empty or "null" value gives null; an unknown name throws
                    // IllegalArgumentException out of this method.
                    qrType = (responseQRType != null && responseQRType.length() > 0 && !responseQRType.equalsIgnoreCase("null")) ?
                            ThirdPartyEnum.QRType.valueOf(responseQRType) : null;
                    thirdPartyResponseVO.setQRType(qrType);

                    ThirdPartyEnum.NFCType responseNFCType = null;
                    // THIRD_PARTY_NFC_TYPE_KEY holds the same text, nfc_type, as the response
                    // name, so this reads the value that responseThirdPartyIntegration wrote.
                    String tempNFCType = bundleMap.get(THIRD_PARTY_NFC_TYPE_KEY);
                    responseNFCType = (tempNFCType != null && tempNFCType.length() > 0 && !tempNFCType.equalsIgnoreCase("null")) ? ThirdPartyEnum.NFCType.valueOf(tempNFCType) : null;
                    thirdPartyResponseVO.setNFCType(responseNFCType);

                    String timeout = bundleMap.get(THIRD_PARTY_RESPONSE_TIMEOUT_KEY);
                    if (timeout != null && timeout.length() > 0){
                        // The sender writes the timeout with String.valueOf, so it is digits;
                        // other text would throw NumberFormatException.
                        thirdPartyResponseVO.setTimeout(Long.parseLong(timeout));
                    }

                    //Get Recurring Payment VO from intent
                    if (bundleMap.get(THIRD_PARTY_RESPONSE_RECURRING_PAYMENT_VO_KEY) != null) {
                        thirdPartyResponseVO.setThirdPartyRecurringPaymentVO(gson.fromJson(bundleMap.get(THIRD_PARTY_RESPONSE_RECURRING_PAYMENT_VO_KEY), ThirdPartyRecurringPaymentVO.class));
                    }

                    //Get Installment Payment VO from intent
                    if (bundleMap.get(THIRD_PARTY_RESPONSE_INSTALLMENT_PAYMENT_VO_KEY) != null) {
                        thirdPartyResponseVO.setThirdPartyEppPackageVO(gson.fromJson(bundleMap.get(THIRD_PARTY_RESPONSE_INSTALLMENT_PAYMENT_VO_KEY), ThirdPartyEppPackageVO.class));
                    }

                    String actionType = bundleMap.get(THIRD_PARTY_RESPONSE_ACTION_TYPE_KEY);
                    // Unlike the request path there is no catch here: an unknown action type name
                    // throws IllegalArgumentException to the caller.
                    thirdPartyResponseVO.setActionType((actionType == null || actionType.length() <= 0 || actionType.equalsIgnoreCase("null")) ?
                            ThirdPartyEnum.ActionType.ActionTypeUndefined : ThirdPartyEnum.ActionType.valueOf(actionType));

                    final String customField = bundleMap.get(THIRD_PARTY_CUSTOM_FIELD_KEY);
                    // Undoes the custom field join; if the field was not sent, the result is null.
                    thirdPartyResponseVO.setCustomField(getInstance().parseMap(customField, "\\?", "\\|"));

                    if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){

                        ThirdPartyIntegrationAPI.getLogger().info("Response: " + b.toString());
                        ThirdPartyIntegrationAPI.getLogger().info("Decrypted Response: " + new StringBuilder()
                                .append(thirdPartyResponseVO.getStatusCode() + " | " )
                                .append(thirdPartyResponseVO.getStatusMessage() + " | ")
                                .append(thirdPartyResponseVO.getCurrency() + " | ")
                                .append(thirdPartyResponseVO.getApprovalCode() + " | ")
                                .append(thirdPartyResponseVO.getTransactionID() + " | ")
                                .append(thirdPartyResponseVO.getMerchantData() + " | ")
                                .append(thirdPartyResponseVO.getTraceNo() + " | ")
                                .append(thirdPartyResponseVO.getCardNo() + " | ")
                                .append(thirdPartyResponseVO.getCardType() + " | ")
                                .append(thirdPartyResponseVO.getCardHolderName() + " | ")
                                .append(thirdPartyResponseVO.getUuid() + " | ")
                                .append(thirdPartyResponseVO.getTransactionUniqueID() + " | ")
                                .append(thirdPartyResponseVO.getTransactionReaderSN())
                                .append(thirdPartyResponseVO.getReferenceNo() + " | ")
                                .append(thirdPartyResponseVO.getRefundReferenceNo() + " | ")
                                .append(thirdPartyResponseVO.getQrID() + " | ")
                                .append(thirdPartyResponseVO.getQRType() + " | ")
                                .append(thirdPartyResponseVO.getQrOriID() + " | ")
                                .append(thirdPartyResponseVO.getRppID() + " | ")
                                .append(thirdPartyResponseVO.getRppOriID() + " | ")
                                .append(thirdPartyResponseVO.getThirdPartyRecurringPaymentVO() + " | ")
                                .append(thirdPartyResponseVO.getThirdPartyEppPackageVO() + " | ")
                                .append(thirdPartyResponseVO.getEncryptedPan() + " | ")
                                .append(thirdPartyResponseVO.getExpiryDate() + " | ")
                                .append(thirdPartyResponseVO.getBalanceAmount() + " | ")
                                .append(thirdPartyResponseVO.getActionType())
                                .toString());

                        ThirdPartyIntegrationAPI.getLogger().info("3rd Party App Intent Extras : " + (activity.getIntent().getExtras() == null ? "EMPTY" : "VALID"));
                    }

                    // 3rd Party App-Intent clear data
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_KEY));
                    // With the response marker removed just above, a repeat call on this intent
                    // returns null. Names are removed by re-encrypting them, as on the request
                    // path. Only the names listed here are removed.
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_STATUS_CODE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_STATUS_MESSAGE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_APPROVAL_CODE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_REQUEST_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_DETAIL_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_APPLICATION_LABEL_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_AMOUNT_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_MERCHANT_DATA_KEY ));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRACE_NO_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CARD_NO_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CARD_TYPE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CARD_HOLDER_KEY));

                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_UNIQUE_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TRANSACTION_READER_SN_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_UUID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_CUSTOM_FIELD_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_REFERENCE_NO_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_REFUND_REFERENCE_NO_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_ACTION_TYPE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_QR_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_QR_ORI_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_RPP_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_RPP_ORI_ID_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_QR_TYPE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_NFC_TYPE_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_TIMEOUT_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_RECURRING_PAYMENT_VO_KEY ));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_INSTALLMENT_PAYMENT_VO_KEY));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_ENCRYPTED_PAN));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_EXPIRY_DATE ));
                    activity.getIntent().removeExtra(getInstance().encryptValue(THIRD_PARTY_RESPONSE_BALANCE_AMOUNT));

                    if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()){
                        ThirdPartyIntegrationAPI.getLogger().info("3rd Party App Intent Extras (After Remove) : " + (activity.getIntent().getExtras() == null ? "EMPTY" : "VALID"));
                    }

                    return thirdPartyResponseVO;
                }
            }
        }
        return null;
    }

    /**
     * Stored on the singleton, which is created if needed. Only launchIntent calls the delegate,
     * and a null delegate turns the callbacks off.
     */
    public static void setDelegate(ThirdPartyIntegrationDelegate delegate) {
        getInstance().delegate = delegate;
    }
}
