/*
 * Wraps a platform Toast so that, on API 25 only, the toast's view gets a ToastContextWrapper as
 * its context, through which window-manager failures while showing are reported rather than
 * thrown. makeText and makeTextFromRes build the toast and patch its default view. setView patches
 * any custom view that replaces the default one. The other methods forward to the Toast.
 */
package com.ss.android.uilib.toast.compat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.ss.android.utils.ExceptionReporter;

import java.lang.reflect.Field;

public final class ToastCompat {

    public final Toast toast;

    public ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public final void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public final void setView(View view) {
        toast.setView(view);
        // The custom view replaces the already patched default view, so it needs its own wrapper,
        // built from its own context.
        patchViewContext(view, new ToastContextWrapper(view.getContext(), toast));
    }

    public static void patchViewContext(View view, Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            // only API 25
            try {
                // The view's private context field is replaced through reflection. If the field
                // cannot be found or set, the error is reported and the view keeps its original
                // context.
                Field mContextField = View.class.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                mContextField.set(view, context);
            } catch (Throwable ignored) {
                ExceptionReporter.report("omg this ROM disabled mContext hook of View");
            }
        }
    }

    public static ToastCompat makeTextFromRes(Context context, int resId, int duration) throws Resources.NotFoundException {
        // A missing resource id throws Resources.NotFoundException before any toast is created.
        CharSequence text = context.getResources().getText(resId);
        return makeText(context, text, duration);
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        patchViewContext(toast.getView(), new ToastContextWrapper(context, toast));
        return new ToastCompat(toast);
    }

    public final void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }
}
