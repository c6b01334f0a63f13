// Stand-in for Google Play services tasks (com.google.android.gms.tasks) OnSuccessListener: a stand-in.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
