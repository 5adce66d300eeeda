/*
 * Custom view that draws, centred in itself, either a sweep-gradient ring or a filled gradient
 * disc inside a separate outer ring. The constructor reads colours, border width, mode flags and
 * ratio from the RoundView attributes, then builds the paints. onSizeChanged derives the radii and
 * stroke width from the smaller half-dimension and clears the cached shaders, and onDraw rebuilds
 * any missing shader at the current centre. onDraw does not call the superclass, so only these
 * shapes are painted.
 */
package com.ss.android.uilib.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.buzz.share.lite.R;
import com.ss.android.uilib.base.SSImageView;

public class SimpleRoundView extends SSImageView {

    public static final String TAG = "SimpleRoundView";
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public float rotation = -45f;
    /**
     * strokeWidth的比例
     */
    public float ratio = 5.0f;
    /**
     * A null value means onDraw must build this shader again.
     */
    public Shader mainShader;
    /**
     * Holds start, end, start, so the sweep ends on the colour it begins with.
     */
    public int[] mainColors = new int[]{};

    /**
     * 默认底环图颜色
     */
    public int defaultColor = Color.parseColor("#FFFFFF");
    public Shader ringShader;
    /**
     * Both entries are defaultColor, so the outer ring is painted in one colour.
     */
    public int[] ringColors = new int[]{};

    /**
     * Set only in onSizeChanged, so these stay zero until the first layout.
     */
    public float radius;
    public float innerRadius;
    public float strokeWidth;
    public Paint mainPaint;
    public Paint ringPaint;
    /**
     * Both this flag and shouldDraw must be true for onDraw to paint anything.
     */
    public boolean drawEnabled = true;
    public boolean shouldDraw = true;
    /**
     * When true, the main circle is a ring of borderWidth at radius; when false, it is a disc at
     * innerRadius with an outer ring drawn around it.
     */
    public boolean stroked = true;
    public boolean showMain = true;
    public float borderWidth;
    public int startColor;
    public int endColor;

    /**
     * 初始化渲染颜色
     */
    public void initPaints() {
        mainColors = new int[]{startColor, endColor, startColor};

        // The paint style is fixed here, so changing stroked later needs initPaints to run again
        // and mainShader to be cleared, because a fresh mainPaint gets its shader only when onDraw
        // rebuilds it.
        Paint.Style style = stroked ? Paint.Style.STROKE : Paint.Style.FILL;

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(style);
        mainPaint.setStrokeCap(Paint.Cap.BUTT);
        mainPaint.setStrokeWidth(borderWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // onDraw replaces this width with strokeWidth when it builds ringShader.
        ringPaint.setStrokeWidth(borderWidth);

        ringColors = new int[]{defaultColor, defaultColor};
    }

    public SimpleRoundView(Context context) {
        this(context, null);
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable returns its existing bitmap rather than drawing into a new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so a 2x2 bitmap filled with its colour is
                // used.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // A non-positive intrinsic size makes createBitmap throw; that exception is caught
                // below and the method returns null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float x = getWidth() / 2;
        float y = getHeight() / 2;

        if (!drawEnabled || !shouldDraw) {
            return;
        }

        if (showMain) {
            // Built on first draw and again after a size change, centred on the view centre at that time.
            if (mainShader == null) {
                mainShader = new SweepGradient(x, y, mainColors, null);
                mainPaint.setShader(mainShader);
            }

            // The filled disc stops at innerRadius, which is exactly where the outer ring's inner
            // edge lies.
            float targetRadius = stroked ? radius : innerRadius;
            RectF rectF = new RectF(x - targetRadius, y - targetRadius, x + targetRadius, y + targetRadius);
            canvas.save();
            canvas.rotate(rotation, x, y);
            canvas.drawArc(rectF, 0, 360, false, mainPaint);
            canvas.restore();
        }

        // ringPaint gets its width only when the shader is rebuilt, and clearing ringShader in
        // onSizeChanged makes that width follow the new size.
        if (!stroked) {
            if (ringShader == null) {
                ringShader = new SweepGradient(x, y, ringColors, null);
                ringPaint.setShader(ringShader);
                ringPaint.setStrokeWidth(strokeWidth);
            }

            RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
            canvas.drawArc(rectF, 0, 360, false, ringPaint);
        }
    }

    public SimpleRoundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SimpleRoundView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        final TypedArray roundViewStyleable = context.obtainStyledAttributes(attributeSet,
                R.styleable.RoundView);

        // The defaults are a 2dp border, the two colours, both flags true and a ratio of 5.
        borderWidth = roundViewStyleable.getDimension(6,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        startColor = roundViewStyleable.getColor(5, Color.parseColor("#f90aa9"));
        endColor = roundViewStyleable.getColor(4, Color.parseColor("#931c80"));
        stroked = roundViewStyleable.getBoolean(3, true);
        showMain = roundViewStyleable.getBoolean(2, true);
        ratio = roundViewStyleable.getFloat(8, 5f);

        roundViewStyleable.recycle();
        // Runs after every field it reads has been set, and before onDraw, which uses both paints.
        initPaints();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, 200x100 with ratio 5 gives halfSize 50, strokeWidth 10, radius 45 and
        // innerRadius 40, so the ring spans 40 to 50.
        int halfSize = Math.min(getWidth() / 2, getHeight() / 2);
        strokeWidth = halfSize / ratio;
        radius = halfSize - strokeWidth / 2;
        innerRadius = halfSize - strokeWidth;
        mainShader = null;
        ringShader = null;
    }
}
