/*
 * Dialog with two buttons, one for sharing a video and one for sharing a link. A click on either
 * button forwards to the dismiss listener when that listener implements ShareChooserListener, then
 * closes the dialog. The button fields are assigned in onDismiss and dereferenced in initViews, so
 * onDismiss must have run first.
 */
package com.ss.android.application.article.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.buzz.share.lite.R;

import com.ss.android.application.article.share.base.ShareDialog;

/**
 * 打开分享dialog时选择分享视频或者分享网页的类dialog
 */
public final class ShareChooserDialog extends ShareDialog {

    public View shareVideoButton;
    public View shareLinkButton;

    public ShareChooserDialog(ShareDialogBuilder builder) {
        super(builder);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sq;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initViews() {
        shareVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no dismiss listener the click does nothing, not even closing the dialog. A
                // listener of another type still closes the dialog, but gets no callback.
                if (dismissListener != null) {
                    if (dismissListener instanceof ShareChooserListener) {
                        ((ShareChooserListener) dismissListener).onVideoShare(false);
                    }
                    dismiss();
                }
            }
        });

        shareLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    if (dismissListener instanceof ShareChooserListener) {
                        ((ShareChooserListener) dismissListener).onLinkShare();
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public final void onDismiss() {
        // Looks up both buttons by id; initViews needs these fields to be non-null.
        shareVideoButton = (View) findViewById(R.id.share_video_bt);
        shareLinkButton = (View) findViewById(R.id.share_link_bt);
    }

    /**
     * chooser dialog builder
     */
    public static final class ShareChooserBuilder extends ShareDialogBuilder {
        @Override
        public final ShareDialog build() {
            return new ShareChooserDialog(this);
        }
    }

    /**
     * Callback for the two choices; the video button always passes false for showExternal.
     */
    public interface ShareChooserListener extends DismissListener {
        public void onVideoShare(boolean showExternal);

        public void onLinkShare();
    }
}
