/*
 * Stand-in for Firebase Authentication (not served here). signInWithCustomToken accepts a custom
 * token in JWT form (header.payload.signature, payload = base64url JSON with a "uid" claim), as
 * the backend issues it, and answers with that uid as the signed-in user. The
 * signature is not checked: no Firebase project keys exist here.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app.getName(), auth);
        }
        return auth;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        String signedIn = null;
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                JsonObject claims = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                if (claims.has("uid") && !claims.get("uid").getAsString().isEmpty()) {
                    signedIn = claims.get("uid").getAsString();
                }
            } catch (RuntimeException ignored) {
                // falls through to the failure below
            }
        }
        if (signedIn == null) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect."));
        }
        final String result = signedIn;
        return Tasks.forResult(() -> result);
    }
}
