package my.com.elnefen.SSMobileMPOSCore.service.dao.others;

/**
 * Status block of a payment result: the host's code and message.
 */
public class StatusDAO {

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
