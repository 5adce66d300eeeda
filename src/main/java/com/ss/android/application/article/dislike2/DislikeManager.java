/*
 * Shows ad dislike reasons in a ReasonDialog and keeps a weak reference to the latest dialog. A
 * new request first dismisses a dialog that is still showing, and the reference is dropped when a
 * dialog is dismissed.
 */
package com.ss.android.application.article.dislike2;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;
import com.ss.android.application.article.dislike.EmptyDislikeListener;
import com.ss.android.application.article.dislike.dialog.ReasonDialog;
import com.ss.android.application.article.dislike.ui.BaseDislikeDialog;
import com.ss.android.application.article.dislike.ui.DislikeCallback;
import com.ss.android.application.services.AdDislikeDialog;
import com.ss.android.utils.app.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Manage Dislike Dialog
 */

public final class DislikeManager implements AdDislikeDialog {
    public static final String TAG = EmptyDislikeListener.class.getSimpleName();

    public WeakReference<BaseDislikeDialog> dialogRef;

    @Override
    public boolean isReasonEnabled(int reason) {
        // Every reason is reported as enabled.
        return true;
    }

    private void onDialogDismissed(DialogInterface dialog) {
        if (dialogRef != null) {
            dialogRef.clear();
            dialogRef = null;
        }
    }

    @Override
    public final void showDislikeDialog(Activity ownerActivity, List<AdDislikeAndReportReason> dislikeList, String source, DislikeCallback callback) {
        // Only a dialog that is still reachable and showing is dismissed before the new one
        // replaces it.
        if (dialogRef != null && dialogRef.get() != null) {
            final BaseDislikeDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                AppUtils.dismissSafely(dialog);
            }
        }

        final BaseDislikeDialog dialog = new ReasonDialog(ownerActivity, dislikeList);
        dialog.callback = callback;

        // Set before showing; the base dialog stores it, and the forwarder installed in onCreate
        // calls it on dismiss.
        dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        dialog.showAnimated();

        // Weak, so the manager alone does not keep the dialog or its activity alive.
        dialogRef = new WeakReference<>(dialog);

    }


}
