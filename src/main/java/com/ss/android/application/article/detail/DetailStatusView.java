/*
 * Status panel that shows a progress bar or a retry button and forwards retry clicks to a callback
 * it holds only weakly. The constructor calls initViews, which subclasses override to supply their
 * own layout; showRetry then switches from progress to retry.
 */
package com.ss.android.application.article.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;

import java.lang.ref.WeakReference;

public class DetailStatusView extends LinearLayout implements View.OnClickListener {
    public ProgressBar mProgressBar;
    public TextView mRetryButton;
    public WeakReference<StatusViewCallback> mRef;

    public DetailStatusView(Context context) {
        this(context, null);
    }

    public DetailStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because initViews runs from inside this constructor, a subclass override executes before
     * that subclass's own constructor body and field initializers.
     */
    public DetailStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public void initViews() {
        View rootView = View.inflate(getContext(), R.layout.ma, this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mProgressBar = rootView.findViewById(R.id.progressbar);
        mRetryButton = rootView.findViewById(R.id.retry);
        mRetryButton.setOnClickListener(this);
    }

    public void showRetry() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        ScreenUtils.setViewVisibility(mRetryButton, View.VISIBLE);
        ScreenUtils.setViewVisibility(mProgressBar, View.GONE);
    }

    /**
     * Only a WeakReference is kept, so the caller must hold the callback strongly elsewhere, or
     * retry clicks silently stop once it is collected.
     */
    public void setStatusViewCallback(StatusViewCallback ref) {
        mRef = new WeakReference<>(ref);
    }

    @Override
    public void onClick(View v) {
        StatusViewCallback callback = null;
        // Clicks are dropped when no callback was ever set or it has been collected; only the
        // retry view's id triggers onRetry.
        if (null != mRef) {
            callback = mRef.get();
        }
        if (null == callback) {
            return;
        }
        if (v.getId() == R.id.retry) {
            callback.onRetry();
        }
    }

    public interface StatusViewCallback {
        void onRetry();
    }
}
