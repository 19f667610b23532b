/*
 * Stand-in for Cloud Firestore's snapshot metadata (not served here). The in-memory store has no
 * local cache apart from itself, so every snapshot counts as coming from the store (not cache).
 */
package com.google.firebase.firestore;

public class SnapshotMetadata {
    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
