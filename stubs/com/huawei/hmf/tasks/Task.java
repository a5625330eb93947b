// Stand-in for the Huawei HMF tasks library (com.huawei.hmf.tasks), which is not served here.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of work that finishes later. Listeners added before the work ends are called when it
 * ends; listeners added afterwards are called at once. Either way they run on the main thread.
 */
public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    /**
     * This stub offers only success and failure listeners; the library's Task also has isComplete,
     * isSuccessful, getResult, getException and addOnCompleteListener, none of which exist here.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (exception == null) {
            post(listener);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (exception != null) {
            post(listener);
        }
        return this;
    }

    void setResult(TResult value) {
        synchronized (this) {
            result = value;
            complete = true;
        }
        for (OnSuccessListener<TResult> listener : successListeners) {
            post(listener);
        }
        successListeners.clear();
        failureListeners.clear();
    }

    void setException(Exception e) {
        synchronized (this) {
            exception = e;
            complete = true;
        }
        for (OnFailureListener listener : failureListeners) {
            post(listener);
        }
        successListeners.clear();
        failureListeners.clear();
    }

    private void post(final OnSuccessListener<TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void post(final OnFailureListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(exception);
            }
        });
    }
}
