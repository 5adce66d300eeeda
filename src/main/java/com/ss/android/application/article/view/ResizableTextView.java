/*
 * A text view whose size follows the app-wide font setting. While attached it is registered on the
 * default EventBus. On attach, or when a MineState event with bit 1 set arrives, it maps the
 * global fontSize to a level and resizes. The size comes from, in order, an integer size array
 * from attributes, a string array of scale factors applied to the base size, or the built-in
 * factors. setTextSize is overridden so a size set from outside becomes the new base in pixels.
 */
package com.ss.android.application.article.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.mine.MineState;
import app.buzz.share.lite.R;
import com.ss.android.uilib.base.SSTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResizableTextView extends SSTextView {
    /**
     * Absolute sizes per level from the styleable integer array; a positive levelSizes[1] selects
     * this mode.
     */
    public final float levelSizes[] = new float[4];
    public final float stringSizes[] = new float[4];
    public float baseTextSize;
    public int currentLevel = -1;

    /**
     * Default multipliers of the base size per level, for example level 0 on a 17px base gives
     * about 14px.
     */
    public static final float[] SCALE_FACTORS = new float[] {0.8235f, 1f, 1.0588f, 1.1765f};
    public static int defaultLevel = 1;
    /**
     * Maps the global fontSize to a level: setting 0 gives level 1 and setting 1 gives level 0,
     * while 2 and 3 map to themselves; a setting outside 0..3 throws.
     */
    public static final int[] LEVEL_INDEXES = new int[] {1, 0, 2, 3};

    public ResizableTextView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public ResizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ResizableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRess) {
        baseTextSize = getTextSize();
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ResizableTextView, defStyleAttr,
                        defStyleRess);
        if (a == null) {
            return;
        }
        Resources r = getResources();
        // Indexes 1, 0 and 2 are positions in the styleable array; a missing resource reads as 0
        // and is skipped, and only the first four entries are copied.
        int levelSizesArrayResId = a.getResourceId(1, 0);
        if (levelSizesArrayResId > 0) {
            int[] intSizes = r.getIntArray(levelSizesArrayResId);
            for (int i = 0; i < intSizes.length && i < levelSizes.length; i++) {
                levelSizes[i] = intSizes[i];
            }
        }
        int scaleArrayResId = a.getResourceId(0, 0);
        if (scaleArrayResId > 0) {
            String[] factors = r.getStringArray(scaleArrayResId);
            for (int i = 0; i < factors.length && i < stringSizes.length; i++) {
                stringSizes[i] = Float.valueOf(factors[i]);
            }
        }
        currentLevel = a.getInt(2, 1);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onResize(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int fontSize = AppController.getInstance().fontSize;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * TextView.setTextSize(float) treats the value as sp and calls the overridden setTextSize(int,
     * float) below, so the value is converted to pixels and also becomes baseTextSize.
     */
    public final void applyTextSize(float sizeInPx) {
        super.setTextSize(sizeInPx);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResize(MineState mineState) {
        if (isInEditMode()) {
            return;
        }

        // A null event means a direct call from onAttachedToWindow and always resizes.
        if (mineState == null || (mineState.value & 1) != 0) {
            int fontSize = AppController.getInstance().fontSize;
            currentLevel = LEVEL_INDEXES[fontSize];
            if (levelSizes[1] > 0) {
                applyTextSize(levelSizes[currentLevel]);
            } else if (stringSizes[1] > 0) {
                // Calling super directly keeps baseTextSize unchanged, so repeated resizes scale
                // from the same base instead of compounding.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        baseTextSize * stringSizes[currentLevel]);
            } else {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        baseTextSize * SCALE_FACTORS[currentLevel]);
            }
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (unit != TypedValue.COMPLEX_UNIT_PX) {
            // if any unit except PX was specified convert it to PX and store it
            size = TypedValue.applyDimension(unit, size, getContext().getResources()
                    .getDisplayMetrics());
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        baseTextSize = size;
    }
}
