// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// a checked exception of its configuration calls.
package com.mastercard.terminalsdk.exception;

public class LibraryCheckedException extends Exception {
    public LibraryCheckedException(String message) {
        super(message);
    }
}
