package my.com.elnefen.SSMobileServiceEngine.integration;

public enum ServiceHandlerType {
    /** Responses are tied to requests by a new session key in each response. */
    ServiceHandlerTypeOnlineSessionBased,
    /** Responses are tied to requests by a nonce. */
    ServiceHandlerTypeOnlineSessionBasedV2
}
