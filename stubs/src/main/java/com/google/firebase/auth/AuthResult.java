/*
 * Stand-in for Firebase Authentication's sign-in result (not served here): the signed-in user id.
 */
package com.google.firebase.auth;

public interface AuthResult {
    String getUid();
}
