package my.com.elnefen.SSMobileServiceEngine.integration;

/** The key an init request is encrypted with. */
public enum ServiceHandlerKeyType {
    /** The runtime key of the configuration. */
    ServiceHandlerKeyTypeDefault,
    /** The key agreed with the server at the last init, else the runtime key. */
    ServiceHandlerKeyTypeTokenBasedInit
}
