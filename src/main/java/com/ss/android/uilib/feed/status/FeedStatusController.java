/*
 * Drives a status area made of one container whose spinner, message, retry label, alternate view,
 * load-more and no-more labels and comment tip are shown or hidden together by each show method.
 * The state field records the last mode (1 hidden, 2 error, 3 more, 5 loading, 6 alternate, 8 no
 * more) and lets most methods skip repeated calls. Subclasses supply load, which both the retry
 * label and the load-more label invoke.
 */
package com.ss.android.uilib.feed.status;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.base.CircularProgressView;
import com.ss.android.uilib.blur.ScreenUtils;

public abstract class FeedStatusController {
    public View altView;
    public View container;
    public boolean isError;
    public CircularProgressView loadingView;
    public TextView messageView;
    public TextView moreView;
    public TextView noMoreView;
    public TextView retryView;
    /**
     * Starts at 0, which matches no mode, so the first call to any show method or to reset always
     * takes effect.
     */
    public int state;
    public final View writeCommentTip;

    public abstract void load();

    /**
     * The retry, more and comment-tip views get listeners at once, so their ids must exist in the
     * container or construction throws.
     */
    public FeedStatusController(View view) {
        this.container = view;
        this.loadingView = (CircularProgressView) this.container.findViewById(R.id.ss_loading);
        this.messageView = (TextView) this.container.findViewById(R.id.ss_text);
        this.retryView = (TextView) this.container.findViewById(R.id.ss_retry);
        this.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedStatusController.this.retry();
            }
        });
        this.altView = this.container.findViewById(R.id.ss_alt_view);
        this.moreView = (TextView) this.container.findViewById(R.id.ss_more);
        this.noMoreView = (TextView) this.container.findViewById(R.id.ss_no_more);
        this.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedStatusController.this.load();
            }
        });
        this.writeCommentTip = this.container.findViewById(R.id.write_comment_tip);
        // An empty listener still makes the tip clickable, so taps on it are consumed by the tip.
        this.writeCommentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Has no same-state guard and leaves messageView's visibility as the previous mode set it;
     * showMessage and showLoadingText reach it after setting the text.
     */
    private void showLoading() {
        this.state = 5;
        this.container.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.GONE);
        this.noMoreView.setVisibility(View.GONE);
        this.altView.setVisibility(View.VISIBLE);
        ScreenUtils.setViewVisibility(this.loadingView, View.VISIBLE);
        this.retryView.setVisibility(View.GONE);
        this.writeCommentTip.setVisibility(View.GONE);
        this.isError = false;
    }

    /**
     * Not guarded by state, so each call refreshes the message even when already in error mode;
     * this is the only place isError becomes true.
     */
    public final void showError(String message) {
        // TextUtils.isEmpty covers both null and empty text, and either one hides the message
        // view.
        ScreenUtils.setViewVisibility(this.messageView, TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        this.messageView.setText(message);
        this.state = 2;
        this.container.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.GONE);
        this.noMoreView.setVisibility(View.GONE);
        this.altView.setVisibility(View.VISIBLE);
        ScreenUtils.setViewVisibility(this.loadingView, View.GONE);
        this.retryView.setVisibility(View.VISIBLE);
        this.writeCommentTip.setVisibility(View.GONE);
        this.isError = true;
    }

    /**
     * Takes the same path as tapping the load-more label.
     */
    public final void retry() {
        load();
    }

    public final void reset() {
        // Already hidden, so there is nothing to change.
        if (this.state == 1) {
            return;
        }
        this.state = 1;
        ScreenUtils.setViewVisibility(this.messageView, View.GONE);
        this.container.setVisibility(View.GONE);
        this.moreView.setVisibility(View.GONE);
        this.noMoreView.setVisibility(View.GONE);
        this.altView.setVisibility(View.GONE);
        ScreenUtils.setViewVisibility(this.loadingView, View.GONE);
        this.retryView.setVisibility(View.GONE);
        this.writeCommentTip.setVisibility(View.GONE);
        this.isError = false;
    }

    /**
     * Shows the spinner like showLoading does, but always hides the message.
     */
    public final void showAltView() {
        if (this.state == 6) {
            return;
        }
        this.state = 6;
        this.container.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.GONE);
        this.noMoreView.setVisibility(View.GONE);
        this.altView.setVisibility(View.VISIBLE);
        ScreenUtils.setViewVisibility(this.loadingView, View.VISIBLE);
        this.retryView.setVisibility(View.GONE);
        this.writeCommentTip.setVisibility(View.GONE);
        ScreenUtils.setViewVisibility(this.messageView, View.GONE);
        this.isError = false;
    }

    /**
     * Leaves retryView and messageView as the prior mode left them; showNoMore does the same.
     */
    public final void showMore() {
        if (this.state == 3) {
            return;
        }
        this.state = 3;
        this.container.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.VISIBLE);
        this.noMoreView.setVisibility(View.GONE);
        this.altView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.writeCommentTip.setVisibility(View.GONE);
        this.isError = false;
    }

    public final void showNoMore() {
        if (this.state == 8) {
            return;
        }
        this.state = 8;
        this.container.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.GONE);
        this.noMoreView.setVisibility(View.VISIBLE);
        this.altView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.writeCommentTip.setVisibility(View.GONE);
        this.isError = false;
    }

    /**
     * Returns the message text even while the message view is hidden.
     */
    public final String getText() {
        return this.messageView.getText().toString();
    }

    public final void showMessage(int res) {
        this.messageView.setText(res);
        showLoading();
    }

    public final void showLoadingText(String text) {
        this.messageView.setText(text);
        showLoading();
    }
}
