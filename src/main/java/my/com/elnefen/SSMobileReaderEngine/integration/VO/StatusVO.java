package my.com.elnefen.SSMobileReaderEngine.integration.VO;

/**
 * contains response error code and message.
 */
public class StatusVO {
    /**
     * Primitive, so it reads 0 until setCode is called. An unset status cannot be told apart from
     * one explicitly set to 0.
     */
    private int code;
    private String message;
    /**
     * Separate from message. Either text may be null on its own.
     */
    private String messageInChinese;

    /**
     * Gets response error code.
     * @return transaction response code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets response error message.
     * @return error message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets response error message in chinese.
     * @return error message in chinese.
     */
    public String getMessageInChinese() {
        return messageInChinese;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageInChinese(String messageInChinese) {
        this.messageInChinese = messageInChinese;
    }
}
