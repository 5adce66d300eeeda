/*
 * A feed title whose level sizes come from a fixed table row chosen by the player font setting.
 * After the parent reads attributes, the scale strings are zeroed. For settings 16 to 20, the
 * matching row of four sizes is copied into levelSizes and applied at the current level.
 */
package com.ss.android.application.article.view.feed;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.view.ResizableTextView;

import java.util.Arrays;

public class FeedTitleText extends ResizableTextView {
    // @formatter:off
    public static final float[][] FONT_SIZE_TABLE = new float[][] {
            new float[] {16f, 18f, 20f, 22f},
            new float[] {14f, 16f, 18f, 20f},
            new float[] {15f, 17f, 19f, 21f},
            new float[] {17f, 19f, 21f, 23f},
            new float[] {18f, 20f, 22f, 24f}
    };
    // @formatter:on

    public int currentFontSize = -1;

    public FeedTitleText(Context context) {
        super(context);
    }

    public FeedTitleText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTitleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the parent constructor before this class's field initializers run, so
     * currentFontSize reads 0 here and is reset to -1 once construction continues.
     */
    @Override
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRess) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRess);
        // With stringSizes zeroed, onResize can only use levelSizes or the built-in factors.
        Arrays.fill(stringSizes, 0);
        if (!isInEditMode()) {
            int fontSize =
                    ServiceRegistry.getFirstOrNull(PlayerControls.class).getFontSettings().fontSize;
            // Each setting picks the row whose level-1 entry equals it; for example 18 picks row
            // 0, with sizes 16, 18, 20, 22.
            if (fontSize == 18 && currentFontSize != 18) {
                currentFontSize = 18;
                setFontSizeArray(0);
            } else if (fontSize == 16 && currentFontSize != 16) {
                currentFontSize = 16;
                setFontSizeArray(1);
            } else if (fontSize == 17 && currentFontSize != 17) {
                currentFontSize = 17;
                setFontSizeArray(2);
            } else if (fontSize == 19 && currentFontSize != 19) {
                currentFontSize = 19;
                setFontSizeArray(3);
            } else if (fontSize == 20 && currentFontSize != 20) {
                currentFontSize = 20;
                setFontSizeArray(4);
            }
        }
    }

    private void setFontSizeArray(int index) {
        System.arraycopy(FONT_SIZE_TABLE[index], 0, levelSizes, 0, levelSizes.length);
        // currentLevel comes from the styleable attribute, defaulting to 1; a value outside 0..3
        // throws.
        applyTextSize(levelSizes[currentLevel]);
    }
}
