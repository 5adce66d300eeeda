package com.alvabex.touchtileimageview.utils;

import android.graphics.Path;

/** The path the image center follows from one point to another during a transform. */
public interface PathFunction {
    PathFunction LINE = new PathFunction() {
        @Override
        public Path createPath(float startX, float startY, float endX, float endY) {
            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            return path;
        }
    };

    Path createPath(float startX, float startY, float endX, float endY);
}
