/*
 * Builds a guide tooltip as a vertical LinearLayout that holds a rounded text bubble and a small
 * arrow image. The arrow sits above or below the bubble and is aligned left, right or centered.
 * Styling is read from XML attributes when the view is constructed; setOption later changes
 * position, alignment, margin and text, and rebuilds the children through init. A one-shot
 * pre-draw listener, registered again on every rebuild, places the pivot at the arrow once the
 * width is known, so scaling or rotating the view centers on the arrow.
 */
package com.ss.android.uilib.feed.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.buzz.share.lite.R;


public class UserGuideFloatingView extends LinearLayout {
    /**
     * 0 puts the arrow at the start with leftMargin, 1 at the end with rightMargin, and 2 centers
     * it; an unset XML attribute gives 2.
     */
    public int alignment;
    public int arrowHeight;
    public AppCompatImageView arrowView;
    /**
     * Pixel width of the arrow's layout box; updatePivotX also uses half of it to find the arrow's
     * center.
     */
    public int arrowWidth;
    public int bubbleColor;
    public AppCompatTextView bubbleText;
    public int bubblePadBottom;
    public int bubblePadLeft;
    public int bubblePadRight;
    public int bubblePadTop;
    public int cornerRadius;
    /**
     * Used only when alignment is 0, both as the arrow's left margin and in the pivot sum.
     */
    public int leftMargin;
    /**
     * -1 means no limit, because addBubble applies maxWidth only when it is zero or more.
     */
    public int maxWidth;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * 0 means arrow above bubble, 1 means bubble above arrow; any other value leaves the layout
     * empty.
     */
    public int position;
    public int rightMargin;
    public int textColor;
    public float textSize;
    public String text;
    public final int defaultArrowWidthDp = 24;
    public final int defaultArrowHeightDp = 12;
    public final int defaultMarginDp = 12;
    public final int defaultPaddingDp = 10;
    public final int defaultCornerRadiusDp = 6;
    public final int defaultTextSize = 14;
    public final int enterDuration = 300;
    public final int exitDuration = 300;
    public final int autoHideDelay = 10000;

    /**
     * Runtime settings for setOption; margin goes to leftMargin or rightMargin depending on
     * alignment and is dropped for any other alignment.
     */
    public static final class GuideOption {
        public int alignment;
        public int margin;
        public int position;
        public String text;
    }

