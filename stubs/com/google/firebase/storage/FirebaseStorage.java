// Stand-in for Firebase Storage (com.google.firebase.storage) FirebaseStorage:
// a stand-in with no network; what is put is kept in memory (per reference path) and given back.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    /** The stored objects: reference path -> bytes. */
    final Map<String, byte[]> objects = new HashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null)
            instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "/");
    }
}
