/*
 * Draws a white circular frame, a background bitmap inset by a border, and a light band that
 * sweeps diagonally across the view. init reads the enabled flag, drawable and border width from
 * XML attributes, decodes the sweep bitmap, and creates the paints and the matrix. updateSize,
 * called from onSizeChanged, setBorderWidth and setBackgroundImg, derives every rectangle and the
 * rotated, scaled transform. An AnimatorSet moves shineOffset from left to right and invalidates
 * on each frame for onDraw. It then runs a 2000 ms animator that changes nothing visible, and
 * restarts itself while the view is enabled and animating. stopShining cancels the set on detach,
 * hide or disable.
 */
package com.ss.android.uilib.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.AnimatorUtils;
import com.ss.android.uilib.blur.ScreenUtils;

public class ShiningView extends View {
    /**
     * Taken only from a BitmapDrawable; while it is null, onDraw draws the circles alone.
     */
    public Bitmap sourceBitmap;
    public Drawable drawable;

    public Resources resources;

    /**
     * The sweep image, decoded at half resolution from resource a4a; while it is null, no bitmap
     * is drawn.
     */
    public Bitmap resizedBitmap;
    /**
     * Destination rectangle for the background bitmap, inset by borderWidth on every side.
     */
    public Rect srcRect;
    /**
     * Destination for the sweep bitmap: shineWidth wide and full height, moved horizontally to
     * shineOffset before each draw.
     */
    public Rect dstRect;
    public Paint shinePaint;

    /**
     * SCREEN brightens the background under the band instead of covering it.
     */
    public final PorterDuffXfermode screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
    public final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public Paint circlePaint;
    
    /**
     * Extra inset in pixels (1.5dp) of the inner circle, on top of borderWidth.
     */
    public int strokeWidth;
    public int viewWidth;
    public int viewHeight;

    public int innerWidth;
    public int innerHeight;

    public int shineWidth;
    public int shineHeight;
    /**
     * Horizontal band position before the matrix is applied; updateSize starts it at -viewWidth,
     * fully left of the view.
     */
    public float shineOffset = 0;

    public Matrix shineMatrix;
    public AnimatorSet shiningAnimator;

    public boolean animating = false;
    public boolean enabled = true;

    public int borderWidth = 0;
    
    //config shining animation
    public final int shineDurationMs = 1500;
    /**
     * Length in milliseconds of the pause-like animator that follows each sweep.
     */
    public final int fadeDurationMs = 2000;
    public final float shineWidthRatio = 0.3f;
    /**
     * The band is rotated by this many degrees about the view centre before the scale is applied.
     */
    public final float rotationDegrees = 27;
    /**
     * The animated offset is divided by this factor, so after the matrix scales the band back up,
     * its travel stays about -viewWidth to viewWidth.
     */
    public final float scaleFactor = 1.4f;

    public ShiningView(Context context) {
        super(context);
        init(context, null);
    }

