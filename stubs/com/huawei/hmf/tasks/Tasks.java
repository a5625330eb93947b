// Stand-in for the Huawei HMF tasks library (com.huawei.hmf.tasks), which is not served here.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread and hands its outcome to a Task.
 */
public final class Tasks {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Tasks() {
    }

    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable) {
        final Task<TResult> task = new Task<>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}
