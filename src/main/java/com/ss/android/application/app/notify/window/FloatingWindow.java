package com.ss.android.application.app.notify.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * The floating window a push message is shown in (NotifyPopupWindowActivity): a dialog whose
 * content is the popup view its container holds. Its callback hears when it is dismissed and
 * when it leaves the screen.
 */
public class FloatingWindow extends Dialog {
    public final Container container;
    public Callback callback;

    public interface Callback {
        void onWindowDismissed();

        void onWindowDetached();
    }

    public FloatingWindow(Activity activity) {
        super(activity);
        container = new Container(activity);
        setContentView(container);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onWindowDismissed();
                }
            }
        });
    }

    /**
     * A window for the activity, which is its callback when it is one. The compact style (2) sits
     * at the top of the screen, the others in the middle.
     */
    public static FloatingWindow create(Activity activity, int style) {
        FloatingWindow window = new FloatingWindow(activity);
        if (activity instanceof Callback) {
            window.callback = (Callback) activity;
        }
        Window frame = window.getWindow();
        if (frame != null) {
            frame.setGravity(style == 2 ? Gravity.TOP : Gravity.CENTER);
        }
        return window;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onWindowDetached();
        }
    }

    /** Holds the one popup view the window shows. */
    public static final class Container extends FrameLayout {
        public Container(Context context) {
            super(context);
        }

        public void setView(View view) {
            removeAllViews();
            addView(view);
        }
    }
}
