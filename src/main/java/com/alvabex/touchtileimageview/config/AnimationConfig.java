package com.alvabex.touchtileimageview.config;

import android.animation.TimeInterpolator;

import com.alvabex.touchtileimageview.utils.PathFunction;

/** Durations and interpolators of the parts of an appear or disappear animation. */
public final class AnimationConfig {
    /** The image center travels in a straight line. */
    public static final PathFunction DEFAULT_PATH_FUNCTION = PathFunction.LINE;

    public long maskDuration;
    public TimeInterpolator maskInterpolator;
    public long alphaDuration;
    public TimeInterpolator alphaInterpolator;
    public long transformDuration;
    public TimeInterpolator transformInterpolator;
    public long translateDuration;
    public TimeInterpolator translateInterpolator;
    public PathFunction pathFunction;
}
