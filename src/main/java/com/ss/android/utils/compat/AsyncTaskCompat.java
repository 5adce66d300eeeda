/*
 * Starts an AsyncTask through an implementation picked at class load, swallowing any error the
 * start throws, such as starting a task that has already run.
 */
package com.ss.android.utils.compat;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public final class AsyncTaskCompat {
    public static AsyncTaskImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombAsyncTaskImpl();
        } else {
            impl = new AsyncTaskImpl();
        }

    }

    public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
        impl.execute(task, params);
    }

    @SuppressLint({"NewApi"})
    public static final class HoneycombAsyncTaskImpl extends com.ss.android.utils.compat.AsyncTaskCompat.AsyncTaskImpl {
        private HoneycombAsyncTaskImpl() {
        }

        @Override
        public final <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
            try {
                // Uses the thread pool executor, so from API 11 tasks started here run in parallel
                // instead of on AsyncTask's default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable e) {
            }

        }
    }

    public static class AsyncTaskImpl {
        private AsyncTaskImpl() {
        }

        public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
            try {
                // Plain execute is the only start method before API 11.
                task.execute(params);
            } catch (Throwable e) {
            }

        }
    }
}
