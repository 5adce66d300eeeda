/*
 * Wraps a handler's message dispatch: each message goes to an optional callback and then to the
 * original handler, and failures are reported or dropped instead of thrown. Before dispatch, some
 * message codes clear the framework's pending-finisher queue through QueuedWorkHelper. Anything
 * thrown by dispatch is matched against five known cases by class name and message text. A match
 * is dropped silently, and anything else goes to ExceptionReporter. For a non-null message
 * handleMessage returns true on every path, so the caller treats it as handled.
 */
package com.ss.android.application.app.core.util.hook.mainthread;

import android.os.Handler;
import android.os.Message;

import com.ss.android.framework.statistic.ExceptionReporter;

public final class HandlerHooks {

    /**
     * Handler callback that forwards messages to the original handler and swallows
     * a set of known framework exceptions instead of crashing.
     */
    public static final class SafeHandlerCallback implements Handler.Callback {
        /**
         * Runs only when the callback does not claim the message; may be null.
         */
        public Handler originalHandler;
        /**
         * Asked first; a true result ends dispatch before the original handler runs.
         */
        public Handler.Callback fallbackCallback;

        /**
         * The throwable is not examined: the check is true whenever the VActivityManager class can
         * be loaded, and then every failure is dropped.
         */
        private final boolean isVirtualAppError(Throwable th) {
            try {
                if (Class.forName("com.lody.virtual.client.local.VActivityManager") != null) {
                    return true;
                }
            } catch (Throwable th2) {
            }
            return false;
        }

        /**
         * A null message text throws inside the try and yields false, so only throwables with a
         * message can match.
         */
        private final boolean isRemoteServiceError(Throwable th) {
            try {
                if ("android.app.RemoteServiceException".equals(th.getClass().getName())
                        && th.getMessage().trim().startsWith("Bad notification")) {
                    return true;
                }
            } catch (Throwable th2) {
            }
            return false;
        }

        private final boolean isSecurityKillError(Throwable th) {
            try {
                // Compares the exact class name, so a subclass of SecurityException never matches.
                if ("java.lang.SecurityException".equals(th.getClass().getName())
                        && th.getMessage().trim().indexOf("cannot kill pkg:") != -1) {
                    return true;
                }
            } catch (Throwable th2) {
            }
            return false;
        }

        private final boolean isResourcesNpe(Throwable th) {
            try {
                // The text may appear anywhere in the trimmed message, unlike the prefix test for
                // notifications.
                if ("java.lang.NullPointerException".equals(th.getClass().getName())
                        && th.getMessage().trim().contains("android.content.res.Resources.getAssets()")) {
                    return true;
                }
            } catch (Throwable th2) {
            }
            return false;
        }

        private final boolean isUnknownServiceStartError(Throwable th) {
            try {
                if ("java.lang.IllegalArgumentException".equals(th.getClass().getName())
                        && th.getMessage().trim().contains("Unknown service start result")) {
                    return true;
                }
            } catch (Throwable th2) {
            }
            return false;
        }

        @Override
        public final boolean handleMessage(Message message) {
            // A null message skips the queue clearing and goes to the callback alone; with no
            // callback it reports not handled.
            if (message == null) {
                Handler.Callback callback = this.fallbackCallback;
                if (callback != null) {
                    return callback.handleMessage(message);
                }
                return false;
            }
            // Drop pending QueuedWork finishers for these ActivityThread messages
            try {
                // For example, what 104 clears under the STOP_ACTIVITY label; the label is only
                // passed on, and clearPendingWork ignores it.
                switch (message.what) {
                    case 103:
                    case 104:
                        QueuedWorkHelper.clearPendingWork("STOP_ACTIVITY");
                        break;
                    case 115:
                        QueuedWorkHelper.clearPendingWork("SERVICE_ARGS");
                        break;
                    case 116:
                        QueuedWorkHelper.clearPendingWork("STOP_SERVICE");
                        break;
                    case 137:
                        QueuedWorkHelper.clearPendingWork("SLEEPING");
                        break;
                    default:
                        break;
                }
            } catch (Throwable th) {
                // A failure while clearing is reported, but dispatch still goes on below.
                ExceptionReporter.reportException(new RuntimeException("Fail Handle Msg: " + message.toString(), th));
            }
            try {
                if (this.fallbackCallback != null ? this.fallbackCallback.handleMessage(message) : false) {
                    return true;
                }
                if (this.originalHandler != null) {
                    this.originalHandler.handleMessage(message);
                }
                // True is returned even when originalHandler is null, so the message still counts
                // as handled.
                return true;
            } catch (Throwable th) {
                // The checks run in order, and the first match returns true without reporting
                // anything.
                if (isVirtualAppError(th)) {
                    return true;
                }
                if (isRemoteServiceError(th)) {
                    return true;
                }
                if (isSecurityKillError(th)) {
                    return true;
                }
                if (isResourcesNpe(th)) {
                    return true;
                }
                if (isUnknownServiceStartError(th)) {
                    return true;
                }
                // The throwable is wrapped together with the message text, reported, and then
                // swallowed by returning true.
                ExceptionReporter.reportException(new RuntimeException("Fail Handle Msg: " + message.toString(), th));
                return true;
            }
        }

        /**
         * Either argument may be null; handleMessage checks both before using them.
         */
        public SafeHandlerCallback(Handler handler, Handler.Callback callback) {
            this.originalHandler = handler;
            this.fallbackCallback = callback;
        }
    }
}
