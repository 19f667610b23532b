/*
 * Stand-in for Firebase Remote Config's client-side exception (not served here).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {

    public FirebaseRemoteConfigClientException(String detailMessage, Throwable cause, Code code) {
        super(detailMessage, cause, code);
    }
}
