/*
 * One shared instance builds a value holder that moves a PointF property along a path.
 */
package com.alvabex.touchtileimageview.utils;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

/** Animates a point property along a path. */
public final class PathAnimationHelper {
    public static final PathAnimationHelper IMPL = new PathAnimationHelper();

    public <T> PropertyValuesHolder ofPath(Property<T, PointF> property, Path path) {
        // With a null converter the path's points go to the property as PointF values.
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
