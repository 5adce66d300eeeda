/*
 * Defines paired ease-in and ease-out functions over a progress value, plus two shared instances.
 * LINEAR returns the input unchanged. ACCELERATE_DECELERATE delegates to Android's accelerate and
 * decelerate interpolators, each built with factor 3.
 */
package com.ss.android.uilib.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

abstract public class EasingCurve {
    public abstract float easeIn(float input);
    public abstract float easeOut(float input);

    /**
     * 线性曲线
     */
    public static final EasingCurve LINEAR = new Linear();

    /**
     * 加速减速曲线
     */
    public static final EasingCurve ACCELERATE_DECELERATE = new AccelerateDecelerate();

    public static final class Linear extends EasingCurve {
        @Override
        public final float easeIn(float input) {
            return input;
        }

        @Override
        public final float easeOut(float input) {
            return input;
        }
    }

    public static final class AccelerateDecelerate extends EasingCurve {

        public final Interpolator accelerateInterpolator = new AccelerateInterpolator(3.0F);
        public final Interpolator decelerateInterpolator = new DecelerateInterpolator(3.0F);

        public AccelerateDecelerate() {
            this(3.0F);
        }

        @Override
        public final float easeIn(float input) {
            // With factor 3 the accelerate curve is input raised to the sixth power, so 0.5 maps
            // to 0.015625.
            return accelerateInterpolator.getInterpolation(input);
        }

        @Override
        public final float easeOut(float input) {
            // The decelerate curve with factor 3 is 1 minus (1 minus input) to the sixth power, so
            // 0.5 maps to 0.984375.
            return decelerateInterpolator.getInterpolation(input);
        }

        // The factor is not used; both interpolators always use 3.0.
        public AccelerateDecelerate(float factor) {
        }
    }
}
