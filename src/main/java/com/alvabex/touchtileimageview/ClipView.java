package com.alvabex.touchtileimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws its content through a clip rect, which the appear and disappear animations
 * move between the list item's visible part and the whole view. No clip: all is drawn.
 */
public abstract class ClipView extends View {
    private RectF clipRect;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ClipView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipRect == null) {
            drawContent(canvas);
            return;
        }
        canvas.save();
        canvas.clipRect(clipRect);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * From the part of maskRect that displayRect shows (view coordinates) to the whole view, or
     * back with reverse. The clip goes when an appear ends.
     */
    public Animator createClipAnimator(Rect maskRect, Rect displayRect, float previewImageAspectRatio, final boolean reverse) {
        final RectF item = new RectF(maskRect);
        if (!item.intersect(new RectF(displayRect))) {
            item.set(maskRect);
        }
        final RectF whole = new RectF(0, 0, getWidth(), getHeight());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (Float) valueAnimator.getAnimatedValue();
                RectF from = reverse ? whole : item;
                RectF to = reverse ? item : whole;
                clipRect = new RectF(from.left + (to.left - from.left) * fraction, from.top + (to.top - from.top) * fraction,
                        from.right + (to.right - from.right) * fraction, from.bottom + (to.bottom - from.bottom) * fraction);
                invalidate();
            }
        });
        if (!reverse) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    clipRect = null;
                    invalidate();
                }
            });
        }
        return animator;
    }
}
