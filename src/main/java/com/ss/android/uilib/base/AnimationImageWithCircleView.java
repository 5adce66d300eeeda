/*
 * Shows one of two drawables depending on a selected flag and, when selection is turned on with
 * isLinkActive true, animates the switch. In that animation the unselected image shrinks, the
 * selected image grows with an overshoot, and a ring of ten dots spreads out and turns. The
 * constructor reads size caps and dot settings from attributes, and onMeasure and onLayout size
 * the view from the drawables' intrinsic sizes and fit both drawables, centered, into the padded
 * area. animateSelection writes the scale, dot and rotation fields from animator callbacks, and
 * onDraw reads them on each redraw. The view needs a nonzero laid-out size for a change to
 * animate; otherwise it switches at once.
 */
package com.ss.android.uilib.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import app.buzz.share.lite.R;

public class AnimationImageWithCircleView
        extends View {
    /**
     * Which drawable is current; within this class it is written only by setSelectedState and
     * animateSelection, and read by onDraw.
     */
    public boolean selected;
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    public Paint paint;

    /**
     * Starting dot radius in pixels; the dot animation shrinks each dot from this value to 0.
     */
    public int circleStart;
    /**
     * Final rotation of the dot ring in degrees; the ring turns from 0 to this value over the dot
     * animation.
     */
    public float circleEndRatio;
    /**
     * Fraction of the ring radius at which the dots start before moving outward to the full
     * radius.
     */
    public float sizeRatio;

    /**
     * Current dot radius, distance of each dot's outer edge from the center, and ring rotation in
     * degrees; the dot animator writes them and onDraw reads them.
     */
    public int circleRadius;
    public int circleOffset;
    public float rotation;

    /**
     * Tension 2 makes the output pass 1 before settling at 1, so the animated images briefly
     * overshoot their end scales.
     */
    public OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2);

    /**
     * Scale factors about the view center, used only in the non-initial selected drawing path;
     * animating is true only while the dot animator runs, and it gates drawing of the ring.
     */
    public float unselectedScale;
    public float selectedScale;
    public boolean animating;

    /**
     * When true, the next onDraw draws the current drawable unscaled and then clears the flag;
     * animateSelection sets it to the opposite of isLinkActive.
     */
    public boolean initialDraw = true;

    /**
     * Animator started by the last animated selection, kept so that the next selection can end it
     * first.
     */
    public Animator currentAnimator;

    /**
     * Optional caps in pixels on the drawable area; -1 means no cap.
     */
    public int maxWidth = -1;
    public int maxHeight = -1;

    public AnimationImageWithCircleView(Context ctx) {
        this(ctx, null);
    }

    public AnimationImageWithCircleView(Context ctx, AttributeSet att) {
        this(ctx, att, 0);
    }

    public AnimationImageWithCircleView(Context ctx, AttributeSet att, int def) {
        super(ctx, att, def);

        // Attributes are read by index: 4 and 3 give the width and height caps, 1 the starting dot
        // radius, 2 the final rotation, and 0 the start fraction.
        TypedArray typedArray = ctx.obtainStyledAttributes(att, R.styleable.AnimationImageWithCircleView, def, 0);
        if (typedArray != null) {
            maxWidth = typedArray.getDimensionPixelSize(4, -1);
            maxHeight = typedArray.getDimensionPixelSize(3, -1);
            circleStart = typedArray.getDimensionPixelSize(1, 0);
            circleEndRatio = typedArray.getFloat(2, 0);
            sizeRatio = typedArray.getFloat(0, 0);
            typedArray.recycle();
        }

        // Both scales start at 1 and rotation at 0; onDraw ignores them until initialDraw has been
        // cleared.
        unselectedScale = 1;
        selectedScale = 1;
        rotation = 0;

        // The dot color comes from a color resource and is not changed after construction.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ctx.getResources().getColor(R.color.oz));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both drawables are fitted on every layout, so switching between them needs no new
        // bounds.
        layoutDrawable(unselectedDrawable, getWidth(), getHeight());
        layoutDrawable(selectedDrawable, getWidth(), getHeight());
    }

    /**
     * Fits a drawable inside the padded area, capped by maxWidth and maxHeight, keeps its aspect
     * ratio when it has an intrinsic size, and centers it in the view. Example: a 100x60 view with
     * no padding and a 40x40 drawable gives a ratio of 1.67, which is above 1, so the width
     * shrinks to 60 and the bounds become 20,0,80,60.
     */
    private void layoutDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            int availableWidth = width - getPaddingLeft() - getPaddingRight();
            int availableHeight = height - getPaddingTop() - getPaddingBottom();

            // A cap applies only when it is no larger than the available space, so it can shrink
            // the box but never enlarge it past the padded area.
            if (maxWidth != -1 && maxWidth <= availableWidth) {
                availableWidth = maxWidth;
            }
            if (maxHeight != -1 && maxHeight <= availableHeight) {
                availableHeight = maxHeight;
            }

            // A drawable with no positive intrinsic size is stretched to the whole available box.
            if (drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
                float ratio = 1f * availableWidth / availableHeight;
                float intrinsicRatio = 1f * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

                // The side that is too long for the drawable's ratio is reduced; equal ratios
                // leave both sides unchanged.
                if (ratio > intrinsicRatio) {
                    availableWidth = (int) (availableHeight * intrinsicRatio);
                } else if (ratio < intrinsicRatio) {
                    availableHeight = (int) (availableWidth / intrinsicRatio);
                }

            }

            // Shifts bind looser than addition, so each coordinate is half of a sum or difference,
            // which centers the box on the view's center; padding limits the size but not the
            // position.
            drawable.setBounds(getWidth() - availableWidth >> 1, getHeight() - availableHeight >> 1, getWidth() + availableWidth >> 1, getHeight() + availableHeight >> 1);
        }
    }

    /**
     * AT_MOST gives the smaller of the wanted size and the limit, UNSPECIFIED gives the wanted
     * size, and EXACTLY gives the limit. Example: wanted 48 with AT_MOST 40 gives 40.
     */
    private int resolveDimension(int defaultSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (defaultSize >= specSize) {
                    result = specSize;
                } else {
                    result = defaultSize;
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * The wanted width is the wider intrinsic width of the two drawables plus horizontal padding;
     * a missing drawable counts as 0.
     */
    private int getMinWidth() {
        int left = 0;
        int right = 0;
        if (selectedDrawable != null) {
            left = selectedDrawable.getIntrinsicWidth();
        }

        if (unselectedDrawable != null) {
            right = unselectedDrawable.getIntrinsicWidth();
        }

        int w = left > right ? left : right;
        w += getPaddingLeft() + getPaddingRight();
        return w;
    }

    /**
     * Follows the same rule as getMinWidth, using intrinsic heights and vertical padding.
     */
    private int getMinHeight() {
        int left = 0;
        int right = 0;
        if (selectedDrawable != null) {
            left = selectedDrawable.getIntrinsicHeight();
        }

        if (unselectedDrawable != null) {
            right = unselectedDrawable.getIntrinsicHeight();
        }

        int h = left > right ? left : right;
        h += getPaddingTop() + getPaddingBottom();
        return h;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveDimension(getMinWidth(), widthMeasureSpec), resolveDimension(getMinHeight(), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The view center is the pivot for scaling and the origin of the dot ring.
        int cx = getWidth() >> 1;
        int cy = getHeight() >> 1;
        // The first draw after construction, or after a non-linked animateSelection, shows just
        // the current drawable at full size.
        if (initialDraw) {
            if (selected) {
                // the selected
                if (selectedDrawable != null) {
                    canvas.save();
                    selectedDrawable.setAlpha(255);
                    selectedDrawable.draw(canvas);
                    canvas.restore();
                }
            } else {
                // not selected
                if (unselectedDrawable != null) {
                    canvas.save();
                    unselectedDrawable.setAlpha(255);
                    unselectedDrawable.draw(canvas);
                    canvas.restore();
                }
            }

            initialDraw = false;
        } else {
            // The selected state draws the unselected image under the selected one, each scaled
            // about the center; after setSelectedState the unselected scale is 0, so only the
            // selected image shows.
            if (selected) {
                // scale the image
                if (unselectedDrawable != null) {
                    canvas.save();
                    canvas.scale(unselectedScale, unselectedScale, cx, cy);
                    unselectedDrawable.setAlpha(255);
                    unselectedDrawable.draw(canvas);
                    canvas.restore();
                }

                if (selectedDrawable != null) {
                    canvas.save();
                    canvas.scale(selectedScale, selectedScale, cx, cy);
                    selectedDrawable.setAlpha(255);
                    selectedDrawable.draw(canvas);
                    canvas.restore();
                }

                // The ring is drawn around the center: ten turns of 36 degrees make one full
                // circle, placing ten evenly spaced dots whose outer edges sit circleOffset from
                // the center, all turned together by rotation.
                if (animating) {
                    canvas.save();
                    canvas.translate(cx, cy);
                    canvas.rotate(rotation);
                    for (int i = 0; i < 10; i++) {
                        canvas.rotate(36);
                        canvas.drawCircle(circleOffset - circleRadius, 0, circleRadius, paint);
                    }
                    canvas.restore();
                }
            } else {
                // The unselected state draws the unselected image at full size, whatever the scale
                // fields hold.
                if (unselectedDrawable != null) {
                    canvas.save();
                    unselectedDrawable.setAlpha(255);
                    unselectedDrawable.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Loads each drawable from its resource only when that slot is still empty, so a later call
     * keeps the drawables already set; requestLayout then lets onMeasure and onLayout size and fit
     * them.
     */
    public final void setDrawableResources(int selectedRes, int unselectedRes, boolean animate) {
        if (unselectedDrawable == null) {
            unselectedDrawable = getContext().getResources().getDrawable(unselectedRes);
        }

        if (selectedDrawable == null) {
            selectedDrawable = getContext().getResources().getDrawable(selectedRes);
        }
        requestLayout();
    }

    /**
     * Replaces both drawables, null included, and requests a new measure and layout so that their
     * bounds are fitted again.
     */
    public final void setDrawables(Drawable selectedDrawable, Drawable unselectedDrawable, boolean animate) {
        this.unselectedDrawable = unselectedDrawable;
        this.selectedDrawable = selectedDrawable;

        requestLayout();
    }

    public Drawable getSelectedDrawable() {
        return selectedDrawable;
    }

    public Drawable getUnselectedDrawable() {
        return unselectedDrawable;
    }

    /**
     * Switches state without animation and moves the scales to their resting values.
     */
    public final void setSelectedState(boolean selected) {
        this.selected = selected;
        // Unselected scale 0 hides the lower image in the selected drawing path; no animator is
        // stopped here, so one that is still running keeps writing these fields.
        unselectedScale = 0;
        selectedScale = 1;
        invalidate();
    }

    /**
     * Changes the selection and returns how long the change takes in milliseconds: 0 when the
     * state already matches or the switch is immediate, and 500 when it animates. It animates only
     * when selecting, with isLinkActive true, and with a nonzero padded size.
     */
    public final int animateSelection(boolean selected, boolean isLinkActive){

        if (this.selected == selected) {
            return 0;
        }
        this.selected = selected;
        // A non-linked change makes the next draw take the plain path, so the new drawable appears
        // without scaling.
        this.initialDraw = !isLinkActive;

        if (currentAnimator != null) {
            // end() jumps the previous animation to its final values before new ones are set, so
            // two sets never write the fields together.
            currentAnimator.end();
            currentAnimator = null;
        }

        // minSize ends as the smaller of the padded width and height, or 0 before layout. Example:
        // 48 by 40 of padded content gives 40 and a ring radius of 20.
        int minSize = 0;

        if (getWidth() > 0) {
            minSize = getWidth() - getPaddingLeft() - getPaddingRight();
        }

        int maxSize = 0;

        if (getHeight() > 0) {
            maxSize = getHeight() - getPaddingTop() - getPaddingBottom();
        }

        if (minSize >= maxSize) {
            minSize = maxSize;
        }

        int radius = minSize >> 1;

        int duration = 0;

        if (selected && isLinkActive && radius > 0) {
            // Starting state: the unselected image at full size and the selected image hidden.
            unselectedScale = 1;
            selectedScale = 0;

            AnimatorSet animatorSet = new AnimatorSet();

            ValueAnimator unselectedAnimator = ValueAnimator.ofFloat(0f, 1f);
            unselectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (float) valueAnimator.getAnimatedValue();
                    // Shrinks the unselected image from 1 toward 0 over the first 100 ms; the
                    // overshoot carries the fraction past 1 on the way.
                    unselectedScale = 1 + 0f - 1 * fraction;
                    // Frame-synced invalidation is used where the platform offers it, from API 16
                    // up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        postInvalidateOnAnimation();
                    } else {
                        postInvalidate();
                    }
                }
            });

            Interpolator interpolator5 = overshootInterpolator;
            if (interpolator5 != null) {
                unselectedAnimator.setInterpolator(interpolator5);
            }
            unselectedAnimator.setStartDelay(0);
            unselectedAnimator.setDuration(100);

            ValueAnimator selectedAnimator = ValueAnimator.ofFloat(0f, 1f);
            selectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (float) valueAnimator.getAnimatedValue();
                    // Grows the selected image from 0 to 1 between 120 ms and 340 ms, briefly
                    // above 1 because of the overshoot.
                    selectedScale = 0f + 1 * fraction;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        postInvalidateOnAnimation();
                    } else {
                        postInvalidate();
                    }
                }
            });

            Interpolator interpolator = overshootInterpolator;
            if (interpolator != null) {
                selectedAnimator.setInterpolator(interpolator);
            }
            selectedAnimator.setStartDelay(120);
            selectedAnimator.setDuration(220);

            // Copied into finals so the listener uses the values from when the animation started.
            final int start = circleStart;
            final float endRatio = circleEndRatio;
            // Example: a ring radius of 20 and a sizeRatio of 0.5 make the dots start 10 px out.
            final int endRadius = (int) (radius * sizeRatio);

            ValueAnimator circleAnimator = ValueAnimator.ofFloat(0f, 1f);
            circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Set on every frame, so the ring is drawn from the first update until
                    // onAnimationEnd clears the flag.
                    animating = true;
                    float fraction = (float) valueAnimator.getAnimatedValue();
                    // Over 400 ms with deceleration, the dot radius shrinks from circleStart to 0,
                    // the rotation turns from 0 to circleEndRatio degrees, and the dots move
                    // outward from endRadius to radius. Example: circleStart 6 at fraction 0.5
                    // gives a radius of 3.
                    circleRadius = (int) (start + 0 * fraction - start * fraction);
                    rotation = 0f + endRatio * fraction - 0 * fraction;
                    circleOffset = (int) (endRadius + (radius - endRadius) * fraction);
                    invalidate();
                }
            });
            circleAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public final void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });

            Interpolator interpolator1 = new DecelerateInterpolator();
            circleAnimator.setInterpolator(interpolator1);
            circleAnimator.setStartDelay(0);
            circleAnimator.setDuration(400);

            // All three start together, and their start delays set the order.
            animatorSet.playTogether(unselectedAnimator, selectedAnimator, circleAnimator);

            // The reported length exceeds the latest end point, the 400 ms of the dot animator.
            duration= 500;
            currentAnimator = animatorSet;
            animatorSet.start();

        } else {
            // Deselecting, non-linked changes and an unmeasured view all switch without animation.
            setSelectedState(selected);
        }
        return duration;
    }
}
