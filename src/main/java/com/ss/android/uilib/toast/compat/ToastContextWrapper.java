/*
 * Context wrapper that, through a chain of wrappers, hands out a window manager whose addView
 * catches and reports errors instead of throwing them. getApplicationContext returns a
 * ContextWrapperForToast, whose getSystemService returns a WindowManagerWrapper for the window
 * service. All other calls pass through to the real objects. The inner classes are non-static so
 * the window manager wrapper can reach the outer toast and callback fields.
 */
package com.ss.android.uilib.toast.compat;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.ss.android.utils.ExceptionReporter;

public final class ToastContextWrapper extends ContextWrapper {

    public Toast toast;
    public ToastCallback callback;

    public ToastContextWrapper(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // Builds a new wrapper around the real application context on every call, so no wrapper is
        // shared between calls.
        return new ContextWrapperForToast(getBaseContext().getApplicationContext());
    }

    public final class ContextWrapperForToast extends ContextWrapper {
        private ContextWrapperForToast(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            // Only the window service is wrapped; any other service name goes to the base context
            // unchanged.
            if (Context.WINDOW_SERVICE.equals(name)) {
                // A new WindowManagerWrapper is created per lookup, wrapping the application
                // context's own window manager.
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    public final class WindowManagerWrapper implements WindowManager {
        /**
         * Real window manager that receives every call; only addView adds error handling around
         * it.
         */
        public final WindowManager windowManager;

        private WindowManagerWrapper(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return windowManager.getCurrentImeTouchRegion();
        }

        @Override
        public void removeView(View view) {
            // Removal is forwarded without a catch, so its failures still propagate to the caller.
            windowManager.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            windowManager.removeViewImmediate(view);
        }

        // Failures while adding the toast window are reported instead of crashing.
        @Override
        public void addView(View view, ViewGroup.LayoutParams layoutParams) {
            try {
                windowManager.addView(view, layoutParams);
            } catch (WindowManager.BadTokenException badTokenWhenShow) {
                if (ToastContextWrapper.this.callback != null) {
                    ToastCallback callback = ToastContextWrapper.this.callback;
                    Toast toast = ToastContextWrapper.this.toast;
                }
                ExceptionReporter.report("WindowManagerWrapperForToast " + badTokenWhenShow.toString());
            } catch (Throwable throwable) {
                ExceptionReporter.report("WindowManagerWrapperForToast " + throwable.toString());
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
            windowManager.updateViewLayout(view, layoutParams);
        }
    }
}
