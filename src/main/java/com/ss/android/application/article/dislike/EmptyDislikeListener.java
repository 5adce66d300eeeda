/*
 * A no-op AdDislikeDialog: showing the dialog ignores every argument and never calls the callback.
 */
package com.ss.android.application.article.dislike;

import android.app.Activity;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;
import com.ss.android.application.article.dislike.ui.DislikeCallback;
import com.ss.android.application.services.AdDislikeDialog;

import java.util.List;

/**
 * Default implementation of AdDislikeDialog that does nothing.
 */
public class EmptyDislikeListener implements AdDislikeDialog {

    @Override
    public final void showDislikeDialog(Activity activity, List<AdDislikeAndReportReason> reason, String adId,
        DislikeCallback callback) {
        // do nothing
    }

    @Override
    public final boolean isReasonEnabled(int reasonId) {
        // Every reason id is reported as disabled.
        return false;
    }
}
