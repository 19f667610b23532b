/*
 * Stand-in for Cloud Firestore (not served here): one in-memory document store per FirebaseApp
 * instance (an app made anew, as in a new process, starts with an empty store). Documents are
 * kept as field maps under their slash-separated path (leading and trailing slashes ignored);
 * writes reach the snapshot listeners of that path on the main thread.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new IdentityHashMap<>();
    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        FirebaseFirestore firestore = INSTANCES.get(app);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            INSTANCES.put(app, firestore);
        }
        return firestore;
    }

    public DocumentReference document(String documentPath) {
        String path = documentPath.replaceAll("^/+|/+$", "");
        if (path.isEmpty() || path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference: " + documentPath);
        }
        return new DocumentReference(this, path);
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        DocumentSnapshot current = new DocumentSnapshot(documents.get(path));
        main.post(() -> listener.onEvent(current, null));
        return () -> {
            synchronized (FirebaseFirestore.this) {
                List<EventListener<DocumentSnapshot>> list = listeners.get(path);
                if (list != null) {
                    list.remove(listener);
                }
            }
        };
    }

    void write(String path, Object data) {
        Map<String, Object> fields = GSON.fromJson(GSON.toJsonTree(data), new TypeToken<Map<String, Object>>() { }.getType());
        List<EventListener<DocumentSnapshot>> targets;
        synchronized (this) {
            documents.put(path, fields);
            targets = new ArrayList<>(listeners.getOrDefault(path, new ArrayList<>()));
        }
        DocumentSnapshot snapshot = new DocumentSnapshot(fields);
        for (EventListener<DocumentSnapshot> listener : targets) {
            main.post(() -> listener.onEvent(snapshot, null));
        }
    }
}
