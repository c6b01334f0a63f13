// Stand-in for Firebase Storage (com.google.firebase.storage) UploadTask: a stand-in for a finished upload.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

/**
 * Holds an upload already finished when constructed, unlike Firebase, where the upload keeps
 * running asynchronously after the task is returned.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    UploadTask(TaskSnapshot snapshot, Exception exception) {
        super(snapshot, exception);
    }

    @Override
    public UploadTask addOnSuccessListener(com.google.android.gms.tasks.OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(com.google.android.gms.tasks.OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }
    }
}
