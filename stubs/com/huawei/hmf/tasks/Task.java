/*
 * Stand-in for HMS Core ML Kit image segmentation (com.huawei.hms.mlsdk and com.huawei.hmf.tasks),
 * which no registry here serves: only the members the app calls. A task here is done when it
 * is handed out, so a listener added to it is called at once.
 */
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
