/*
 * Shows text toasts, or toasts with an icon above their text, from any thread. Each public show
 * method funnels into showCustom, which fixes the gravity to centred. showCustom calls
 * showOnMainThread, which moves the work onto the main looper. displayToast then builds a
 * ToastCompat and shows it. appContext is shared static state and must be assigned before the
 * first toast, since each toast and its view are built from it.
 */
package com.ss.android.uilib.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.toast.compat.ToastCompat;

public final class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread
     * whichever thread asked for them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context appContext = null;

    public static void showTextRes(int textResId, int duration) {
        showCustom(0, null, textResId, null, duration);
    }

    public static void showText(String text, int duration) {
        showCustom(0, null, 0, text, duration);
    }

    public static void showIconAndText(int drawId, int textResId, int duration) {
        showCustom(drawId, null, textResId, null, duration);
    }

    public static void showDrawable(Drawable drawable, int textResId, int duration) {
        showCustom(0, drawable, textResId, null, duration);
    }

    public static void showCustom(int drawId, Drawable drawable, int textResId, String text, int duration) {
        showOnMainThread(drawId, drawable, textResId, text, duration, Gravity.CENTER, 0, 0);
    }

    public static TextView createToastView(Context context) {
        TextView textView = new TextView(context);

        // Converts 10 dp to pixels for both the padding and the icon gap; at a density of 3 this
        // gives 30 px.
        int padding10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
                .getDisplayMetrics());
        textView.setPadding(padding10, padding10, padding10, padding10);
        textView.setCompoundDrawablePadding(padding10);

        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        textView.setBackgroundResource(R.drawable.gj);
        return textView;
    }

    // The horizontal offset is always shown as 0.
    public static void showOnMainThread(final int drawableId, final Drawable drawable, final int
            stringId, final String text, final int duration, final int gravity, final int x, final int y) {
        // On the main thread the toast is built and shown at once. From any other thread it is
        // posted, so the call returns before the toast exists.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayToast(drawableId, drawable, stringId, text, duration, gravity, 0, y);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    displayToast(drawableId, drawable, stringId, text, duration, gravity, 0, y);
                }
            });
        }
    }

    public static void displayToast(int drawableId, Drawable drawable, int stringId, String text, int duration,
                                     int gravity, int x, int y) {

        ToastCompat toast = null;
        // A drawable id counts only when positive. With neither an icon nor any text, nothing is
        // shown.
        if (drawableId <= 0 && drawable == null) {
            if (stringId <= 0 && text == null) {
                // do nothing.
            } else {
                // Text takes precedence over a resource id when both are given.
                if (text != null) {
                    toast = ToastCompat.makeText(appContext, text, duration);
                } else {
                    toast = ToastCompat.makeTextFromRes(appContext, stringId, duration);
                }
            }
        } else {
            TextView textView = createToastView(appContext);

            // A positive resource id wins over a Drawable; either one is placed above the text.
            if (drawableId > 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            // A null text with a zero id sets no text, leaving an icon-only toast.
            if (text != null || stringId == 0) {
                textView.setText(text);
            } else {
                textView.setText(stringId);
            }

            // use the text in the view, so pass "" here.
            toast = ToastCompat.makeText(appContext, "", duration);
            toast.setView(textView);
            toast.setDuration(duration);
        }
        if (toast != null) {
            toast.setGravity(gravity, x, y);
            toast.toast.show();
        }
    }
}
