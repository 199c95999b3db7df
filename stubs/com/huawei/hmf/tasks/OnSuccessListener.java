/*
 * Stand-in for HMS Core ML Kit image segmentation (com.huawei.hms.mlsdk and com.huawei.hmf.tasks),
 * which no registry here serves: only the members the app calls.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
