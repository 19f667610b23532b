/*
 * Stand-in for Firebase Remote Config's exception type (not served here): a FirebaseException
 * carrying a code.
 */
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {

    public enum Code { UNKNOWN }

    private final Code code;

    public FirebaseRemoteConfigException(String detailMessage, Throwable cause, Code code) {
        super(detailMessage, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
