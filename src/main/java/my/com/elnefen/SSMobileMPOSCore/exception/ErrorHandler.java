/*
 * Exception type that carries an error module and a string map, and exposes four values pulled
 * from that map at construction time. The constructor keeps the map reference and calls loadFields
 * once, and the getters return what loadFields found. No message is passed to Exception, so
 * getMessage stays null.
 */
package my.com.elnefen.SSMobileMPOSCore.exception;

import java.util.HashMap;
import java.util.Objects;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;

public final class ErrorHandler extends Exception
{
	public static final String EHLocalizedDescriptionKey = "localizedDescription";
	public static final String EHLocalizedRecoverySuggestionKey = "localizedRecoverySuggestion";
	public static final String EHExceptionNameKey = "exceptionName";
	public static final String EHErrorCodeKey = "errorCode";
    private static final long serialVersionUID = 1L;
    
    private String localizedDescription = null;
    private String localizedRecoverySuggestion = null;
    private String exceptionName = null;
    private int errorCode = 0;
    private HashMap<String, String> userInfo;
    
    private SSMobileCoreEnumType.ErrorModule errorModule;
    
    public ErrorHandler(SSMobileCoreEnumType.ErrorModule errorModule, HashMap<String, String> userInfo) {
        this.errorModule = errorModule;
        this.userInfo = userInfo;
        loadFields();
    }
    
    /**
     * Each key is optional. A missing key or a null map leaves that string field null, while
     * errorCode keeps its previous value, which is 0 for a new object.
     */
    private void loadFields() {
        localizedDescription = null;
        localizedRecoverySuggestion = null;
        exceptionName = null;
        if(userInfo != null) {
            if(userInfo.containsKey(EHLocalizedDescriptionKey)) {
                localizedDescription = userInfo.get(EHLocalizedDescriptionKey);
            }
            if(userInfo.containsKey(EHLocalizedRecoverySuggestionKey)) {
                localizedRecoverySuggestion = userInfo.get(EHLocalizedRecoverySuggestionKey);
            }
            if(userInfo.containsKey(EHExceptionNameKey)) {
                exceptionName = userInfo.get(EHExceptionNameKey);
            }
            if(userInfo.containsKey(EHErrorCodeKey)) {
                // The code is parsed from its string form, e.g. "42" gives 42. A non-numeric value
                // makes Integer.valueOf throw NumberFormatException, and a key mapped to null
                // makes requireNonNull throw NullPointerException; either exception propagates out
                // of the constructor.
                errorCode = Integer.valueOf(Objects.requireNonNull(userInfo.get(EHErrorCodeKey)));
            }
        }
    }
    
    public final int getErrorCode() {
        return errorCode;
    }
    public final String getExceptionName() {
        return exceptionName;
    }   
    
    public final String getLocalizedDescription() {
        return localizedDescription;
    }
    
    public final String getLocalizedRecoverySuggestion() {
        return localizedRecoverySuggestion;
    }
    
    public final SSMobileCoreEnumType.ErrorModule getSelectedErrorModule() {
        return errorModule;
    }

}
