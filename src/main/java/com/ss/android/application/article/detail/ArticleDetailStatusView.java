/*
 * Status view variant with an extra reminder text. It swaps in its own layout, and when retry is
 * shown it reveals that text along with the retry button while hiding the progress bar.
 */
package com.ss.android.application.article.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;

public class ArticleDetailStatusView extends DetailStatusView {
    public TextView mRemindText;

    public ArticleDetailStatusView(Context context) {
        this(context, null);
    }

    public ArticleDetailStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleDetailStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * DetailStatusView's constructor calls initViews, so this override runs inside super(...) and
     * the base layout is never inflated; retry clicks still go through the inherited onClick.
     */
    @Override
    public final void initViews() {
        View rootView = View.inflate(getContext(), R.layout.mg, this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mProgressBar = rootView.findViewById(R.id.progress_bar);
        mRemindText = rootView.findViewById(R.id.remind_text);
        mRetryButton = rootView.findViewById(R.id.retry);
        mRetryButton.setOnClickListener(this);
    }

    @Override
    public final void showRetry() {
        // The container is made visible first, because its children cannot be seen while this view
        // itself is hidden.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        ScreenUtils.setViewVisibility(mRemindText, View.VISIBLE);
        ScreenUtils.setViewVisibility(mRetryButton, View.VISIBLE);
        ScreenUtils.setViewVisibility(mProgressBar, View.GONE);
    }
}
