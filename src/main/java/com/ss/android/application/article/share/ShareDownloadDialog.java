/*
 * Progress dialog for a video download, with a hint text. The constructor copies the builder's
 * hint, and onDismiss looks up the progress bar and hint view and sets the text. setProgressMax
 * and setProgress then drive the bar; both dereference progressBar, so onDismiss must run before
 * them. show and dismiss swallow the window errors Android raises when the host window is gone.
 */
package com.ss.android.application.article.share;

import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.application.article.share.base.ShareDialog;

public final class ShareDownloadDialog extends ShareDialog {

    public ProgressBar progressBar;

    public String hint;
    public TextView hintView;

    public ShareDownloadDialog(ShareDownloadDialogBuilder builder) {
        super(builder);
        hint = builder.hint;
    }

    /**
     * 设置进度最大值
     *
     * @param maxProgress 最大值
     */
    public final void setProgressMax(int maxProgress) {
        progressBar.setMax(maxProgress);
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前进度
     */
    public final void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ue;
    }

    @Override
    public final void initViews() {
        //No need.
    }

    @Override
    public final void dismiss() {
        // Dismissing a dialog whose window is no longer attached throws IllegalArgumentException,
        // which is ignored here.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException exception) {
        }
    }

    @Override
    public final void onDismiss() {
        progressBar = (ProgressBar) findViewById(R.id.share_video_download_progress);
        hintView = (TextView) findViewById(R.id.download_hint);
        // A hint never set on the builder is still null at this point.
        hintView.setText(hint);
    }

    /**
     * share builder use to build ShareDialog
     */
    public static final class ShareDownloadDialogBuilder extends ShareDialogBuilder<ShareDownloadDialogBuilder, ShareDownloadDialog> {
        public String hint;

        public final ShareDownloadDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        @Override
        public final ShareDownloadDialog build() {
            return create();
        }

        /**
         * build and create both return a new dialog made from this builder.
         */
        public final ShareDownloadDialog create() {
            return new ShareDownloadDialog(this);
        }
    }
}