    public UserGuideFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before init so these values hold when attrs is null; with attrs, init overwrites
        // textSize from XML.
        this.textSize = 14.0f;
        this.maxWidth = -1;
        // Must exist before init runs, because init registers it on the view tree.
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Unregisters itself first, so the pivot is computed once per registration.
                UserGuideFloatingView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                // With position 0 the arrow is on top, so the pivot sits at the top edge; position
                // 1 uses the bottom edge instead.
                if (UserGuideFloatingView.this.position == 0) {
                    UserGuideFloatingView.updatePivotX(UserGuideFloatingView.this);
                    UserGuideFloatingView.this.setPivotY(0.0f);
                } else if (UserGuideFloatingView.this.position == 1) {
                    UserGuideFloatingView.updatePivotX(UserGuideFloatingView.this);
                    UserGuideFloatingView.this.setPivotY(UserGuideFloatingView.this.getHeight());
                }
                // Returning false cancels this drawing pass, so the frame is drawn again with the
                // new pivot.
                return false;
            }
        };
        init(context, attrs);
    }

    /**
     * Null is ignored. Passing null attrs to init keeps the XML-derived colors, sizes and
     * paddings, and changes only the option values.
     */
    public void setOption(GuideOption opt) {
        if (opt == null) {
            return;
        }
        this.position = opt.position;
        this.alignment = opt.alignment;
        if (this.alignment == 0) {
            this.leftMargin = opt.margin;
        } else if (this.alignment == 1) {
            this.rightMargin = opt.margin;
        }
        this.text = opt.text;
        init(getContext(), null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserGuideFloatingView);
            // An unset position defaults to 0 (arrow on top) and an unset alignment to 2
            // (centered).
            this.position = typedArray.getInt(4, 0);
            this.alignment = typedArray.getInt(0, 2);
            this.arrowWidth = typedArray.getDimensionPixelSize(5, dpToPx(24));
            this.arrowHeight = typedArray.getDimensionPixelSize(1, dpToPx(12));
            this.leftMargin = typedArray.getDimensionPixelSize(2, 0);
            this.rightMargin = typedArray.getDimensionPixelSize(3, 0);
            this.bubbleColor = typedArray.getColor(6, Color.parseColor("#0098f7"));
            this.textSize = typedArray.getFloat(15, 14.0f);
            this.cornerRadius = typedArray.getDimensionPixelSize(14, dpToPx(6));
            this.textColor = typedArray.getColor(7, getResources().getColor(android.R.color.white));
            // Horizontal padding defaults to 12dp and vertical padding to 10dp.
            int padH = dpToPx(12);
            this.bubblePadLeft = typedArray.getDimensionPixelSize(11, padH);
            this.bubblePadRight = typedArray.getDimensionPixelSize(12, padH);
            int padC = dpToPx(10);
            this.bubblePadTop = typedArray.getDimensionPixelSize(13, padC);
            this.bubblePadBottom = typedArray.getDimensionPixelSize(10, padC);
            // maxWidth changes only when the attribute is present; otherwise it keeps -1.
            if (typedArray.hasValue(9)) {
                this.maxWidth = typedArray.getDimensionPixelSize(9, -2);
            }
            if (typedArray.hasValue(8)) {
                this.text = typedArray.getString(8);
            }
            typedArray.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
        // Clearing the children lets a rebuild from setOption avoid stacking duplicate bubbles and
        // arrows.
        removeAllViews();
        // In the vertical layout, the order of the children decides whether the arrow is drawn
        // above or below the bubble.
        if (this.position == 0) {
            addArrow(context, true);
            addBubble(context);
        } else if (this.position == 1) {
            addBubble(context);
            addArrow(context, false);
        }
        // Removing before adding keeps a single registration when init runs again.
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    private void addBubble(Context context) {
        this.bubbleText = new AppCompatTextView(context);
        // Lollipop and later use the medium sans-serif family; older releases use the default
        // typeface in bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.bubbleText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL);
        } else {
            this.bubbleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        // In sp, textSize scales with the user's font setting.
        this.bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        this.bubbleText.setTextColor(this.textColor);
        // For example, a bubblePadLeft of 33px is used as is, while 10px gives way to
        // getPaddingLeft().
        this.bubbleText.setPadding(resolvePadding(getPaddingLeft(), this.bubblePadLeft), resolvePadding(getPaddingTop(), this.bubblePadTop), resolvePadding(getPaddingRight(), this.bubblePadRight), resolvePadding(getPaddingBottom(), this.bubblePadBottom));
        this.bubbleText.setText(this.text);
        if (this.maxWidth >= 0) {
            this.bubbleText.setMaxWidth(this.maxWidth);
        }
        // The background is a rounded rectangle in bubbleColor with a corner radius of
        // cornerRadius pixels.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.bubbleColor);
        shape.setCornerRadius(this.cornerRadius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.bubbleText.setBackground(shape);
        } else {
            this.bubbleText.setBackgroundDrawable(shape);
        }
        addView(this.bubbleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    // Paddings of 12px or less fall back to the view's own padding.
    private int resolvePadding(int defPad, int pad) {
        if (pad > 12) {
            return pad;
        }
        return defPad;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 6dp at density 1.75 is 10.5, and
     * adding 0.5 gives 11px.
     */
    private int dpToPx(int dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dip * density) + 0.5f);
    }

    private void addArrow(Context context, boolean up) {
        this.arrowView = new AppCompatImageView(context);
        this.arrowView.setImageResource(R.drawable.aj_);
        // An arrow above the bubble is turned 180 degrees; an arrow below it is drawn as the
        // drawable stands.
        if (up) {
            this.arrowView.setRotation(180.0f);
        } else {
            this.arrowView.setRotation(0.0f);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.arrowWidth, this.arrowHeight);
        // Gravity applies to the whole layout, so the bubble is aligned the same way as the arrow;
        // alignment values above 2 change neither gravity nor margin.
        if (this.alignment == 0) {
            setGravity(Gravity.START);
            lp.leftMargin = this.leftMargin;
        } else if (this.alignment == 1) {
            setGravity(Gravity.END);
            lp.rightMargin = this.rightMargin;
        } else if (this.alignment == 2) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
        addView(this.arrowView, lp);
    }

    /**
     * Alignments 1 and 2 need the laid-out width, which is why the pre-draw listener calls this.
     * Example: width 400, rightMargin 30 and arrowWidth 66 give 400 - 30 - 33 = 337, the arrow's
     * center; alignment 0 with leftMargin 30 gives 63.
     */
    public static void updatePivotX(UserGuideFloatingView v) {
        if (v.alignment == 0) {
            v.setPivotX((v.leftMargin + (v.arrowWidth * 0.5f)) - 0.0f);
        } else if (v.alignment == 1) {
            v.setPivotX(((v.getWidth() - v.rightMargin) - (v.arrowWidth * 0.5f)) - 0.0f);
        } else if (v.alignment == 2) {
            v.setPivotX((v.getWidth() * 0.5f) - 0.0f);
        }
    }
}
