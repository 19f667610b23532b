/*
 * Stand-in for Cloud Firestore's document reference (not served here). set() stores the document
 * in the in-memory store of its FirebaseFirestore and delivers a snapshot to every listener of
 * that path; a new listener gets the current snapshot at once.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }

    public Task<Void> set(Object data) {
        firestore.write(path, data);
        return Tasks.forResult(null);
    }
}
