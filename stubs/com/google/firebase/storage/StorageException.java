// Stand-in for Firebase Storage (com.google.firebase.storage) StorageException: a stand-in.
package com.google.firebase.storage;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
