// Stand-in for Google Play services tasks (com.google.android.gms.tasks) OnFailureListener: a stand-in.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
