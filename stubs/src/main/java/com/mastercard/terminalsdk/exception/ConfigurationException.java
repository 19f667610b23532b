// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// a checked exception of its configuration calls.
package com.mastercard.terminalsdk.exception;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
