/*
 * Lays children out left to right and starts a new row whenever the next child is wider than the
 * space left on the current one; optionally it shifts each row right by half its leftover space.
 * onMeasure does all the placement: it measures each child, stores its left and top in the child's
 * FlowLayoutParams, and tracks the current row in lineParams. onLayout only reads those stored
 * positions back. Spacing and the centring flag come from XML attributes, with negative spacings
 * clamped to 0.
 */
package com.ss.android.uilib.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.buzz.share.lite.R;

import java.util.ArrayList;

/**
 * FlowLayout that wraps its children onto new lines and can center each line.
 */
public class WrapLineFlowLayout extends ViewGroup {
    /**
     * Added after every child in a row, including the last, so it also reduces the leftover width
     * used for centring.
     */
    public int horizontalSpacing;
    public int verticalSpacing;


    /**
     * Params of the children on the current row, reused across measure passes; filled only when
     * distributeExtraSpace is on.
     */
    public final ArrayList<FlowLayoutParams> lineParams = new ArrayList<>();
    /**
     * When true, each finished row is shifted right by half its unused width.
     */
    public final boolean distributeExtraSpace;

    public WrapLineFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapLineFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is the centring flag, 1 the horizontal spacing and 2 the vertical spacing,
        // defaulting to false and 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WrapLineFlowLayout, defStyle , 0);
        horizontalSpacing = a.getDimensionPixelOffset(1, 0);
        verticalSpacing = a.getDimensionPixelOffset(2, 0);
        distributeExtraSpace = a.getBoolean(0, false);
        a.recycle();

        if (horizontalSpacing < 0) {
            horizontalSpacing = 0;
        }
        if (verticalSpacing < 0) {
            verticalSpacing = 0;
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override public LayoutParams generateLayoutParams(LayoutParams lp) {
        // Only width and height are carried over from the given params.
        return new FlowLayoutParams(lp.width, lp.height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int selfPaddingTop = getPaddingTop();
        final int selfPaddingStart = getPaddingLeft();
        final int selfPaddingBottom = getPaddingBottom();
        // Content width is the offered width minus left and right padding. In UNSPECIFIED mode it
        // starts at 0, so it is 0 or less and every child is measured at 0 by 0.
        int title1Width = widthMode == MeasureSpec.UNSPECIFIED ? 0 : maxWidth;
        title1Width = title1Width - getPaddingLeft() - getPaddingRight();
        int columnLeft = selfPaddingStart;
        int rowTop = selfPaddingTop;
        int bottomHeight = 0;
        // Width still free on the current row; each child and its trailing spacing are subtracted
        // from it.
        int remainder = title1Width;

        final int count = getChildCount();
        lineParams.clear();

        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            final FlowLayoutParams lp = (FlowLayoutParams) childView.getLayoutParams();
            // With no usable width, each child is measured at 0 by 0 and placed at the top-left
            // padding corner.
            if (title1Width <= 0) {
                childView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));

                lp.left = columnLeft;
                lp.top = rowTop;
                continue;
            }

            int childWidthSpec;
            // WRAP_CONTENT children may use up to the full content width, MATCH_PARENT takes
            // exactly what is left on the current row, and fixed sizes are used as given.
            if (lp.width == LayoutParams.WRAP_CONTENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(title1Width,MeasureSpec. AT_MOST);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(remainder, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            int childHeightSpec;
            // WRAP_CONTENT height is unbounded; MATCH_PARENT is measured at exactly 0 height.
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            childView.measure(childWidthSpec, childHeightSpec);

            final int childWidth = childView.getMeasuredWidth();
            // A child wider than an empty first row enters this branch but, with no previous row
            // height, keeps the same top and overflows the row.
            if (childWidth > remainder) {
                // new line
                if (bottomHeight > 0) {
                    // Only a row that had height moves the top down, by its tallest child plus
                    // verticalSpacing.
                    rowTop += (bottomHeight + verticalSpacing);
                }
                if (distributeExtraSpace && remainder > 1 && !lineParams.isEmpty()) {
                    // Example: a content width of 300 with children of 100 and 120 and spacing 10
                    // leaves 300 - 110 - 130 = 60, so both children shift right by 30.
                    final int offset = remainder / 2;
                    for (FlowLayoutParams flowLayoutParams : lineParams) {
                        flowLayoutParams.left += offset;
                    }
                }
                lineParams.clear();
                columnLeft = selfPaddingStart;
                bottomHeight = 0;
                remainder = title1Width;
            }

            // The stored position is relative to this layout, with padding included.
            lp.left = columnLeft;
            lp.top = rowTop;

            if (distributeExtraSpace) {
                lineParams.add(lp);
            }

            final int childLayoutWidth = childView.getMeasuredWidth() + horizontalSpacing;
            columnLeft += childLayoutWidth;
            // remainder can go negative; any following child then wraps, because any width exceeds
            // a negative remainder.
            remainder -= childLayoutWidth;
            final int measuredHeight = childView.getMeasuredHeight();
            if (measuredHeight > bottomHeight) {
                bottomHeight = measuredHeight;
            }
        }

        // The last row never reaches the wrap branch, so it is centred here.
        if (distributeExtraSpace && remainder > 1 && !lineParams.isEmpty()) {
            final int offset = remainder / 2;
            for (FlowLayoutParams flowLayoutParams : lineParams) {
                flowLayoutParams.left += offset;
            }
        }

        int selfHeight;
        // Content height is the last row's top plus its tallest child; the top padding is already
        // in rowTop.
        if (bottomHeight > 0) {
            selfHeight = rowTop + bottomHeight;
        } else {
            selfHeight = rowTop;
        }
        // UNSPECIFIED adds the bottom padding, AT_MOST caps the height at the given size, and
        // EXACTLY uses the given size whatever the content.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            selfHeight += selfPaddingBottom;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            selfHeight = Math.min(heightSize, selfHeight + selfPaddingBottom);
        } else {
            selfHeight = heightSize;
        }

        // Width takes the offered size, or 0 when unspecified, rather than following the children.
        setMeasuredDimension(widthMode == MeasureSpec.UNSPECIFIED ? 0 : maxWidth,
                selfHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            final FlowLayoutParams lp =  (FlowLayoutParams) childView.getLayoutParams();
            // Uses the positions stored by onMeasure and ignores l, t, r and b, so placement is
            // current only after a measure pass.
            childView.layout(lp.left, lp.top, lp.left + childView.getMeasuredWidth(),
                    lp.top + childView.getMeasuredHeight());
        }
    }

    /**
     * Carries each child's computed position from onMeasure to onLayout, in pixels relative to
     * this layout.
     */
    public static final class FlowLayoutParams extends LayoutParams {
        public int left;
        public int top;

        public FlowLayoutParams(int w, int h) {
            super(w, h);
        }

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
