/*
 * Stand-in for Cloud Firestore's document snapshot (not served here): the document's fields as
 * they were when the snapshot was taken; toObject maps them onto a class by field name.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.util.Map;

public class DocumentSnapshot {
    private static final Gson GSON = new Gson();

    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
        this.metadata = new SnapshotMetadata(false);
    }

    public boolean exists() {
        return data != null;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : GSON.fromJson(GSON.toJsonTree(data), valueType);
    }
}
