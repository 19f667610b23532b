/*
 * Holds the common request header for service calls. Construction fills in the user ID, reader
 * serial number, a creation timestamp and the device ID from app-wide singletons, on top of
 * whatever the CoreServiceDAO step adds. Callers then set per-request values such as tokens,
 * payload or refund ID, and there are setters for an HTTP status code and an ErrorHandler. User
 * IDs are stripped of spaces and newlines both when stored and when read. Fields carry the parser
 * engine's Gson exclusion markers, with some marked for serializing and others for deserializing.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.Date;
import java.util.HashMap;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.exception.ErrorHandler;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class ServiceDAO extends CoreServiceDAO {

    @GsonExclusionSerializer
    private String authToken;

    @GsonExclusionDeserializer
    private int httpStatusCode;

    /**
     * Stored by reference exactly as passed to setCustomField, and null until set.
     */
    private HashMap<String,String> customField;

    private String developerID;
    @GsonExclusionSerializer
    private String deviceID;

    private ErrorHandler httpRequestError;

    @GsonExclusionDeserializer
    private boolean isAuthTokenMandatory;
    @GsonExclusionSerializer
    private boolean isTokenSession;
    @GsonExclusionDeserializer
    private boolean isFlightMode;

    @GsonExclusionSerializer
    private String keyInjectedDateTimeMilis;

    private String payload;
    private String readerSerialNo;
    private String refundTrxID;

    /**
     * Epoch milliseconds written by setInitTimestamp; this class has no getter for it.
     */
    @GsonExclusionSerializer
    private long serviceTimestamp;
    private String ssoToken;
    private String userID;

    /**
     * initializeHeader can be overridden, so a subclass override runs here, from this constructor,
     * before the subclass's own field initializers have run.
     */
    public ServiceDAO() {
        initializeHeader();
    }

    public String getAuthToken() {
        return authToken;
    }

    public HashMap<String, String> getCustomField() {
        return customField;
    }

    public String getDeveloperID() {
        return developerID;
    }

    public ErrorHandler getHttpRequestError() {
        return httpRequestError;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getKeyInjectedDateTimeMilis() {
        return keyInjectedDateTimeMilis;
    }

    public String getPayload() {
        return payload;
    }

    public String getReaderSerialNo() {
        return readerSerialNo;
    }

    public String getRefundTrxID() {
        return refundTrxID;
    }

    public String getSsoToken() {
        return ssoToken;
    }
    /**
     * The getter strips again so that a value reaching the field without going through setUserID
     * still comes back without spaces or newlines. Only ' ' and '\n' are removed, so tabs and '\r'
     * stay.
     */
    public String getUserID() {
        return (userID != null) ? userID.replace(" ", "").replace("\n", "") : userID;
    }

    protected void initializeHeader(){
        super.initializeHeader();
        this.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID());
        // The reader's serial is used only when the payment method is not QR payment and the
        // reader reports a non-null serial; every other case gets the ten-zero string. For
        // example, a QR payment with a reader attached still gets the zeros. ReaderHandler is
        // queried twice, once to test and once to read.
        this.readerSerialNo = ((CoreApplicationVO.getInstance().getPaymentMethodType() != SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeQRPayment) && (ReaderHandler.getInstance().getSerialNumber() != null)) ? ReaderHandler.getInstance().getSerialNumber() : "0000000000";
        this.setInitTimestamp();
        this.deviceID = SSMobileMPOSCoreUserDataHandler.getInstance().getDeviceID();
    }

    public boolean isAuthTokenMandatory() {
        return isAuthTokenMandatory;
    }

    public boolean isFlightMode() {
        return isFlightMode;
    }

    public boolean isTokenSession() {
        return isTokenSession;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAuthTokenMandatory(boolean authTokenMandatory) {
        isAuthTokenMandatory = authTokenMandatory;
    }

    public void setCustomField(HashMap<String, String> customField) {
        this.customField = customField;
    }

    public void setDeveloperID(String developerID) {
        this.developerID = developerID;
    }

    public void setFlightMode(boolean flightMode) {
        isFlightMode = flightMode;
    }

    public void setHttpRequestError(ErrorHandler httpRequestError) {
        this.httpRequestError = httpRequestError;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * Adds nothing beyond CoreServiceDAO's setInitData, and the constructor here does not call it.
     */
    @Override
    public void setInitData() {
        super.setInitData();
    }

    /**
     * Sets serviceTimestamp to the current time in epoch milliseconds. It is public, so a caller
     * can refresh the value after construction.
     */
    public void setInitTimestamp(){
        Date dateNow = new Date();
        serviceTimestamp = dateNow .getTime();
    }

    public void setKeyInjectedDateTimeMilis(String keyInjectedDateTimeMilis) {
        this.keyInjectedDateTimeMilis = keyInjectedDateTimeMilis;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setReaderSerialNo(String readerSerialNo) {
        this.readerSerialNo = readerSerialNo;
    }

    public void setRefundTrxID(String refundTrxID) {
        this.refundTrxID = refundTrxID;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setTokenSession(boolean tokenSession) {
        isTokenSession = tokenSession;
    }

    /**
     * For example, " ab c\n" becomes "abc". Null stays null and is not turned into an empty
     * string.
     */
    public void setUserID(String userID) {
        this.userID = (userID != null) ? userID.replace(" ", "").replace("\n", "") : null;
    }
}