    public ShiningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShiningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the looping set, so it stops invalidating a view that is no longer
        // attached.
        stopShining();
    }

    public final void stopShining() {
        if (shiningAnimator != null) {
            // The set is dropped, so the next getShiningAnimator builds a new one whose range uses
            // the current viewWidth.
            AnimatorUtils.cancelAnimatorSet(shiningAnimator);
            shiningAnimator = null;
        }
        animating = false;
    }

    private Bitmap getResizeBackGroundBitmap() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height; a decode exception yields null,
        // which init treats as having no sweep image.
        options.inSampleSize = 2;
        try {
            return BitmapFactory.decodeResource(getResources(), R.drawable.a4a, options);
        } catch (Exception e) {
            return null;
        }
    }

    public final void startShining() {
        if (!enabled) {
            return;
        }
        // Nothing starts before the view has a size; onSizeChanged calls this again once it does.
        // Any running set is stopped first, so only one loop runs.
        if (viewWidth > 0 && viewHeight > 0) {
            stopShining();
            animating = true;
            getShiningAnimator().start();
        }
    }

    private AnimatorSet getShiningAnimator() {
        if (shiningAnimator != null) {
            return shiningAnimator;
        }

        shiningAnimator = new AnimatorSet();

        // The range is fixed when the set is built. For a 200 px view the value runs from -200 to
        // 200 and is stored as -142.86 to 142.86 after dividing by 1.4.
        ValueAnimator leftToRightAnimator = ValueAnimator.ofInt(-viewWidth, viewWidth);
        leftToRightAnimator.setDuration(shineDurationMs);
        leftToRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                shineOffset = (int) valueAnimator.getAnimatedValue();
                shineOffset /= scaleFactor;
                ShiningView.this.invalidate();
            }
        });

        // Animates 0 to 1 over 2000 ms with no listener or target, so it only delays the next
        // loop.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        alphaAnimator.setDuration(fadeDurationMs);


        shiningAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // Restarts the whole set each time it ends, as long as both flags are still set.
                if (enabled && animating) {
                    shiningAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });

        // Sweep first, then the pause; one loop lasts 1500 + 2000 = 3500 ms.
        shiningAnimator.play(leftToRightAnimator).before(alphaAnimator);

        return shiningAnimator;
    }

    public void setBorderWidth(int borderWidth) {
        // Negative widths are clamped to 0; updateSize recomputes the rectangles, but only once
        // the view has a size.
        this.borderWidth = borderWidth < 0 ? 0 : borderWidth;
        updateSize(this.viewWidth, this.viewHeight);
        invalidate();
    }

    public void setShiningEnabled(boolean enabled) {
        // A repeated call with the same value is ignored, so it neither restarts nor stops a
        // running sweep.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;

        if (!this.enabled) {
            stopShining();
        } else {
            startShining();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Reads the visibility back, so only VISIBLE starts the sweep; INVISIBLE and GONE both
        // stop it.
        if (getVisibility() != View.VISIBLE) {
            stopShining();
        } else {
            startShining();
        }
    }

    public void setBackgroundImg(int resId) {
        // Only a BitmapDrawable replaces sourceBitmap; any other drawable keeps the previous
        // bitmap.
        drawable = resources.getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable)drawable).getBitmap();
        }
        updateSize(viewWidth, viewHeight);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewWidth > 0 && viewHeight > 0) {
            circlePaint.setColor(0xffffffff);
            // Outer white disc with a radius of half the width; the centre uses integer division.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, circlePaint);

            //reset the border if it does not fit
            if (viewWidth / 2 - borderWidth <= 0) {
                borderWidth = 0;
            }
            // The inner disc, smaller by borderWidth plus strokeWidth, uses the same white paint.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - borderWidth - strokeWidth, circlePaint);
        }

        if (sourceBitmap != null && resizedBitmap != null && !sourceBitmap.isRecycled()
                && !resizedBitmap.isRecycled() && srcRect != null && dstRect != null) {
            // Draw the background image.
            shinePaint.setXfermode(null);
            // A null source rectangle draws the whole bitmap scaled into srcRect, with default
            // blending.
            canvas.drawBitmap(sourceBitmap, null, srcRect, shinePaint);

            if (enabled) {
                //draw the shine on top
                shinePaint.setXfermode(screenXfermode);
                canvas.save();
                // save and restore confine the rotation and scale to the band; the band's offset
                // is set in unrotated space, and the matrix then maps it onto the view.
                canvas.concat(shineMatrix);
                dstRect.offsetTo((int) shineOffset, 0);
                canvas.drawBitmap(resizedBitmap, null, dstRect, shinePaint);
                canvas.restore();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each size change rebuilds the geometry and restarts the sweep with a new set whose range
        // matches the new width.
        updateSize(w, h);
        startShining();
    }

    private void updateSize(int w, int h) {
        // Zero or negative sizes are ignored, so a call before layout leaves everything unset.
        if (w <= 0 || h <= 0) { return; }
        this.viewWidth = w;
        this.viewHeight = h;

        // Example: a 100 px view with borderWidth 10 gives an 80 px inner area at 10,10. A border
        // of 50 or more would leave 0 or less, so the border is dropped.
        innerWidth = viewWidth - borderWidth * 2;
        if (innerWidth <= 0) {
            borderWidth = 0;
            innerWidth = viewWidth;
        }
        innerHeight = viewHeight - borderWidth * 2;
        if (innerHeight <= 0) {
            borderWidth = 0;
            innerWidth = viewWidth;
            innerHeight = viewHeight;
        }

        // The band is 30% of the view's width (60 px for a 200 px view) and always full height.
        shineWidth = (int)(viewWidth * this.shineWidthRatio);
        shineHeight = viewHeight;

        // Puts the band fully past the left edge until the animator moves it.
        shineOffset = -viewWidth;

        //rect for the background bitmap, inset by the border
        srcRect = new Rect(borderWidth, borderWidth, borderWidth + innerWidth, borderWidth + innerHeight);

        //rect for the shine bitmap
        dstRect = new Rect(0, 0, shineWidth, shineHeight);
        dstRect.offsetTo((int)shineOffset, 0);

        // calc shining drawable rotation and scale
        shineMatrix.setRotate(rotationDegrees, viewWidth / 2, viewHeight / 2);
        shineMatrix.postScale(scaleFactor, scaleFactor);
    }

    /**
     * init all need characters include all params, paints and bitmap.
     * @param context
     * @param attrs source is layout xml
     */
    public final void init(Context context, AttributeSet attrs) {
        resources = getResources();
        //get params result
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    app.buzz.share.lite.R.styleable.ShiningView);
            // Index 0 is the drawable, 1 the border width and 2 the enabled flag, which defaults
            // to true.
            enabled = ta.getBoolean(2, true);
            drawable = ta.getDrawable(0);
            borderWidth = ta.getDimensionPixelSize(1, 0);
            if (borderWidth < 0) {
                borderWidth = 0;
            }
            ta.recycle();
            if (drawable instanceof BitmapDrawable) {
                sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        resizedBitmap = getResizeBackGroundBitmap();
        // Without the sweep image, init stops here and leaves strokeWidth, both paints and
        // shineMatrix unset.
        if (resizedBitmap == null) {
            return;
        }
        
        //inset of the inner circle
        strokeWidth = (int)ScreenUtils.dpToPx(context, 1.5f);
        
        //main bitmap Paint
        shinePaint = new Paint();
        shinePaint.setAntiAlias(true);
        shinePaint.setDither(true);
        // Filtering smooths the bitmaps as they are scaled into their rectangles and rotated.
        shinePaint.setFilterBitmap(true);
        
        //circle Paint
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);

        shineMatrix = new Matrix();
        
    }
}
