/*
 * Carries one engine failure as a checked exception. The module, kind and domain are fixed when it
 * is built, while the code, the message and the inner code and message can be replaced later
 * through the setters. getMessage and toString read those fields, so a layer that catches the
 * error can rewrite what callers see before passing it on.
 */
package my.com.elnefen.SSMobileUtilEngine.exception;

/**
 * An error of one of the engines: the module that raised it, its kind, the code and message that
 * callers compare and show, and the inner (cause) code and message when another layer gave one.
 */
public class SSError extends Exception {

    private final String module;
    private final SSErrorType type;
    private String code;
    private final String domain;
    private String message;
    private String innerCode;
    private String innerMessage;

    public SSError(String module, SSErrorType type, String code, String domain, String message, String innerCode, String innerMessage) {
        // Throwable keeps this first message as its own detail text. Because getMessage is
        // overridden below, later setMessage calls change what getMessage and toString report,
        // while that detail text stays as it was built.
        super(message);
        this.module = module;
        this.type = type;
        this.code = code;
        this.domain = domain;
        this.message = message;
        this.innerCode = innerCode;
        this.innerMessage = innerMessage;
    }

    public String getModule() {
        return module;
    }

    public SSErrorType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getInnerMessage() {
        return innerMessage;
    }

    public void setInnerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
    }

    @Override
    public String toString() {
        // The domain field is not part of this text.
        return "SSError{module=" + module + ", type=" + type + ", code=" + code + ", message=" + message
                + ", innerCode=" + innerCode + ", innerMessage=" + innerMessage + "}";
    }
}
