/*
 * Base for share dialogs created through a fluent builder: a subclass builder sets theme, context
 * and dismiss listener, then build() creates the dialog, whose constructor copies those values. On
 * creation the dialog sets the content view from getLayoutId, applies the cancelable flag to
 * outside touches, calls the subclass hook onDismiss and then initViews. dismiss() closes the
 * window first and notifies the listener afterwards, if one was set.
 */
package com.ss.android.application.article.share.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class ShareDialog<Y extends ShareDialog.ShareDialogBuilder> extends Dialog {
    public Context context;
    public DismissListener dismissListener;
    public boolean cancelable;

    public ShareDialog(Y shareDialogBuilder) {
        super(shareDialogBuilder.context, shareDialogBuilder.themeResId);
        this.context = shareDialogBuilder.context;
        this.cancelable = shareDialogBuilder.cancelable;
        this.dismissListener = shareDialogBuilder.dismissListener;
    }

    public abstract int getLayoutId();

    public abstract void onDismiss();

    public abstract void initViews();

    public interface DismissListener {
        void onDismiss();
    }

    @SuppressWarnings("unchecked")
    public abstract static class ShareDialogBuilder<T extends ShareDialogBuilder, V extends ShareDialog> {
        public int themeResId;
        public Context context;
        public boolean cancelable = true;
        public DismissListener dismissListener;

        public final T setTheme(int themeResId) {
            this.themeResId = themeResId;
            return (T) this;
        }

        public final T setContext(Context context) {
            this.context = context;
            return (T) this;
        }

        public final T setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return (T) this;
        }

        public abstract V build();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(cancelable);
        onDismiss();
        initViews();
    }
}
