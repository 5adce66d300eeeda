/*
 * An abstract zoomable image view that shows a picture as preview drawables plus a tile layer
 * built from decoders made by pictureRegionDecoderFactory, and animates it in from and out to a
 * list-item rectangle. setImageAspectRatio fixes an image rect 2000 units high. Once the view has
 * a size, updateBaseMatrix asks the ImageConfiguration for the base matrix, which seeds
 * currentDisplayMatrix and the zoom limits and runs any queued appear animation. setImageFile
 * reads the EXIF rotation and builds decoders on the shared EXECUTOR, then posts the result to the
 * main thread, where it is kept only if imageRect is still the same instance. drawContent
 * concatenates currentDisplayMatrix, draws the placeholder and preview entries, then maps the view
 * back into source coordinates to choose a sample size and tile range.
 */
package com.alvabex.touchtileimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Property;

import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alvabex.touchtileimageview.config.AnimationConfig;
import com.alvabex.touchtileimageview.config.FitMatrixStrategy;
import com.alvabex.touchtileimageview.config.ImageConfiguration;
import com.alvabex.touchtileimageview.scaletype.ListItemScaleType;
import com.alvabex.touchtileimageview.drawable.DrawableWrapper;
import com.alvabex.touchtileimageview.drawable.RectDrawable;
import com.alvabex.touchtileimageview.drawable.TileCache;
import com.alvabex.touchtileimageview.drawable.TileDrawable;
import com.alvabex.touchtileimageview.drawable.TileKey;
import com.alvabex.touchtileimageview.drawable.DecodedBitmapInfo;
import com.alvabex.touchtileimageview.drawable.RegionDecoderFactory;
import com.alvabex.touchtileimageview.utils.MatrixEvaluator;
import com.alvabex.touchtileimageview.utils.MatrixScale;
import com.alvabex.touchtileimageview.utils.PathFunction;
import com.alvabex.touchtileimageview.utils.PathAnimationHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply the two alpha animators. The rest is meant for the main thread: many public
 * mutators call checkMainThread and throw an AndroidRuntimeException from any other thread.
 */
