// Stand-in for Google Play services tasks (com.google.android.gms.tasks) Task: a stand-in for an already finished task.
// It holds either a result or an error; a listener added to it is called at once with the one it has.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    protected Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null)
            listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null)
            listener.onFailure(exception);
        return this;
    }
}
