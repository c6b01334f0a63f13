/*
 * Reads and writes byte arrays in Firebase Cloud Storage and reports the outcome through callbacks
 * held in CloudStorage fields. A CloudStorage object takes the root reference of the default
 * bucket when it is built. Callers set successCallback, failureCallback and any extra result
 * values before calling download or upload. By default, downloads pass the bytes through
 * AdUtils.decodeBytes, and uploads always pass the data through AdUtils.encodeBytes before
 * sending. Both operations finish asynchronously in the task listeners.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class StorageHelper {

    public static class CloudStorage {
        /**
         * Extra values appended after the main item in each success box; they must be set before
         * an operation starts to be included.
         */
        AdUtils.Box<Object> successResult;
        AdUtils.ResultCallback successCallback;
        AdUtils.Box<Object> failureResult;
        AdUtils.ResultCallback failureCallback;
        StorageReference storageRef;

        public CloudStorage(){
            try {
                // If getting the instance throws, storageRef stays null and getStorageRef returns
                // null.
                storageRef = FirebaseStorage.getInstance().getReference();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public StorageReference getStorageRef(){
            return storageRef;
        }

        public void download(StorageReference ref) {
            download(ref, true);
        }

        public void download(StorageReference ref, boolean decode) {
            // A null reference returns without invoking either callback. Files larger than 1048576
            // bytes make getBytes fail, and that failure reaches the failure listener.
            if (ref == null) return;

            // at most 1 MB
            ref.getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    if (successCallback != null) {
                        // The box holds the byte array first and then any successResult entries.
                        // With no successCallback set, the downloaded bytes are dropped.
                        AdUtils.Box<Object> box = new AdUtils.Box<>();
                        if (decode) {
                            AdUtils.decodeBytes(bytes);
                        }
                        box.add(bytes);
                        if (successResult != null) {
                            box.addAll(successResult);
                        }
                        successCallback.onResult(box);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (failureCallback != null) {
                        AdUtils.Box<Object> box = new AdUtils.Box<>();
                        // The failure box holds the exception first, followed by any failureResult
                        // entries.
                        box.add(e);
                        if (failureResult != null) {
                            box.addAll(failureResult);
                        }
                        failureCallback.onResult(box);
                    }
                }
            });
        }

        public void upload(byte[] data,StorageReference ref){
            if (data!=null&&ref!=null){
                // encodeBytes receives the caller's array, and that same array object is uploaded
                // next, so what is sent is whatever the array holds after the call.
                AdUtils.encodeBytes(data);
                ref.putBytes(data)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d("ContentValues", e.getMessage());
                                if (failureCallback!=null){
                                    AdUtils.Box<Object> box = new AdUtils.Box<>();
                                    box.add(e);
                                    if (failureResult!=null){
                                        box.addAll(failureResult);
                                    }
                                    failureCallback.onResult(box);
                                }
                            }
                        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                if (successCallback!=null){
                                    // Success passes successResult itself rather than a new box,
                                    // so the upload snapshot never reaches the callback.
                                    successCallback.onResult(successResult);
                                }
                            }
                        });
            }
        }
    }
}