public abstract class TouchBaseImageView extends ClipView {
    /**
     * Receives onAnimationProgress with the 0..1 value of the appear animation. It may be null,
     * and every update checks for that before calling it.
     */
    public TouchImageCallback callback;
    /**
     * Holds the preview entries sorted by matrix scale, the optional tile entry, the placeholder,
     * and the flags that applyDecodedTiles copies into each new tile drawable. The field is final,
     * so resets clear this object rather than replace it.
     */
    public final TileState tileState = new TileState();
    /**
     * Non-null only while an appear or disappear animation runs. Each end listener sets it back to
     * null, and isIdle throws if a stored set is found not running.
     */
    public AnimatorSet appearOrDisappearAnimator;
    public ImageRotateDegrees rotateDegrees = ImageRotateDegrees.ROTATE_NORMAL;
    /**
     * The fit matrix from the configuration for the current rotation. updateBaseMatrix rewrites
     * it, and getBaseRectMatrix hands out copies only.
     */
    public Matrix baseRectMatrix = new Matrix();
    /**
     * The matrix drawContent concatenates. setImageMatrix usually replaces it, though
     * setImageRotateDegrees adjusts it in place with postTranslate.
     */
    public Matrix currentDisplayMatrix = new Matrix();
    /**
     * Zoom limits as matrix scales of the image rect in the view, recomputed by updateScaleValues,
     * which keeps maxScale at least minScale.
     */
    public float maxScale = 1.0f;
    public float minScale = 1.0f;
    public TimeInterpolator interpolator = new FastOutSlowInInterpolator();
    public boolean multiThreadDecodeEnabled = false;
    /**
     * Caller hints relative to the preview drawables. Any value of zero or below counts as unset,
     * and both start at -1.
     */
    public float suggestMaxScale = -1.0f;
    public float suggestMinScale = -1.0f;
    /**
     * The image coordinate space, 2000 units high. It is null until setImageAspectRatio runs, and
     * its object identity tells an in-flight decode whether it still applies.
     */
    public RectF imageRect;
    public RegionDecoderFactory pictureRegionDecoderFactory = RegionDecoderFactory.DEFAULT;
    public boolean debug;
    public ImageConfiguration configuration = new FitMatrixStrategy();
    /**
     * Actions from runWhenIdle, run in order when an appear animation ends.
     */
    public final List<Runnable> pendingActions = new ArrayList<>();
    /**
     * The single appear animation built by scheduleAppear. It waits here until the base matrix
     * exists and clears itself when it runs.
     */
    public Runnable pendingRunnable;
    /**
     * The holder the running transform animator writes into. It is replaced by each
     * createTransformAnimator call and cleared when that animator ends.
     */
    public MatrixHolder animTarget;
    /**
     * Checked by isIdle and ended by cancelAnimations, alongside the appear/disappear set.
     */
    public Animator ratioSwitchAnimator;
    /**
     * An optional sub-area of the view, in view coordinates. When set, drawContent requests tiles
     * only for its intersection with the view.
     */
    public RectF viewVisibleRect = null;
    /**
     * Read only when a new TileDrawable is built in applyDecodedTiles, so a change affects the
     * next image, not the current one.
     */
    public Bitmap.Config preferredBitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Names worker threads with a counter starting at 1, shared by every thread the executor
     * creates.
     */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadIndex = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "TouchTileImageViewExecutor #" + this.threadIndex.getAndIncrement());
        }
    };

    public static final ExecutorService EXECUTOR;

    static {
        // Six threads at most with an unbounded queue, so extra work waits rather than being
        // rejected. allowCoreThreadTimeOut lets all six exit after 30 idle seconds. The pool is
        // static, so every view and every TileDrawable built here share it.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(6, 6, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), THREAD_FACTORY);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        EXECUTOR = threadPoolExecutor;
    }

    public abstract Animator getAlphaToOpacityAnimator();

    /**
     * May return null. The disappear paths then run without a subclass fade and handle both cases.
     */
    public abstract Animator getAlphaToFullTransparentAnimator();

    /**
     * Forwards shouldScale as the round-mask flag with a mask radius of 0, no insets, an aspect
     * ratio of 0 and no AnimationConfig, so the default 200 ms timing applies.
     */
    public void animateAppear(Rect previewRect, Rect displayRect, boolean shouldScale, ListItemScaleType listItemScaleType) {
        scheduleAppear(previewRect, null, displayRect, shouldScale, 0, 0.0f, listItemScaleType, null);
    }

    /**
     * Same forwarding as animateAppear. The runnable runs once the exit animation ends, or at once
     * if the view is detached.
     */
    public void animateDisappear(Rect previewRect, Rect displayRect, boolean shouldScale, ListItemScaleType listItemScaleType, Runnable runnable) {
        animateDisappearWithCallback(previewRect, null, displayRect, shouldScale, 0, 0.0f, listItemScaleType, null, runnable);
    }

    /**
     * Runs the action now if no appear/disappear or ratio switch animation is active,
     * otherwise queues it until the appear animation ends.
     */
    public void runWhenIdle(Runnable runnable) {
        // isIdle throws rather than returning false when a stored animator has stopped without
        // clearing its field.
        if (isIdle()) {
            runnable.run();
            return;
        }
        this.pendingActions.add(runnable);
    }

    /**
     * Relies on every end listener nulling its field. A non-null but stopped animator means that
     * rule was broken, so it throws IllegalStateException instead of answering.
     */
    public final boolean isIdle() {
        AnimatorSet animatorSet = this.appearOrDisappearAnimator;
        if (animatorSet != null && !animatorSet.isRunning()) {
            throw new IllegalStateException("mAppearOrDisAppearAnimator is not null but not running");
        }
        Animator animator = this.ratioSwitchAnimator;
        if (animator != null && !animator.isRunning()) {
            throw new IllegalStateException("mImageRatioSwitchAnimator is not null but not running");
        }
        return this.appearOrDisappearAnimator == null && this.ratioSwitchAnimator == null;
    }

    /**
     * The call is ignored outright while an appear or disappear set is running, and its runnable
     * is then never run. On a detached view the runnable runs synchronously with no animation.
     */
    public void animateDisappearWithCallback(Rect rect, int[] maskInsetPixel, Rect displayRect, boolean hasRoundMask, int maskRadius, float previewImageAspectRatio, ListItemScaleType listItemScaleType, AnimationConfig animationConfig, Runnable runnable) {
        AnimatorSet animatorSet = this.appearOrDisappearAnimator;
        if (animatorSet == null || !animatorSet.isRunning()) {
            if (!ViewCompat.isAttachedToWindow(this)) {
                runnable.run();
                return;
            }
            // An empty hook, called here before the exit animation is built.
            onAppearStart();
            boolean rectInvalid = rect == null || rect.isEmpty();
            boolean displayRectInvalid = displayRect == null || displayRect.isEmpty();
            // Any missing geometry, or no scale type, drops to a plain 200 ms fade, because the
            // list-item target matrix cannot be computed.
            if (this.imageRect == null || rectInvalid || displayRectInvalid || listItemScaleType == null) {
                // A fade of view alpha from 1 to 0. The runnable hangs on this inner animator,
                // while the outer set's listener only clears the field.
                ValueAnimator animator = getDefaultDisappearFallbackAnimator();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator endedAnimator) {
                        super.onAnimationEnd(endedAnimator);
                        runnable.run();
                    }
                });
                this.appearOrDisappearAnimator = new AnimatorSet();
                this.appearOrDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator endedAnimator) {
                        super.onAnimationEnd(endedAnimator);
                        TouchBaseImageView.this.appearOrDisappearAnimator = null;
                    }
                });
                Animator alphaToFullTransparentAnimator = getAlphaToFullTransparentAnimator();
                if (alphaToFullTransparentAnimator != null) {
                    this.appearOrDisappearAnimator.playTogether(animator, alphaToFullTransparentAnimator);
                } else {
                    this.appearOrDisappearAnimator.play(animator);
                }
                // The set's interpolator and 200 ms duration apply to its children, so the
                // fallback fade and the subclass fade run in step.
                this.appearOrDisappearAnimator.setInterpolator(getInterpolator());
                this.appearOrDisappearAnimator.setDuration(200L);
                this.appearOrDisappearAnimator.start();
                return;
            }
            int[] location = new int[2];
            getLocationOnScreen(location);
            // offset changes the caller's Rect objects in place, from screen to view coordinates.
            // With the view at screen (0, 100), a rect whose top is 300 becomes 200.
            rect.offset(-location[0], -location[1]);
            displayRect.offset(-location[0], -location[1]);
            // The target maps the image rect onto the list-item rect. The transform runs from a
            // copy of the current display matrix, so the exit starts from whatever zoom the user
            // left.
            Matrix matrix = listItemScaleType.computeMatrix(this.imageRect, rect);
            Animator transformAnimator = createTransformAnimator(new Matrix(this.currentDisplayMatrix), new Matrix(matrix), animationConfig);
            // Insets are read as left, top, right, bottom and shrink the clip target. A length
            // other than 4 throws IllegalArgumentException. With insets {4, 4, 4, 4}, a 100×100
            // rect becomes 92×92.
            Rect maskRect = new Rect(rect);
            if (maskInsetPixel != null) {
                if (maskInsetPixel.length != 4) {
                    throw new IllegalArgumentException("maskInsetPixel length must equal 4");
                }
                maskRect.left += maskInsetPixel[0];
                maskRect.top += maskInsetPixel[1];
                maskRect.right -= maskInsetPixel[2];
                maskRect.bottom -= maskInsetPixel[3];
            }
            Animator clipAnimator = createClipAnimator(maskRect, displayRect, previewImageAspectRatio, true);
            Animator roundMaskAnimator = null;
            if (hasRoundMask) {
                // The round mask aims at the list rect shrunk by maskRadius on every side.
                // createMaskAnimator measures that inset against the image mapped by the target
                // matrix.
                Rect insetRect = new Rect(rect);
                insetRect.inset(maskRadius, maskRadius);
                roundMaskAnimator = createMaskAnimator(matrix, insetRect, true);
            }
            AnimatorSet maskAnimatorSet = new AnimatorSet();
            boolean delayClip = false;
            if (roundMaskAnimator == null) {
                maskAnimatorSet.playTogether(clipAnimator);
            } else {
                RectF currentDisplayRect = getCurrentDisplayRect();
                // If the displayed image sits fully inside the view, clip and mask run together.
                // Otherwise the clip is delayed, so the mask shrinks the overflowing image first.
                if (currentDisplayRect.left >= 0.0f && currentDisplayRect.top >= 0.0f && currentDisplayRect.right <= getWidth() && currentDisplayRect.bottom <= getHeight()) {
                    maskAnimatorSet.playTogether(clipAnimator, roundMaskAnimator);
                } else {
                    maskAnimatorSet.playTogether(roundMaskAnimator, clipAnimator);
                    delayClip = true;
                }
            }
            // With a config, the mask group takes its own duration and interpolator. Without one,
            // it inherits from the outer set.
            if (animationConfig != null) {
                maskAnimatorSet.setDuration(animationConfig.maskDuration);
                maskAnimatorSet.setInterpolator(animationConfig.maskInterpolator);
            }
            Animator alphaToFullTransparentAnimator2 = getAlphaToFullTransparentAnimator();
            if (animationConfig != null && alphaToFullTransparentAnimator2 != null) {
                alphaToFullTransparentAnimator2.setDuration(animationConfig.alphaDuration);
                alphaToFullTransparentAnimator2.setInterpolator(animationConfig.alphaInterpolator);
            }
            // Sets the tile drawable's paused flag before the exit starts.
            if (this.tileState.tileEntry != null) {
                this.tileState.tileEntry.wrapper.drawable.paused = true;
            }
            this.appearOrDisappearAnimator = new AnimatorSet();
            if (alphaToFullTransparentAnimator2 != null) {
                this.appearOrDisappearAnimator.playTogether(transformAnimator, maskAnimatorSet, alphaToFullTransparentAnimator2);
            } else {
                this.appearOrDisappearAnimator.playTogether(transformAnimator, maskAnimatorSet);
            }
            this.appearOrDisappearAnimator.setInterpolator(getInterpolator());
            // Only without a config does the outer set force 200 ms on all its children. With a
            // config, each child keeps the duration set above.
            if (animationConfig == null) {
                this.appearOrDisappearAnimator.setDuration(200L);
            }
            if (delayClip) {
                // the image overflows the view: shrink with the round mask first, clip in the second half
                long max = Math.max(Math.max(maskAnimatorSet.getDuration(), roundMaskAnimator.getDuration()), this.appearOrDisappearAnimator.getDuration()) / 2;
                // Half the longest of the three durations serves as both the clip's delay and its
                // length, so the clip fills the second half. If the longest is 400 ms, the clip
                // waits 200 ms and runs for 200 ms.
                clipAnimator.setStartDelay(max);
                clipAnimator.setDuration(max);
            }
            // Clears the field before running the runnable, so the callback sees an idle view and
            // may start another animation.
            this.appearOrDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator endedAnimator) {
                    super.onAnimationEnd(endedAnimator);
                    TouchBaseImageView.this.appearOrDisappearAnimator = null;
                    runnable.run();
                }
            });
            this.appearOrDisappearAnimator.start();
        }
    }

    /**
     * Builds the appear animation as pendingRunnable. It runs at once if the base matrix already
     * exists; otherwise updateBaseMatrix runs it once the view has a size and an image rect. A
     * later call replaces an earlier one that has not run.
     */
    public void scheduleAppear(Rect previewRect, int[] maskInsetPixel, Rect displayRect, boolean hasRoundMask, int maskRadius, float previewImageAspectRatio, ListItemScaleType listItemScaleType, AnimationConfig animationConfig) {
        boolean previewRectInvalid = previewRect == null || previewRect.isEmpty();
        boolean displayRectInvalid = displayRect == null || displayRect.isEmpty();
        // Needs both rects non-empty and a scale type; otherwise a 200 ms fade-in is used.
        if (!previewRectInvalid && !displayRectInvalid && listItemScaleType != null) {
            this.pendingRunnable = new Runnable() {
                @Override
                public final void run() {
                    TouchBaseImageView.this.pendingRunnable = null;
                    int[] location = new int[2];
                    TouchBaseImageView.this.getLocationOnScreen(location);
                    // Offsets are applied when the runnable runs, not when it is scheduled, using
                    // the view's screen position at that moment. The caller's rects are changed in
                    // place.
                    previewRect.offset(-location[0], -location[1]);
                    displayRect.offset(-location[0], -location[1]);
                    // Reads imageRect at run time. Because the runnable only runs after
                    // updateBaseMatrix succeeded, or when imageRect is non-null, the image rect
                    // exists here.
                    Matrix matrix = listItemScaleType.computeMatrix(TouchBaseImageView.this.imageRect, previewRect);
                    // Runs in the reverse direction to the exit: from the list-item matrix to the
                    // current display matrix set by updateBaseMatrix.
                    Animator createTransformAnimator = TouchBaseImageView.this.createTransformAnimator(new Matrix(matrix), new Matrix(TouchBaseImageView.this.currentDisplayMatrix), animationConfig);
                    // Reports 0..1 progress to the callback. With a config it uses the alpha
                    // timing, though it does not change alpha itself.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (TouchBaseImageView.this.callback != null) {
                                TouchBaseImageView.this.callback.onAnimationProgress((Float) valueAnimator.getAnimatedValue());
                            }
                        }
                    });
                    if (animationConfig != null) {
                        ofFloat.setDuration(animationConfig.alphaDuration);
                        ofFloat.setInterpolator(animationConfig.alphaInterpolator);
                    }
                    List<Animator> arrayList = new ArrayList<>();
                    Rect maskRect = new Rect(previewRect);
                    if (maskInsetPixel != null) {
                        if (maskInsetPixel.length != 4) {
                            throw new IllegalArgumentException("maskInsetPixel length must equal 4");
                        }
                        maskRect.left += maskInsetPixel[0];
                        maskRect.top += maskInsetPixel[1];
                        maskRect.right -= maskInsetPixel[2];
                        maskRect.bottom -= maskInsetPixel[3];
                    }
                    // The final argument, false, runs the clip in the appear direction, from the
                    // list-item rect out to the display rect.
                    arrayList.add(TouchBaseImageView.this.createClipAnimator(maskRect, displayRect, previewImageAspectRatio, false));
                    if (hasRoundMask) {
                        Rect insetRect = new Rect(previewRect);
                        insetRect.inset(maskRadius, maskRadius);
                        arrayList.add(TouchBaseImageView.this.createMaskAnimator(matrix, insetRect, false));
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(arrayList);
                    if (animationConfig != null) {
                        animatorSet.setDuration(animationConfig.maskDuration);
                        animatorSet.setInterpolator(animationConfig.maskInterpolator);
                    }
                    // The end listener clears the field and then drains pendingActions, which is
                    // what makes runWhenIdle actions wait for the appear animation.
                    TouchBaseImageView.this.appearOrDisappearAnimator = new AnimatorSet();
                    TouchBaseImageView.this.appearOrDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            TouchBaseImageView.this.appearOrDisappearAnimator = null;
                            TouchBaseImageView.runAllPendingActions(TouchBaseImageView.this);
                        }
                    });
                    TouchBaseImageView.this.appearOrDisappearAnimator.playTogether(createTransformAnimator, animatorSet, ofFloat);
                    TouchBaseImageView.this.appearOrDisappearAnimator.setInterpolator(TouchBaseImageView.this.getInterpolator());
                    if (animationConfig == null) {
                        TouchBaseImageView.this.appearOrDisappearAnimator.setDuration(200L);
                    }
                    TouchBaseImageView.this.appearOrDisappearAnimator.start();
                }
            };
        } else {
            // The fallback fades view alpha from 0 to 1 over 200 ms and reports progress to the
            // callback on every frame.
            this.pendingRunnable = new Runnable() {
                @Override
                public final void run() {
                    TouchBaseImageView.this.pendingRunnable = null;
                    TouchBaseImageView.this.appearOrDisappearAnimator = new AnimatorSet();
                    TouchBaseImageView.this.appearOrDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            TouchBaseImageView.this.appearOrDisappearAnimator = null;
                            TouchBaseImageView.runAllPendingActions(TouchBaseImageView.this);
                        }
                    });
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            if (TouchBaseImageView.this.callback != null) {
                                TouchBaseImageView.this.callback.onAnimationProgress((Float) valueAnimator.getAnimatedValue());
                            }
                            TouchBaseImageView.this.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                        }
                    });
                    TouchBaseImageView.this.appearOrDisappearAnimator.playTogether(ofFloat);
                    TouchBaseImageView.this.appearOrDisappearAnimator.setInterpolator(TouchBaseImageView.this.getInterpolator());
                    TouchBaseImageView.this.appearOrDisappearAnimator.setDuration(200L);
                    TouchBaseImageView.this.appearOrDisappearAnimator.start();
                }
            };
        }
        // An identity display matrix means updateBaseMatrix has not run yet, so the runnable stays
        // pending.
        if (this.imageRect != null && !this.currentDisplayMatrix.isIdentity()) {
            this.pendingRunnable.run();
        }
    }

    public void onAppearStart() {
    }

    /**
     * Splits the move into two animators on one MatrixHolder. NON_TRANSLATIONS interpolates the
     * nine matrix values with MatrixEvaluator, while TRANSLATIONS moves the image centre along a
     * path. MatrixHolder.apply then re-centres the interpolated matrix on that path point, so the
     * centre follows the path rather than a straight matrix blend.
     */
    public Animator createTransformAnimator(Matrix matrix, Matrix matrix2, AnimationConfig animationConfig) {
        float[] values = new float[9];
        matrix.getValues(values);
        float[] values2 = new float[9];
        matrix2.getValues(values2);
        // The holder starts from the first matrix's values; its translate fields begin at 0 until
        // TRANSLATIONS writes them.
        this.animTarget = new MatrixHolder(this, values);
        // The getter is never used, because the holder is given explicit start and end arrays
        // here.
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(this.animTarget, PropertyValuesHolder.ofObject(NON_TRANSLATIONS, new MatrixEvaluator(new float[9]), values, values2));
        if (animationConfig != null) {
            ofPropertyValuesHolder.setDuration(animationConfig.transformDuration);
            ofPropertyValuesHolder.setInterpolator(animationConfig.transformInterpolator);
        }
        PathFunction pathFunction3;
        PathFunction pathFunction = null;
        if (animationConfig != null) {
            pathFunction = animationConfig.pathFunction;
        }
        // With no config, or a config without a path function,
        // AnimationConfig.DEFAULT_PATH_FUNCTION supplies the centre path.
        if (pathFunction == null) {
            pathFunction3 = AnimationConfig.DEFAULT_PATH_FUNCTION;
        } else {
            pathFunction3 = pathFunction;
        }
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        RectF rectF2 = new RectF();
        RectF rectF3 = new RectF();
        // The path runs between the centres of the image rect mapped by each matrix. If the start
        // maps to a rect centred at (500, 800) and the end to one centred at (120, 300), the path
        // goes from the first point to the second.
        matrix.mapRect(rectF2, rectF);
        matrix2.mapRect(rectF3, rectF);
        ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(this.animTarget, PathAnimationHelper.IMPL.ofPath(TRANSLATIONS, pathFunction3.createPath(rectF2.centerX(), rectF2.centerY(), rectF3.centerX(), rectF3.centerY())));
        if (animationConfig != null) {
            ofPropertyValuesHolder2.setDuration(animationConfig.translateDuration);
            ofPropertyValuesHolder2.setInterpolator(animationConfig.translateInterpolator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofPropertyValuesHolder, ofPropertyValuesHolder2);
        // Dropping animTarget at the end leaves no holder that could still write into the view's
        // matrix.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                TouchBaseImageView.this.animTarget = null;
            }
        });
        return animatorSet;
    }

    /**
     * Runs the pending appear animation, if any. The runnable clears pendingRunnable itself.
     */
    private void runPendingAction() {
        Runnable pendingAction = this.pendingRunnable;
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Iterates a snapshot, so actions added while these run are not run in this pass. removeAll
     * then drops the ones that ran, leaving any newly queued action in place.
     */
    public static void runAllPendingActions(TouchBaseImageView imageView) {
        List<Runnable> arrayList = new ArrayList<>(imageView.pendingActions);
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).run();
        }
        imageView.pendingActions.removeAll(arrayList);
    }

    /**
     * The view's own bounds from the origin, used as the layout box for the configuration and the
     * tile viewport.
     */
    public RectF getViewRect() {
        return new RectF(0.0f, 0.0f, getWidth(), getHeight());
    }

    /**
     * Returns a copy, so callers cannot change the stored base matrix.
     */
    public Matrix getBaseRectMatrix() {
        return new Matrix(this.baseRectMatrix);
    }

    public Matrix getCurrentDisplayMatrix() {
        return new Matrix(this.currentDisplayMatrix);
    }

    /**
     * A copy of imageRect, or null before setImageAspectRatio. The display-rect getters below
     * build on it.
     */
    public RectF getBaseOriginDisplayRect() {
        RectF rectF = this.imageRect;
        if (rectF != null) {
            return new RectF(rectF);
        }
        return null;
    }

    /**
     * Maps the image rect through the configuration's default matrix for the current rotation, not
     * through the stored base matrix.
     */
    public RectF getDefaultDisplayRect() {
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        new Matrix(this.configuration.getMatrix(getImageRotateDegrees())).mapRect(rectF);
        return rectF;
    }

    public RectF getBaseDisplayRect() {
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        getBaseRectMatrix().mapRect(rectF);
        return rectF;
    }

    public RectF getCurrentDisplayRect() {
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        getCurrentDisplayMatrix().mapRect(rectF);
        return rectF;
    }

    /**
     * The limit divided by 1/minEntryScale, i.e. multiplied by the smallest entry scale. With
     * maxScale 3 and a smallest entry scale of 0.5, it returns 1.5. With no entries, it returns
     * -1.
     */
    public float getCurrentMaxScaleValue() {
        float currentMaxPreviewRectToDrawableScaleValue = getCurrentMaxPreviewRectToDrawableScaleValue();
        return currentMaxPreviewRectToDrawableScaleValue < 0.0f ? -1.0f : this.maxScale / currentMaxPreviewRectToDrawableScaleValue;
    }

    public float getCurrentMinScaleValue() {
        float currentMaxPreviewRectToDrawableScaleValue = getCurrentMaxPreviewRectToDrawableScaleValue();
        return currentMaxPreviewRectToDrawableScaleValue < 0.0f ? -1.0f : this.minScale / currentMaxPreviewRectToDrawableScaleValue;
    }

    /**
     * The configuration's fill matrix for the current rotation, the same matrix updateScaleValues
     * uses for its minimum-scale cap.
     */
    public Matrix getMiniMatrix() {
        return this.configuration.getFillMatrix(getImageRotateDegrees());
    }

    public RectF getMiniBaseDisplayRect() {
        RectF rectF = new RectF(getBaseOriginDisplayRect());
        getMiniMatrix().mapRect(rectF);
        return rectF;
    }

    public float getMaxScaleValue() {
        return this.maxScale;
    }

    public float getMinScaleValue() {
        return this.minScale;
    }

    public Bitmap.Config getPreferredBitmapConfig() {
        return this.preferredBitmapConfig;
    }

    public float getSuggestMaxScaleValue() {
        return this.suggestMaxScale;
    }

    public float getSuggestMinScaleValue() {
        return this.suggestMinScale;
    }

    /**
     * Collects the matrix scale of every preview entry and returns the reciprocal of the smallest.
     * Entry scales 0.25 and 1.0 give 1/0.25 = 4. With no entries, it returns -1, which callers
     * treat as unknown.
     */
    private float getCurrentMaxPreviewRectToDrawableScaleValue() {
        TileState tileState = this.tileState;
        ArrayList<Float> arrayList = new ArrayList<>();
        for (int i = 0; i < tileState.entries.size(); i++) {
            DrawableEntry drawableEntry = tileState.entries.get(i);
            arrayList.add(Float.valueOf(MatrixScale.getScale(drawableEntry.matrix)));
        }
        if (arrayList.size() > 0) {
            float floatValue = arrayList.get(0).floatValue();
            Iterator<Float> it = arrayList.iterator();
            while (it.hasNext()) {
                float floatValue2 = it.next().floatValue();
                if (floatValue2 < floatValue) {
                    floatValue = floatValue2;
                }
            }
            return 1.0f / floatValue;
        }
        return -1.0f;
    }

    /**
     * Runs only with a positive size, an image rect and a configuration. It resets both base and
     * current matrices to the configuration matrix, so any zoom or pan is lost, then recomputes
     * limits and runs a pending appear.
     */
    private void updateBaseMatrix() {
        if (getWidth() > 0 && getHeight() > 0 && this.imageRect != null && this.configuration != null) {
            RectF rectF = new RectF(this.imageRect);
            this.configuration.setBounds(getViewRect(), rectF);
            Matrix matrix = new Matrix(this.configuration.getMatrix(getImageRotateDegrees()));
            this.baseRectMatrix.set(matrix);
            this.currentDisplayMatrix.set(matrix);
            setImageMatrix(new Matrix(this.currentDisplayMatrix));
            updateScaleValues();
            runPendingAction();
        }
    }

    /**
     * Converts the suggested limits into image-rect scale by multiplying by the reciprocal of the
     * smallest entry scale. Either limit becomes -1 when it is unset or no entries exist.
     */
    private void updateScaleValues() {
        float suggestedMax;
        float currentMaxPreviewRectToDrawableScaleValue = getCurrentMaxPreviewRectToDrawableScaleValue();
        float suggestMax = this.suggestMaxScale;
        if (suggestMax <= 0.0f || currentMaxPreviewRectToDrawableScaleValue <= 0.0f) {
            suggestedMax = -1.0f;
        } else {
            // A suggested max of 2 with a reciprocal of 4 gives 8.
            suggestedMax = suggestMax * currentMaxPreviewRectToDrawableScaleValue;
        }
        float suggestedMin = this.suggestMinScale;
        if (suggestedMin > 0.0f && currentMaxPreviewRectToDrawableScaleValue > 0.0f) {
            suggestedMin *= currentMaxPreviewRectToDrawableScaleValue;
        } else {
            suggestedMin = -1.0f;
        }
        // bestScale sets the default maximum. The fill scale, taken at 80%, caps the minimum, so
        // the user can always zoom out below fill.
        float bestScale = MatrixScale.getScale(this.configuration.getBestMatrix(getImageRotateDegrees()));
        float fillScaleLimit = MatrixScale.getScale(this.configuration.getFillMatrix(getImageRotateDegrees())) * 0.8f;
        if (suggestedMin > 0.0f) {
            // A suggested minimum only takes effect when it is below 80% of the fill scale.
            this.minScale = Math.min(suggestedMin, fillScaleLimit);
        } else {
            // smallest size: a quarter of the longer view side, a fifth of the shorter one
            int width = getWidth();
            int height = getHeight();
            float minWidth = (float) (getWidth() / 5);
            float minHeight = (float) (getHeight() / 5);
            // Integer division happens before the cast. A 1000×2000 view gives 1000/4 = 250 and
            // 2000/5 = 400. A 2000×1000 view gives 2000/5 = 400 and 1000/4 = 250. A square view
            // takes a fifth of each side.
            if (height <= width) {
                if (height < width) {
                    minWidth = (float) (getWidth() / 5);
                    minHeight = (float) (getHeight() / 4);
                }
            } else {
                minWidth = (float) (getWidth() / 4);
                minHeight = (float) (getHeight() / 5);
            }
            RectF baseOriginDisplayRect = getBaseOriginDisplayRect();
            // The larger ratio decides. For a 1000×2000 view and a 2000×2000 image rect:
            // max(250/2000, 400/2000) = 0.2, capped by 80% of the fill scale.
            this.minScale = Math.min(Math.max(minWidth / baseOriginDisplayRect.width(), minHeight / baseOriginDisplayRect.height()), fillScaleLimit);
        }
        if (suggestedMax > 0.0f) {
            this.maxScale = Math.max(bestScale, suggestedMax);
        } else {
            // With no usable suggestion, the max is 1.5 times the best scale, e.g. 0.6 for a best
            // scale of 0.4.
            this.maxScale = bestScale * 1.5f;
        }
        // If the computed minimum exceeds the maximum, the maximum is raised to match, so the zoom
        // range is never inverted.
        this.maxScale = Math.max(this.maxScale, this.minScale);
    }

    public ImageConfiguration getConfiguration() {
        return this.configuration;
    }

    public ImageRotateDegrees getImageRotateDegrees() {
        return this.rotateDegrees;
    }

    public TimeInterpolator getInterpolator() {
        return this.interpolator;
    }

    /**
     * Width over height of the image rect, which equals the ratio given to setImageAspectRatio. It
     * is -1 before any rect is set.
     */
    public float getImageAspectRatio() {
        RectF rectF = this.imageRect;
        if (rectF == null) {
            return -1.0f;
        }
        return rectF.width() / this.imageRect.height();
    }

    /**
     * Passes every layer to the configuration to rescale, then recomputes the zoom limits, since
     * they depend on the entry scales.
     */
    private void updateTileConfig() {
        if (getWidth() > 0 && getHeight() > 0 && this.imageRect != null && this.configuration != null) {
            this.configuration.rescale(this.tileState.getLayers());
            updateScaleValues();
        }
    }

    /**
     * Returns the inner drawables, not their wrappers, in the entries' sorted order.
     */
    public List<Drawable> getImageDrawables() {
        checkMainThread();
        TileState tileState = this.tileState;
        ArrayList<Drawable> arrayList = new ArrayList<>();
        for (int i = 0; i < tileState.entries.size(); i++) {
            DrawableEntry drawableEntry = tileState.entries.get(i);
            arrayList.add(drawableEntry.wrapper.drawable);
        }
        return arrayList;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hands detach handling to tileState; the image rect, matrices and entries are kept.
        this.tileState.onDetached();
    }

    /**
     * Ends rather than cancels animations, so their end listeners still run: pending actions
     * drain, and disappear runnables fire.
     */
    private void resetState() {
        this.tileState.clear();
        this.imageRect = null;
        this.baseRectMatrix = new Matrix();
        this.currentDisplayMatrix = new Matrix();
        cancelAnimations();
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("TouchTileImageView method can only be call on main thread");
        }
    }

    /**
     * Animator.end jumps to the final values and calls the end listeners, which also null these
     * fields. The explicit nulling covers the ratio animator too.
     */
    public void cancelAnimations() {
        AnimatorSet animatorSet = this.appearOrDisappearAnimator;
        if (animatorSet != null) {
            animatorSet.end();
            this.appearOrDisappearAnimator = null;
        }
        Animator animator = this.ratioSwitchAnimator;
        if (animator != null) {
            animator.end();
            this.ratioSwitchAnimator = null;
        }
    }

    /**
     * Fixes the height at 2000 units. A ratio of 1.5 gives a 3000×2000 rect. Each call creates a
     * new RectF and clears all drawables and animations, so decodes still in flight for the old
     * rect are dropped on arrival.
     */
    public void setImageAspectRatio(float aspectRatio) {
        checkMainThread();
        setImageRect(new RectF(0.0f, 0.0f, 2000.0f * aspectRatio, 2000.0f));
    }

    /**
     * Stores the given instance itself and schedules a redraw, so callers in this class pass
     * freshly made matrices.
     */
    public void setImageMatrix(Matrix matrix) {
        this.currentDisplayMatrix = matrix;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Throws NullPointerException for null. Passing the current instance does nothing. A new
     * configuration resets the matrices to its own and rescales every layer.
     */
    public void setConfiguration(ImageConfiguration scaleStrategy) {
        if (scaleStrategy != null) {
            checkMainThread();
            if (this.configuration != scaleStrategy) {
                this.configuration = scaleStrategy;
                updateBaseMatrix();
                updateTileConfig();
                ViewCompat.postInvalidateOnAnimation(this);
                return;
            }
            return;
        }
        throw new NullPointerException("setConfiguration can't be null");
    }

    /**
     * Requires setImageAspectRatio first, otherwise it throws IllegalArgumentException. A null
     * drawable is ignored without any check.
     */
    public void addDrawable(Drawable drawable, ThumbnailRelativePositionType thumbnailRelativePosition) {
        if (drawable == null) {
            return;
        }
        if (this.imageRect != null) {
            checkMainThread();
            DrawableEntry drawableEntry = new DrawableEntry(drawable, this, this.imageRect, thumbnailRelativePosition);
            TileState tileState = this.tileState;
            tileState.entries.add(drawableEntry);
            // Sorted ascending by matrix scale. Because drawContent walks the list backwards, the
            // entry with the smallest scale is painted last, on top of the others.
            Collections.sort(tileState.entries, new Comparator<DrawableEntry>() {
                @Override
                public final int compare(DrawableEntry left, DrawableEntry right) {
                    return Float.compare(MatrixScale.getScale(left.matrix), MatrixScale.getScale(right.matrix));
                }
            });
            updateTileConfig();
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        throw new IllegalArgumentException("call setImageAspectRatio first");
    }

    /**
     * Matches by identity against the inner drawable and removes only the first match. Limits are
     * recomputed even when nothing matched.
     */
    public void removeDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        checkMainThread();
        TileState tileState = this.tileState;
        DrawableEntry target = null;
        for (int i = 0; i < tileState.entries.size(); i++) {
            DrawableEntry drawableEntry = tileState.entries.get(i);
            if (drawableEntry.wrapper.drawable == drawable) {
                target = drawableEntry;
                break;
            }
        }
        if (target != null) {
            tileState.entries.remove(target);
        }
        updateTileConfig();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Removes every preview drawable one by one, each removal recomputing limits. The tile entry
     * and the placeholder are left in place.
     */
    public void refreshDrawables() {
        checkMainThread();
        List<Drawable> imageDrawables = getImageDrawables();
        List arrayList = new ArrayList(imageDrawables);
        for (int i = 0; i < arrayList.size(); i++) {
            Drawable drawable = (Drawable) arrayList.get(i);
            removeDrawable(drawable);
        }
    }

    /**
     * Restores the interpolator, configuration and decode mode to their defaults and drops queued
     * actions. The callback, debug and cache flags, decoder factory, rotation and suggested limits
     * are kept.
     */
    public void resetView() {
        checkMainThread();
        resetState();
        this.pendingActions.clear();
        this.pendingRunnable = null;
        this.interpolator = new FastOutSlowInInterpolator();
        this.configuration = new FitMatrixStrategy();
        this.multiThreadDecodeEnabled = false;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * A size change rebuilds the base matrix, so the current zoom and pan reset to the
     * configuration's fit.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateBaseMatrix();
        updateTileConfig();
    }

    /**
     * The state is cleared before the new rect is stored, so the old entries never pair with the
     * new rect.
     */
    private void setImageRect(RectF rectF) {
        resetState();
        this.imageRect = rectF;
        updateBaseMatrix();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Draws only once an image rect exists. Everything is drawn in image coordinates under
     * currentDisplayMatrix.
     */
    @Override
    public void drawContent(Canvas canvas) {
        RectF imageRect = this.imageRect;
        if (imageRect != null) {
            TileState tileState = this.tileState;
            RectF viewRect = getViewRect();
            RectF visibleRect = this.viewVisibleRect;
            Matrix displayMatrix = this.currentDisplayMatrix;
            canvas.save();
            canvas.concat(displayMatrix);
            // In debug mode, the image rect is outlined with the tile state's debug paint.
            if (tileState.debug) {
                canvas.drawRect(imageRect, tileState.debugPaint);
            }
            // The placeholder sits at its own intrinsic size from the origin, underneath all
            // preview entries.
            if (tileState.placeholder != null) {
                tileState.placeholder.setBounds(0, 0, tileState.placeholder.getIntrinsicWidth(), tileState.placeholder.getIntrinsicHeight());
                tileState.placeholder.draw(canvas);
            }
            int sampleSize = 1;
            // Walks the sorted list backwards, so higher-scale entries are drawn first. Each entry
            // adds its own matrix on top of the display matrix.
            for (int i = tileState.entries.size() - 1; i >= 0; i--) {
                DrawableEntry drawableEntry = tileState.entries.get(i);
                canvas.save();
                canvas.concat(drawableEntry.matrix);
                drawableEntry.wrapper.setBounds(0, 0, drawableEntry.wrapper.getIntrinsicWidth(), drawableEntry.wrapper.getIntrinsicHeight());
                drawableEntry.wrapper.draw(canvas);
                canvas.restore();
            }
            // The tile layer is drawn last, over every preview entry.
            if (tileState.tileEntry != null) {
                canvas.save();
                canvas.concat(tileState.tileEntry.matrix);
                DrawableWrapper<TileDrawable> wrapper = tileState.tileEntry.wrapper;
                wrapper.setBounds(0, 0, wrapper.getIntrinsicWidth(), wrapper.getIntrinsicHeight());
                TileDrawable tileDrawable = wrapper.drawable;
                Matrix entryMatrix = tileState.tileEntry.matrix;
                // map the visible part of the view back into source image coordinates
                tileDrawable.scaleMatrix.set(tileDrawable.rotateMatrix);
                tileDrawable.scaleMatrix.postConcat(entryMatrix);
                tileDrawable.scaleMatrix.postConcat(displayMatrix);
                // The chain rotateMatrix, entry matrix, display matrix maps source pixels to the
                // view; its inverse tileMatrix maps the view back to source pixels.
                tileDrawable.scaleMatrix.invert(tileDrawable.tileMatrix);
                // If the visible rect misses the view entirely, tileRectF becomes empty and clamps
                // to a zero-size range, so no area is requested.
                if (visibleRect != null) {
                    RectF clippedRect = new RectF(viewRect);
                    if (clippedRect.intersect(visibleRect)) {
                        tileDrawable.tileMatrix.mapRect(tileDrawable.tileRectF, clippedRect);
                    } else {
                        tileDrawable.tileRectF.set(0.0f, 0.0f, 0.0f, 0.0f);
                    }
                } else {
                    tileDrawable.tileMatrix.mapRect(tileDrawable.tileRectF, viewRect);
                }
                // The tile size and the tile cache follow the view size, so they are set up again
                // only when it changes, before the first tile grid needs them.
                if (!tileDrawable.boundsF.equals(viewRect)) {
                    tileDrawable.boundsF.set(viewRect);
                    tileDrawable.setUpForBounds();
                }
                // The scale is measured without the rotation matrix, from the entry and display
                // matrices only.
                tileDrawable.scaleMatrix.set(entryMatrix);
                tileDrawable.scaleMatrix.postConcat(displayMatrix);
                float scale = MatrixScale.getScale(tileDrawable.scaleMatrix);
                // grow the power-of-two sample size while the image is drawn at half size or less
                if (1.0f > scale) {
                    // Doubles while 0.5/sampleSize is still at least the scale. A scale of 0.3
                    // stops at 2. A scale of 0.1 runs 1, 2, 4 and stops at 8. A scale of 0.5 gives
                    // 2.
                    for (; 0.5f / sampleSize >= scale; sampleSize *= 2) {
                    }
                } else {
                    sampleSize = 1;
                }
                // One grid cell covers tileSize source pixels times the sample size.
                int tileSpan = tileDrawable.tileSize * sampleSize;
                // The source-space visible rect is clamped to the image's tile bounds on every
                // side, so off-image areas are never requested.
                float left = Math.min(Math.max(0.0f, tileDrawable.tileRectF.left), tileDrawable.tileWidth);
                float top = Math.min(Math.max(0.0f, tileDrawable.tileRectF.top), tileDrawable.tileHeight);
                float right = Math.max(Math.min(tileDrawable.tileWidth, tileDrawable.tileRectF.right), 0.0f);
                float bottom = Math.max(Math.min(tileDrawable.tileHeight, tileDrawable.tileRectF.bottom), 0.0f);
                double spanDouble = tileSpan;
                float spanFloat = tileSpan;
                // snap the visible region outwards to the tile grid
                int tileLeft = (int) (Math.floor(left / spanFloat) * spanDouble);
                int tileTop = (int) (Math.floor(top / spanFloat) * spanDouble);
                // With a span of 512, a visible range from 700 to 1300 snaps to 512..1536.
                int tileRight = (int) (Math.ceil(right / spanFloat) * spanDouble);
                int tileBottom = (int) (spanDouble * Math.ceil(bottom / spanFloat));
                // The viewport is only replaced when the grid range or the sample size changes, so
                // scrolling within one grid cell keeps the same key.
                TileKey range = tileDrawable.viewport.get();
                if (range == null || range.left != tileLeft || range.top != tileTop || range.right != tileRight || range.bottom != tileBottom || range.scale != sampleSize) {
                    // A new sample size clears queued tiles and starts a fresh cache for that
                    // size. The old cache is kept in scaledTiles rather than dropped.
                    if (range == null || range.scale != sampleSize) {
                        tileDrawable.pendingTiles.clear();
                        tileDrawable.scaledTiles = tileDrawable.currentTiles;
                        tileDrawable.currentTiles = new TileCache(sampleSize);
                    }
                    tileDrawable.viewport.set(new TileKey(tileLeft, tileTop, tileRight, tileBottom, sampleSize));
                }
                // Decoding starts after the viewport is updated, so it works from this frame's
                // key.
                tileDrawable.startDecoding();
                wrapper.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
    }

    /**
     * If the file cannot be opened, open() returns null and the background task ends without
     * loading anything.
     */
    public void setImageFile(File imageFile) {
        setImageFileInternal(new ImageSource() {
            @Override
            public final InputStream open() {
                try {
                    return new FileInputStream(imageFile);
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        });
    }

    public void setImageFile(String imageFilePath) {
        setImageFile(new File(imageFilePath));
    }

    public void setImageFile(FileDescriptor fd) {
        setImageFileInternal(new ImageSource() {
            @Override
            public final InputStream open() {
                // The stream's channel shares the descriptor's file offset, so each open rewinds
                // to the start before reading.
                FileInputStream in = new FileInputStream(fd);
                try {
                    in.getChannel().position(0);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // The descriptor belongs to the caller and is shared by every open, so closing
                // the returned stream leaves it open.
                return new FilterInputStream(in) {
                    @Override
                    public void close() {
                    }
                };
            }
        });
    }

    public void setImageFile(Uri imageUri) {
        setImageFileInternal(new ImageSource() {
            @Override
            public final InputStream open() {
                try {
                    // The content resolver opens a new stream on each call. A missing target
                    // returns null, which abandons the load.
                    return TouchBaseImageView.this.getContext().getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        });
    }

    public void setImageFile(ImageSource imageSource) {
        setImageFileInternal(imageSource);
    }

    /**
     * Opens the source once for EXIF and once per decoder, on a worker thread. The image rect
     * captured here goes with the result, so applyDecodedTiles can discard it if the rect has
     * changed since.
     */
    private void setImageFileInternal(final ImageSource imageSource) {
        final RectF rectF = this.imageRect;
        EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                InputStream stream = imageSource.open();
                if (stream == null) {
                    return;
                }
                int rotation = 0;
                try {
                    // Standard EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. Every
                    // other value, including the mirrored ones, means no rotation.
                    int orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    if (orientation == 3) {
                        rotation = 180;
                    } else if (orientation == 6) {
                        rotation = 90;
                    } else if (orientation == 8) {
                        rotation = 270;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    rotation = 0;
                } catch (StackOverflowError th) {
                    th.printStackTrace();
                    rotation = 0;
                } finally {
                    try {
                        // The EXIF stream is always closed; each decoder below opens its own.
                        stream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                final List arrayList = new ArrayList();
                // Multi-thread mode creates two decoders over separate streams; otherwise one.
                int decoderCount = TouchBaseImageView.this.multiThreadDecodeEnabled ? 2 : 1;
                for (int i2 = 0; i2 < decoderCount; i2++) {
                    InputStream stream2 = imageSource.open();
                    if (stream2 == null) {
                        // A failed open abandons the whole load, discarding any decoder already
                        // built.
                        return;
                    }
                    try {
                        arrayList.add(TouchBaseImageView.this.pictureRegionDecoderFactory.createDecoder(stream2));
                        try {
                            stream2.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    } catch (IOException e6) {
                        e6.printStackTrace();
                        try {
                            stream2.close();
                        } catch (IOException e7) {
                            e7.printStackTrace();
                        }
                    } catch (Throwable th3) {
                        try {
                            stream2.close();
                        } catch (IOException e8) {
                            e8.printStackTrace();
                        }
                        throw th3;
                    }
                }
                // The size check reads only the first decoder. With none, or a non-positive size,
                // nothing is posted.
                if (arrayList.size() <= 0 || ((DecodedBitmapInfo) arrayList.get(0)).getWidth() <= 0 || ((DecodedBitmapInfo) arrayList.get(0)).getHeight() <= 0) {
                    return;
                }
                final int finalRotation = rotation;
                // Tiles are installed on the main thread, where imageRect and tileState are
                // otherwise changed.
                TouchBaseImageView.this.post(new Runnable() {
                    @Override
                    public final void run() {
                        TouchBaseImageView.applyDecodedTiles(TouchBaseImageView.this, rectF, arrayList, finalRotation);
                    }
                });
            }
        });
    }

    /**
     * The object the transform animators write into. It combines interpolated matrix values with a
     * separately animated centre point and pushes the result to the view on every write.
     */
    public static final class MatrixHolder {
        public float translateX;
        public float translateY;
        public final RectF baseRect;
        public final Matrix matrix = new Matrix();
        public final RectF mappedRect = new RectF();
        public final float[] values;
        public final TouchBaseImageView view;

        public MatrixHolder(TouchBaseImageView touchBaseImageView, float[] matrixValues) {
            this.view = touchBaseImageView;
            this.baseRect = new RectF(touchBaseImageView.getBaseOriginDisplayRect());
            // Clones the start values, so the evaluator writing into this array leaves the
            // caller's array alone.
            this.values = (float[]) matrixValues.clone();
            apply();
        }

        /** Applies the matrix values, then moves the mapped image center to the current translation. */
        public final void apply() {
            this.matrix.setValues(this.values);
            this.matrix.mapRect(this.mappedRect, this.baseRect);
            // Re-centres the mapped rect on the animated point. If the values map the image to a
            // rect centred at (300, 500) and the translate fields are (100, 200), it
            // post-translates by (-200, -300).
            this.matrix.postTranslate(this.translateX - this.mappedRect.centerX(), this.translateY - this.mappedRect.centerY());
            this.view.setImageMatrix(new Matrix(this.matrix));
        }
    }

    public static final Property<MatrixHolder, float[]> NON_TRANSLATIONS = new Property<MatrixHolder, float[]>(float[].class, "nonTranslations") {
        @Override
        public final float[] get(MatrixHolder matrixHolder) {
            return null;
        }

        @Override
        public final void set(MatrixHolder matrixHolder, float[] matrixValues) {
            // Copies the evaluated values into the holder's own array, then rebuilds the matrix.
            System.arraycopy(matrixValues, 0, matrixHolder.values, 0, matrixValues.length);
            matrixHolder.apply();
        }
    };
    public static final Property<MatrixHolder, PointF> TRANSLATIONS = new Property<MatrixHolder, PointF>(PointF.class, "translations") {
        @Override
        public final PointF get(MatrixHolder matrixHolder) {
            return null;
        }

        @Override
        public final void set(MatrixHolder matrixHolder, PointF translationPoint) {
            // Stores the path point and rebuilds, so scale and centre come from the two animators'
            // latest values.
            matrixHolder.translateX = translationPoint.x;
            matrixHolder.translateY = translationPoint.y;
            matrixHolder.apply();
        }
    };

    /**
     * The value is stored before the check, so it stays even when the call throws. Both hints
     * start at -1, so setting the minimum first, for example to 2, throws; set the maximum first.
     */
    public void setSuggestMaxScaleValue(float suggestMaxScaleValue) {
        this.suggestMaxScale = suggestMaxScaleValue;
        if (this.suggestMinScale > this.suggestMaxScale) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    public void setSuggestMinScaleValue(float suggestMinScaleValue) {
        // The same order rule as for the maximum: a new minimum above the current maximum throws
        // IllegalArgumentException.
        this.suggestMinScale = suggestMinScaleValue;
        if (this.suggestMinScale > this.suggestMaxScale) {
            throw new IllegalArgumentException("SuggestMinScaleValue > SuggestMaxScaleValue, error");
        }
    }

    public void setCallback(TouchImageCallback callback) {
        this.callback = callback;
    }

    public void setInterpolator(TimeInterpolator interpolator2) {
        this.interpolator = interpolator2;
    }

    public void setMultiThreadDecodeEnabled(boolean multiThreadDecodeEnabled2) {
        this.multiThreadDecodeEnabled = multiThreadDecodeEnabled2;
    }

    public void setPictureRegionDecoderFactory(RegionDecoderFactory factory) {
        this.pictureRegionDecoderFactory = factory;
    }

    /**
     * Stored for tile drawables created later, and pushed to the current tile drawable if one
     * exists.
     */
    public void setDebug(boolean debug2) {
        this.debug = debug2;
        this.tileState.debug = this.debug;
        if (this.tileState.tileEntry != null) {
            this.tileState.tileEntry.wrapper.drawable.setDebug(this.tileState.debug);
        }
    }

    public void setUseInBitmap(boolean useInBitmap) {
        // Ignored below API 16; otherwise stored and applied to the current tile drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.tileState.useInBitmap = useInBitmap;
            if (this.tileState.tileEntry != null) {
                this.tileState.tileEntry.wrapper.drawable.setReuseEnabled(this.tileState.useInBitmap);
            }
        }
    }

    public void setUseLruCache(boolean useLruCache) {
        // Stored in useLruCache and passed to the tile drawable's setLowResMode, now and for later
        // decodes.
        this.tileState.useLruCache = useLruCache;
        if (this.tileState.tileEntry != null) {
            this.tileState.tileEntry.wrapper.drawable.setLowResMode(this.tileState.useLruCache);
        }
    }

    public void setUsePrefetch(boolean usePrefetch) {
        // Stored in usePrefetch and passed to the tile drawable's setFillPreviewMode, now and for
        // later decodes.
        this.tileState.usePrefetch = usePrefetch;
        if (this.tileState.tileEntry != null) {
            this.tileState.tileEntry.wrapper.drawable.setFillPreviewMode(this.tileState.usePrefetch);
        }
    }

    /**
     * Accepts each wrapper and its inner drawable, for entries, placeholder and tile layer, so
     * their invalidations redraw this view.
     */
    @Override
    public boolean verifyDrawable(Drawable who) {
        if (super.verifyDrawable(who)) {
            return true;
        }
        TileState tileState = this.tileState;
        for (int i = 0; i < tileState.entries.size(); i++) {
            DrawableEntry drawableEntry = tileState.entries.get(i);
            if (who == drawableEntry.wrapper || who == drawableEntry.wrapper.drawable) {
                return true;
            }
        }
        if (tileState.placeholder != null && (tileState.placeholder == who || tileState.placeholder.drawable == who)) {
            return true;
        }
        // Returns true for the tile wrapper or its inner drawable, and false when there is no tile
        // entry.
        if (tileState.tileEntry == null || tileState.tileEntry.wrapper != who) {
            return tileState.tileEntry != null && tileState.tileEntry.wrapper.drawable == who;
        }
        return true;
    }

    /**
     * Requires setImageAspectRatio first, otherwise it throws IllegalArgumentException. The colour
     * fills a drawable covering the whole image rect, and it replaces any earlier placeholder.
     */
    public void setPlaceHolderBackgroundColor(int backgroundColor) {
        if (this.imageRect != null) {
            checkMainThread();
            this.tileState.placeholder = new DrawableWrapper<>(new RectDrawable(backgroundColor, this.imageRect));
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        throw new IllegalArgumentException("call setImageAspectRatio first");
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Any drawable this view owns triggers a full invalidate rather than a partial one.
        if (verifyDrawable(drawable)) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * A repeated value does nothing. Without a size, an image rect or a configuration, only the
     * field changes, and the next updateBaseMatrix applies it.
     */
    public void setImageRotateDegrees(ImageRotateDegrees rotateDegrees) {
        checkMainThread();
        if (this.rotateDegrees != rotateDegrees) {
            this.rotateDegrees = rotateDegrees;
            if (getWidth() > 0 && getHeight() > 0 && this.imageRect != null && this.configuration != null) {
                cancelAnimations();
                // remember the visible center in image coordinates so it stays centered after rotating
                float[] centerPoint = null;
                // An identity matrix means nothing has been laid out yet, so there is no centre to
                // keep.
                if (!this.currentDisplayMatrix.isIdentity()) {
                    RectF displayRect = getCurrentDisplayRect();
                    // Only the visible part of the displayed image counts. Its centre is taken in
                    // view coordinates, and an image fully off-screen keeps no centre.
                    if (displayRect.intersect(getViewRect())) {
                        centerPoint = new float[]{displayRect.centerX(), displayRect.centerY()};
                    }
                    if (centerPoint != null) {
                        Matrix matrix = new Matrix();
                        // The inverse of the current matrix maps the view point into image
                        // coordinates. A centre at (540, 960) under a 0.5 scale with no
                        // translation becomes (1080, 1920).
                        this.currentDisplayMatrix.invert(matrix);
                        matrix.mapPoints(centerPoint);
                    }
                }
                // This resets the current matrix to the new base fit, so the old zoom is dropped
                // and only the kept centre is restored.
                updateBaseMatrix();
                updateTileConfig();
                if (centerPoint != null) {
                    RectF viewRect2 = getViewRect();
                    // Maps the kept image point through the new matrix and shifts it to the view
                    // centre.
                    this.currentDisplayMatrix.mapPoints(centerPoint);
                    this.currentDisplayMatrix.postTranslate(viewRect2.centerX() - centerPoint[0], viewRect2.centerY() - centerPoint[1]);
                    RectF currentDisplayRect = getCurrentDisplayRect();
                    // After centring, a rect no wider than the view is centred horizontally. A
                    // wider one is pulled in so no gap shows at the left or right edge.
                    if (currentDisplayRect.width() <= viewRect2.width()) {
                        this.currentDisplayMatrix.postTranslate(viewRect2.centerX() - currentDisplayRect.centerX(), 0.0f);
                    } else if (currentDisplayRect.left > 0.0f) {
                        this.currentDisplayMatrix.postTranslate(-currentDisplayRect.left, 0.0f);
                    } else if (currentDisplayRect.right < viewRect2.right) {
                        this.currentDisplayMatrix.postTranslate(viewRect2.right - currentDisplayRect.right, 0.0f);
                    }
                    // The same rule vertically, using the rect measured before the horizontal
                    // shift. That shift does not change vertical bounds.
                    if (currentDisplayRect.height() <= viewRect2.height()) {
                        this.currentDisplayMatrix.postTranslate(0.0f, viewRect2.centerY() - currentDisplayRect.centerY());
                    } else if (currentDisplayRect.top > 0.0f) {
                        this.currentDisplayMatrix.postTranslate(0.0f, -currentDisplayRect.top);
                    } else if (currentDisplayRect.bottom < viewRect2.bottom) {
                        this.currentDisplayMatrix.postTranslate(0.0f, viewRect2.bottom - currentDisplayRect.bottom);
                    }
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * The rect is copied, and a redraw happens only when the value changes. Null clears the
     * restriction.
     */
    public void setViewVisibleRect(RectF rectF) {
        checkMainThread();
        if (rectF == null) {
            if (this.viewVisibleRect != null) {
                this.viewVisibleRect = null;
                invalidate();
            }
        } else if (!rectF.equals(this.viewVisibleRect)) {
            this.viewVisibleRect = new RectF(rectF);
            invalidate();
        }
    }

    /**
     * Returns a copy, or null when unrestricted.
     */
    public RectF getViewVisibleRect() {
        if (this.viewVisibleRect == null) {
            return null;
        }
        return new RectF(this.viewVisibleRect);
    }

    public void setPreferredBitmapConfig(Bitmap.Config config) {
        this.preferredBitmapConfig = config;
    }

    public TouchBaseImageView(Context context) {
        super(context);
    }

    public TouchBaseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TouchBaseImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Maps the image by the given matrix and measures how far each side of rect lies inside it, as
     * fractions of the mapped size. The animator scales those fractions by its value, and every
     * layer gets the same clip and corner value.
     */
    public final Animator createMaskAnimator(Matrix matrix, Rect rect, boolean reverse) {
        RectF rectF = new RectF(this.imageRect);
        matrix.mapRect(rectF, rectF);
        float leftInset = ((float) rect.left) - rectF.left;
        float topInset = ((float) rect.top) - rectF.top;
        float rightInset = rectF.right - ((float) rect.right);
        float bottomInset = rectF.bottom - ((float) rect.bottom);
        // A mapped image from 0 to 1000 wide with rect.left at 100 gives leftFraction 0.1. Halfway
        // through, when the value is 0.5, the clip is 0.05.
        final float leftFraction = leftInset / rectF.width();
        final float topFraction = topInset / rectF.height();
        final float rightFraction = rightInset / rectF.width();
        final float bottomFraction = bottomInset / rectF.height();
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                int count;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The value runs 1 to 0 for appear, shrinking clip and corners away. Reverse makes
                // it run 0 to 1 for disappear.
                if (reverse) {
                    floatValue = 1.0f - floatValue;
                }
                float left = leftFraction * floatValue;
                float top = topFraction * floatValue;
                float right = rightFraction * floatValue;
                float bottom = bottomFraction * floatValue;
                TileState tileState = TouchBaseImageView.this.tileState;
                if (tileState.placeholder != null) {
                    tileState.placeholder.setClipPercent(left, top, right, bottom);
                    // The corner value is the same 0..1 animated value as the clip scale.
                    tileState.placeholder.setCornerRadius(floatValue);
                }
                int index = 0;
                while (true) {
                    count = tileState.entries.size();
                    if (index >= count) {
                        break;
                    }
                    DrawableWrapper<Drawable> drawableWrapper = tileState.entries.get(index).wrapper;
                    drawableWrapper.setClipPercent(left, top, right, bottom);
                    drawableWrapper.setCornerRadius(floatValue);
                    index = index + 1;
                }
                if (tileState.tileEntry != null) {
                    tileState.tileEntry.wrapper.setClipPercent(left, top, right, bottom);
                    tileState.tileEntry.wrapper.setCornerRadius(floatValue);
                }
            }
        });
        return ofFloat;
    }

    /**
     * The fade used when disappearing without enough geometry. It only sets view alpha.
     */
    public ValueAnimator getDefaultDisappearFallbackAnimator() {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                TouchBaseImageView.this.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
        return ofFloat;
    }

    /**
     * Compares identity, not contents, with the rect captured when the load began. A new
     * setImageAspectRatio call in between makes this a no-op.
     */
    public static void applyDecodedTiles(TouchBaseImageView touchBaseImageView, RectF rectF, List list, int rotation) {
        // ignore results decoded for an image rect that has since been replaced
        if (touchBaseImageView.imageRect == rectF) {
            TileDrawableEntry tileDrawableEntry = new TileDrawableEntry(new TileDrawable(list, rotation, touchBaseImageView.preferredBitmapConfig, EXECUTOR), touchBaseImageView, touchBaseImageView.imageRect);
            TileState tileState = touchBaseImageView.tileState;
            if (tileState.tileEntry != null) {
                // The old tile entry is released before being replaced, so at most one tile layer
                // exists.
                tileState.tileEntry.release();
                tileState.tileEntry = null;
            }
            tileState.tileEntry = tileDrawableEntry;
            TileDrawable tileDrawable = tileState.tileEntry.wrapper.drawable;
            // Copies the flags stored on tileState, so settings made before the decode finished
            // still apply.
            tileDrawable.setDebug(tileState.debug);
            tileDrawable.setReuseEnabled(tileState.useInBitmap);
            tileDrawable.setLowResMode(tileState.useLruCache);
            tileDrawable.setFillPreviewMode(tileState.usePrefetch);
            // Rescales the new tile layer with the others, then schedules a redraw so drawContent
            // starts requesting tiles.
            touchBaseImageView.updateTileConfig();
            ViewCompat.postInvalidateOnAnimation(touchBaseImageView);
        }
    }
}
