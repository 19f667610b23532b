/*
 * Holds a response's error code and message as plain strings, both null until set and unchecked.
 */
package my.com.elnefen.SSMobileServiceEngine.dao;

/** The error block of a service response. */
public class BaseServiceErrorDAO {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
