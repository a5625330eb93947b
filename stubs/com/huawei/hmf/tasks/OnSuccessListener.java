// Stand-in for the Huawei HMF tasks library (com.huawei.hmf.tasks), which is not served here.
package com.huawei.hmf.tasks;

/**
 * Called on the main thread with the result of a task that finished successfully.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
