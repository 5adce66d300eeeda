/*
 * Before drawing, cuts text longer than maxLines down to that many lines and appends an ellipsis
 * prefix followed by a colored link text; when expandable, tapping the link puts back the full
 * content. setContent stores the full text, registers a one-shot pre-draw listener and shows the
 * full text, and the listener then calls applyCollapse once that text has a layout. The line limit
 * exists only in this class, because setMaxLines is overridden to store the value.
 */
package com.ss.android.uilib.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import app.buzz.share.lite.R;

/**
 * 自动折叠文本控件
 */
public class AutoCollapseTextView extends com.ss.android.uilib.base.SSTextView implements View.OnClickListener {
    public static final String TAG = "AutoCollapseTextView";

    /**
     * The prefix, the default link text and the default link color are read from resources when
     * the view is created.
     */
    public final String ellipsisPrefix = getResources().getString(R.string.a31);
    public final String defaultLinkText = getResources().getString(R.string.a4y);
    public final int defaultColor = getResources().getColor(R.color.p);

    //最大显示行数，未设置时不折叠
    public int maxLines;
    //是否处于弹起状态
    public boolean expanded = false;
    //折叠状态缓存
    public SpannableStringBuilder collapsedContent;
    //原始文本缓存
    public CharSequence content;

    /**
     * expandable decides whether the link responds to taps; autoCollapse decides whether the
     * pre-draw listener is registered and whether applyCollapse does anything.
     */
    public boolean expandable;
    public int linkColor;
    public String linkText = defaultLinkText;
    public boolean autoCollapse;

    public AutoCollapseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes the defaults apply: a tappable link, the default text and color, and
        // auto collapse on.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, app.buzz.share.lite.R.styleable.AutoCollapseTextView);
            // Attributes are read by index: 2 is the color, 1 expandable, 3 the link text and 0
            // auto collapse; the link text is replaced only when its attribute is present.
            linkColor = a.getColor(2, defaultColor);
            expandable = a.getBoolean(1, true);
            if (a.hasValue(3)) {
                linkText = a.getString(3);
            }
            autoCollapse = a.getBoolean(0, true);
            a.recycle();
        } else {
            linkColor = defaultColor;
            expandable = true;
            linkText = defaultLinkText;
            autoCollapse = true;
        }
        if (autoCollapse) {
            // Removing before adding keeps the listener registered at most once; its field
            // initializer runs before the constructor body, so it is not null here.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Runs once per registration: it unregisters itself and lets applyCollapse decide whether the
     * current frame is drawn.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            return applyCollapse();
        }
    };

    /**
     * Returns false after replacing the text, which cancels the current frame so the uncut layout
     * is not shown; returns true when no cut is needed or an exception is thrown, leaving the text
     * as it was.
     */
    public final boolean applyCollapse() {
        int lineCount = getLineCount();
        if (maxLines > 0 && maxLines < lineCount && autoCollapse) {
            try {
                // Example: with maxLines 2 the last kept line has index 1; if it ends at character
                // 80 and a 6-character ellipsis does not fit beside it, the first 74 characters
                // are kept.
                String ellipsis = ellipsisPrefix + linkText;
                //计算最后一行textview的绘制范围
                float lastLayoutLinePartWidth = getLayout().getLineRight(maxLines - 1) + measureTextWidth(getPaint(), ellipsis);
                //如果最后一行绘制超出控件范围，移除与省略文本等长的字符
                CharSequence collapsedText = (lastLayoutLinePartWidth >= getLayout().getWidth())
                        ? getText().subSequence(0, getLayout().getLineEnd(maxLines - 1) - ellipsis.length())
                        : getText().subSequence(0, getLayout().getLineEnd(maxLines - 1));
                // A trailing line break is dropped so the ellipsis follows the last kept line
                // instead of starting a new one.
                if (collapsedText.length() > 0 && collapsedText.charAt(collapsedText.length() - 1) == '\n') {
                    collapsedText = collapsedText.subSequence(0, collapsedText.length() - 1);
                }
                collapsedContent = new SpannableStringBuilder(collapsedText);
                collapsedContent.append(ellipsis);
                //linkText操作
                int linkTextStart = collapsedText.length() + ellipsisPrefix.length();
                // The link spans only the link text after the prefix, up to the end of the
                // collapsed text.
                int linkTextEnd = collapsedContent.length();
                if (expandable) {
                    collapsedContent.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // Checked again on tap because expandable can change after the span
                            // was created.
                            if (expandable) {
                                restoreContent();
                            }
                        }
                    }, linkTextStart, linkTextEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // A ClickableSpan receives taps only when the view uses a link movement
                    // method.
                    setMovementMethod(new LinkMovementMethod());
                }
                collapsedContent.setSpan(new ForegroundColorSpan(linkColor), linkTextStart, linkTextEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(collapsedContent);
                // A transparent highlight color hides the tap highlight on the link.
                setHighlightColor(getResources().getColor(android.R.color.transparent));
                return false;
            } catch (Exception e) {
            }
        }
        return true;
    }

    public void setAutoCollapse(boolean autoCollapse) {
        this.autoCollapse = autoCollapse;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    /**
     * 设置最大显示行数
     */
    @Override
    public void setMaxLines(int maxLines) {
        // Stored only; the superclass is not called, so the text view still lays out every line
        // and getLineCount gives the full count that applyCollapse compares against.
        this.maxLines = maxLines;
    }

    @Override
    public void onClick(View view) {
        // Toggles between the full content and collapsedContent, which holds the cut text after
        // applyCollapse has run, or a plain copy of the content before that.
        if (expanded) {
            expanded = false;
            restoreContent();
        } else {
            expanded = true;
            setText(collapsedContent);
        }
    }

    public final void restoreContent() {
        setText(content);
    }

    public void setContent(CharSequence content) {
        this.content = content;
        // Until applyCollapse runs, collapsedContent is an unstyled copy of the full text.
        collapsedContent = new SpannableStringBuilder(content);
        expanded = true;
        // Registers the one-shot listener again so the new text is checked on its next draw.
        if (autoCollapse) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        setText(this.content);
    }

    /**
     * Measures a string as the sum of per-character widths from the paint; an empty string gives
     * 0.
     */
    private float measureTextWidth(TextPaint paint, String str) {
        int i = str.length();
        float[] widths = new float[i];
        paint.getTextWidths(str, widths);
        float j = 0;
        for (int k = 0; k < i; k++) {
            j += widths[k];
        }
        return j;
    }
}
