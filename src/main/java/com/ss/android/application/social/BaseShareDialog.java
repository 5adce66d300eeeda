/*
 * Abstract base for share dialogs. The constructor stores the title, text, description, layout and
 * event settings, and registers the dialog as its own dismiss listener, so every dismissal reaches
 * onDismiss and then the optional dismissCallback. showWithListener records a listener and then
 * shows the dialog. getActivity returns the hosting activity only when the dialog's context is
 * one.
 */
package com.ss.android.application.social;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.dialog.BaseDialog;

public abstract class BaseShareDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, LoginResultCallback {
    public static final String TAG = "s";
    public final boolean cancelable;
    public final int gravity;
    public DismissCallback dismissCallback;
    public EventParams eventParams;
    public String source;
    public final int themeRes;
    public final String title;
    public String text;
    public String description;
    public ShareDialogListener listener;

    public interface ShareDialogListener {
    }

    /**
     * Subclasses return a concrete dialog for the given activity, event parameters and source.
     */
    public abstract BaseShareDialog create(FragmentActivity activity, EventParams params, String source);

    public BaseShareDialog(Context context, EventParams eventParams, String source, String title, int theme, int themeRes, String description, int gravity, boolean cancelable, String text) {
        super(context, theme);
        this.eventParams = eventParams;
        // Registering itself here is what makes onDismiss run at all; setting another dismiss
        // listener later would bypass dismissCallback.
        setOnDismissListener(this);
        this.title = title;
        this.text = text;
        this.themeRes = themeRes;
        this.description = description;
        this.gravity = gravity;
        this.cancelable = cancelable;
        this.source = source;
    }

    public final Activity getActivity() {
        // Returns null for a non-activity context, such as an application context, so callers must
        // check before using the result.
        if (this.context instanceof Activity) {
            return (Activity) this.context;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void showWithListener(ShareDialogListener listener) {
        // The listener is stored before show(), so it is already set once showing begins.
        this.listener = listener;
        show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dismissCallback is optional; with none set, dismissal does nothing further.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View view) {

    }

    public interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }
}
