// Stand-in for Firebase Storage (com.google.firebase.storage) StorageReference:
// a stand-in; putBytes keeps a copy of the bytes under this reference's path, getBytes gives them back
// (and fails when nothing was put there or when the data is larger than maxDownloadSizeBytes).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public UploadTask putBytes(byte[] bytes) {
        synchronized (storage.objects) {
            storage.objects.put(path, bytes.clone());
        }
        return new UploadTask(new UploadTask.TaskSnapshot(bytes.length), null);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] data;
        synchronized (storage.objects) {
            data = storage.objects.get(path);
        }
        if (data == null)
            return Task.forException(new StorageException("Object does not exist at location: " + path));
        if (data.length > maxDownloadSizeBytes)
            return Task.forException(new StorageException("the maximum allowed buffer size was exceeded: " + data.length + " > " + maxDownloadSizeBytes));
        return Task.forResult(data.clone());
    }
}
