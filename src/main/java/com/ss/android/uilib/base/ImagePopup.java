/*
 * Shows a small icon as a popup over an anchor view. The icon pops in with an overshooting scale,
 * then grows further while fading out, and the base class's listener closes the popup when that
 * sequence ends.
 */
package com.ss.android.uilib.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.buzz.share.lite.R;

import com.ss.android.iconfont.IconDrawableBuilder;

public final class ImagePopup extends AnchorPopup<ImageView> {

    /**
     * Tension 2.0 makes the zoom-in pass beyond full size before settling back to 1.
     */
    public OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.0f);
    public LinearInterpolator linearInterpolator = new LinearInterpolator();

    public ImagePopup(Context context) {
        super(context);
        // 12dp converted to pixels for the display density; this is only the starting size, since
        // playAnimation resizes the popup on every show.
        final int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        updateSize(size, size);
    }


    @Override
    public final ImageView createAnchorView(Context context) {
        // Called from the base constructor, before this class's interpolator fields are
        // initialised.
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(IconDrawableBuilder.fromResourceWithSize(context, R.style.n7, -1, -1));
        return iv;
    }

    @Override
    public final void playAnimation(final ImageView imageView, Animator.AnimatorListener dismissListener){
        // The popup becomes 1.5 times the icon's measured height, the same factor the zoom-out
        // scales to. Before the view has been measured the height is 0, and 50 pixels is used
        // instead.
        int targetHeight = (int) (imageView.getMeasuredHeight() * 1.5);
        if (targetHeight == 0) {
            targetHeight = 50;
        }
        // Both sides use the height, giving a square popup.
        updateSize(targetHeight, targetHeight);

        // zoom in animator
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animZoomIn = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX, scaleY);
        animZoomIn.setDuration(300);
        animZoomIn.setInterpolator(overshootInterpolator);

        // zoom out animator
        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

        ObjectAnimator animZoomOut = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX2, scaleY2, alpha);
        animZoomOut.setDuration(100);
        animZoomOut.setInterpolator(linearInterpolator);

        //final animator
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(dismissListener);
        // Zoom from 0 to 1 over 300 ms, then grow to 1.5 over 100 ms while alpha falls to 0; the
        // set's end fires dismissListener about 400 ms after start.
        animatorSet.play(animZoomOut).after(animZoomIn);
        animatorSet.start();

    }
}
