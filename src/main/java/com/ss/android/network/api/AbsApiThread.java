/*
 * Base for background API tasks that carry a name, a priority and a cancel flag. start() hands the
 * task to NetworkThreads, either as a local-only runnable or as itself on the immediate or API
 * pool. compareTo orders tasks by priority. Static helpers read common fields from JSON responses.
 */
package com.ss.android.network.api;

import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class AbsApiThread implements Comparable<AbsApiThread>, Runnable {

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    public final String mName;
    public final Priority mPriority;
    public final AtomicBoolean mCanceled = new AtomicBoolean(false);

    /**
     * A light thread gets LOW priority, and any other gets NORMAL.
     */
    public AbsApiThread(String name, boolean lightThread) {
        this(name, lightThread ? Priority.LOW : Priority.NORMAL);
    }

    @Override
    public int compareTo(AbsApiThread another) {
        // Gives right.ordinal minus left.ordinal, so higher priorities sort first. For example,
        // this HIGH (2) against LOW (0) gives 0 - 2 = -2, so this comes first. A null priority
        // counts as NORMAL.
        Priority left = this.mPriority;
        Priority right = another.mPriority;

        return left == right ? 0 : (right != null ? right : Priority.NORMAL).ordinal() -
                (left != null ? left : Priority.NORMAL).ordinal();
    }

    public AbsApiThread(String name, Priority priority) {
        mPriority = priority;
        // An empty or null name falls back to the concrete subclass's simple name.
        mName = StringUtils.isEmpty(name) ? this.getClass().getSimpleName() : name;
    }

    public AbsApiThread() {
        this(null, Priority.NORMAL);
    }

    public AbsApiThread(String name) {
        this(name, Priority.NORMAL);
    }

    public AbsApiThread(boolean lightThread) {
        this(null, lightThread);
    }

    public AbsApiThread(Priority priority) {
        this(null, priority);
    }

    public void cancel() {
        // Only sets the flag. Nothing here stops a task that was already submitted, so work must
        // check isCanceled itself.
        mCanceled.compareAndSet(false, true);
    }

    public boolean isCanceled() {
        return mCanceled.get();
    }

    @Override
    public void run() {
    }

    public boolean run4Local() {
        return false;
    }

    public boolean needTryLocal() {
        return false;
    }

    public final void start() {
        // On the local path, only run4Local is submitted, and run() is not called by start.
        if (needTryLocal()) {
            NetworkThreads.submitApi(new Runnable() {
                @Override
                public void run() {
                    run4Local();
                }
            });
        } else {
            if (mPriority == Priority.IMMEDIATE) {
                NetworkThreads.submitImmediate(this);
            } else {
                NetworkThreads.submitApi(this);
            }
        }
    }

    public static boolean isApiSuccess(JSONObject json) {
        // Success if either "message" or "data" is the string "success".
        return (json != null)
                && ("success".equals(json.optString("message")) || "success".equals(json.optString("data")));
    }

    public static boolean isSessionExpired(JSONObject json) {
        return (json != null) && ("session_expired".equals(json.optString("message")));
    }

    public static boolean isDisconnectLastConnectError(JSONObject json) {
        if (null == json) {
            return false;
        }
        String error_message = json.optString("error_message");
        // optString gives an empty string for a missing key, so only a present message containing
        // the marker counts.
        if (error_message != null && error_message.contains("DisconnectLastConnectError")) {
            return true;
        }
        return false;
    }

    // json.optBoolean
    public static boolean optBoolean(
            JSONObject json, final String name, final boolean fallback) {
        if (null == json || json.isNull(name)) {
            return fallback;
        }
        // A positive number means true and 0 means false. Any other value falls through to the
        // library parse. For example, 2 gives true, while "true" makes optInt return -1 and then
        // optBoolean returns true.
        int value = json.optInt(name, -1);
        if (value > 0) {
            return true;
        }
        if (value == 0) {
            return false;
        }

        return json.optBoolean(name, fallback);
    }

    public static boolean getHasMore(JSONObject json, final boolean fallback) {
        return optBoolean(json, "has_more", fallback);
    }
}
