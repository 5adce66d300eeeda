/*
 * Wraps an optional child drawable, passing size, alpha, color filter, opacity and bounds calls to
 * it and relaying its redraw and scheduling requests to the wrapper's own callback. setClipPercent
 * and setCornerRadius store the clip settings and call updateClip, which rebuilds the clip rect
 * and path and sets the flags that draw reads. With a null child, draw paints nothing.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DrawableWrapper<T extends Drawable> extends Drawable implements Drawable.Callback {
    @Nullable
    public T drawable;

    /**
     * Fractions of the intrinsic width or height trimmed from each edge; any value above 0 turns
     * clipping on.
     */
    public float leftPercent, topPercent, rightPercent, bottomPercent;

    @NonNull
    public final RectF clipRectF = new RectF();
    /**
     * Fraction of half the clip width and height used as corner radii; 1 rounds the clip into an
     * ellipse.
     */
    public float cornerRadius = 0f;

    @NonNull
    public final RectF bounds = new RectF();

    @NonNull
    public final Path clipPath = new Path();
    /**
     * Set by updateClip; draw checks usePathClip first, so the path wins when both flags are set.
     */
    public boolean usePathClip = false;
    public boolean useRectClip = false;

    /**
     * Registering as the child's callback routes the child's redraw requests back through this
     * wrapper.
     */
    public DrawableWrapper(@Nullable T drawable) {
        this.drawable = drawable;
        if (this.drawable != null) {
            this.drawable.setCallback(this);
        }
    }

    /**
     * The clip is only recomputed here and in setCornerRadius, from the child's intrinsic size at
     * call time.
     */
    public final void setClipPercent(float left, float top, float right, float bottom) {
        leftPercent = left;
        topPercent = top;
        rightPercent = right;
        bottomPercent = bottom;
        updateClip();
    }

    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateClip();
    }

    @Override
    public int getIntrinsicHeight() {
        if (drawable != null) {
            return drawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        if (drawable != null) {
            return drawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (drawable != null) {
            return drawable.getOpacity();
        }
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawable != null) {
            // Saves only when a clip is applied, so the matching restore leaves the caller's
            // canvas as it was.
            boolean enableClipCanvas = usePathClip || useRectClip;
            if (enableClipCanvas) {
                canvas.save();
            }
            if (usePathClip) {
                canvas.clipPath(clipPath);
            } else if (useRectClip) {
                canvas.clipRect(clipRectF);
            }
            drawable.draw(canvas);
            if (enableClipCanvas) {
                canvas.restore();
            }
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Passes the child itself as who; with no host callback the request is dropped.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(who, what);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
        this.bounds.set(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
        this.bounds.set(left, top, right, bottom);
    }

    private void updateClip() {
        // Clipping is off only when all four percents and the radius are at most 0; then both
        // flags are cleared.
        final boolean enableClip = leftPercent > 0 || topPercent > 0 || rightPercent > 0 || bottomPercent > 0 || cornerRadius > 0;
        if (!enableClip) {
            usePathClip = false;
            useRectClip = false;
            invalidateSelf();
            return;
        }

        // Edges are truncated to whole pixels: intrinsic width 100 with left 0.15 and right 0.2
        // gives left 15 and right 80.
        clipRectF.set(
                (int) (getIntrinsicWidth() * leftPercent),
                (int) (getIntrinsicHeight() * topPercent),
                (int) (getIntrinsicWidth() - getIntrinsicWidth() * rightPercent),
                (int) (getIntrinsicHeight() - getIntrinsicHeight() * bottomPercent));

        // The path is used from API 18 on; earlier versions fall back to the plain rect, which
        // ignores cornerRadius.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clipPath.rewind();
            // Radii are half the clip size times cornerRadius: a 70x40 clip with 0.5 gives radii
            // 17.5 and 10.
            clipPath.addRoundRect(clipRectF, clipRectF.width() / 2 * cornerRadius, clipRectF.height() / 2 * cornerRadius, Path.Direction.CCW);
            usePathClip = true;
        } else {
            useRectClip = true;
        }

        invalidateSelf();
    }
}
