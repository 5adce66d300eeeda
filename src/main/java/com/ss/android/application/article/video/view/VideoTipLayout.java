/*
 * A tip banner that inflates its layout into itself in every constructor. It pads and centers the
 * horizontal container and caches the icon and text views. bind then sets the background, icon and
 * text from resource ids in one call.
 */
package com.ss.android.application.article.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.buzz.share.lite.R;

import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.SSTextView;
import com.ss.android.uilib.blur.ScreenUtils;

public class VideoTipLayout extends LinearLayout {
    public LinearLayout container;

    public SSImageView icon;
    public SSTextView tipText;

    public VideoTipLayout(Context context) {
        super(context);
        initViews();
    }

    public VideoTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the root passed in, so container is this view
        // itself and the inflated children are added to it.
        container =
                (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.uh, this, true);
        // Padding is 16dp left and right and 8dp top and bottom, each converted to pixels.
        container.setPadding((int) ScreenUtils.dpToPx(getContext(), 16), (int) ScreenUtils.dpToPx(
                getContext(), 8), (int) ScreenUtils.dpToPx(getContext(), 16),
                (int) ScreenUtils.dpToPx(getContext(), 8));
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);

        icon = container.<SSImageView>findViewById(R.id.image_view);
        tipText = container.<SSTextView>findViewById(R.id.tip_view);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(int resId) {
        tipText.setText(resId);
    }

    /**
     * An int overload beside View.setBackground(Drawable), not an override; it applies a drawable
     * resource id to the container.
     */
    public void setBackground(int resId) {
        container.setBackgroundResource(resId);
    }

    /**
     * The icon and text views must exist in the inflated layout, since the setters call them
     * without null checks.
     */
    public final void bind(int background, int iconDrawable, int text) {
        setIcon(iconDrawable);
        setBackground(background);
        setText(text);
    }
}
