// Stand-in for the Huawei HMF tasks library (com.huawei.hmf.tasks), which is not served here.
package com.huawei.hmf.tasks;

/**
 * Called on the main thread with the exception of a task that failed.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
