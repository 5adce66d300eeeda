package com.ss.android.uilib.expandabletextviewlibrary;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.expandabletextviewlibrary.app.StatusType;
import com.ss.android.uilib.expandabletextviewlibrary.status.StatusProvider;

/**
 * A text view that shows its content collapsed to a number of lines, ending in the ellipsis and
 * the expand label that AutoCollapseTextView shows too (strings a31, a4y); a tap on the label shows it in full (or runs the custom end click). The listener
 * formats the content into rich text and keeps a cut from splitting an image span.
 */
public class ExpandableTextView extends AppCompatTextView implements StatusProvider {

    public interface FormatSpanStringBuilderListener {
        /** The whole content as rich text. */
        SpannableStringBuilder formatSpan();

        /** The start of the image span holding position, or position itself. */
        int findImageSpanStart(int position);

        /** A piece of the content (its head, when collapsed) as rich text. */
        SpannableStringBuilder formatSpan(String content);
    }

    private String content = "";
    private final String ellipsis = getResources().getString(R.string.a31);
    private String expandString = getResources().getString(R.string.a4y);
    private int limitLines = 3;
    private boolean needPerformShow = true;
    private Object customEndSpan;
    private ClickableSpan customEndClickSpan;
    private FormatSpanStringBuilderListener listener;
    private StatusType status = StatusType.STATUS_CONTRACT;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        status = StatusType.STATUS_CONTRACT;
        render();
    }

    public String getExpandString() {
        return expandString;
    }

    public void setExpandString(String expandString) {
        this.expandString = expandString;
    }

    public void setLimitLines(int limitLines) {
        this.limitLines = limitLines;
    }

    /** Whether the full text shows at once, before the view is laid out and can be collapsed. */
    public void setNeedPerformShow(boolean needPerformShow) {
        this.needPerformShow = needPerformShow;
    }

    /** The span laid over the expand label. */
    public void setCustomEndSpan(Object span) {
        customEndSpan = span;
    }

    /** What a tap on the expand label does instead of expanding. */
    public void setCustomEndClickSpan(ClickableSpan span) {
        customEndClickSpan = span;
    }

    public void setFormatSpanStringBuilderListener(FormatSpanStringBuilderListener listener) {
        this.listener = listener;
    }

    /** Forgets the listener, the custom end spans and the expanded state (for a reused row). */
    public void reset() {
        listener = null;
        customEndSpan = null;
        customEndClickSpan = null;
        status = StatusType.STATUS_CONTRACT;
        content = "";
        setText("");
    }

    @Override
    public StatusType getStatus() {
        return status;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(this::render);
        }
    }

    private CharSequence fullText() {
        return listener != null ? listener.formatSpan() : content;
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        CharSequence full = fullText();
        if (status == StatusType.STATUS_EXPAND || width <= 0) {
            if (status == StatusType.STATUS_EXPAND || needPerformShow) {
                setText(full);
            }
            return;
        }
        StaticLayout layout = new StaticLayout(full, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= limitLines) {
            setText(full);
            return;
        }
        // The head keeps room on its last line for the ellipsis and the label.
        String tail = ellipsis + expandString;
        int end = layout.getLineEnd(limitLines - 1);
        while (end > 0 && getPaint().measureText(full, layout.getLineStart(limitLines - 1), end)
                + getPaint().measureText(tail) > width) {
            end--;
        }
        end = Math.min(end, content.length());
        if (listener != null) {
            end = Math.max(0, Math.min(end, listener.findImageSpanStart(end)));
        }
        String head = content.substring(0, end);
        SpannableStringBuilder text = listener != null
                ? listener.formatSpan(head) : new SpannableStringBuilder(head);
        text.append(ellipsis);
        int start = text.length();
        text.append(expandString);
        if (customEndSpan != null) {
            text.setSpan(customEndSpan, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ClickableSpan click = customEndClickSpan != null ? customEndClickSpan : new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                status = StatusType.STATUS_EXPAND;
                setText(fullText());
            }
        };
        text.setSpan(click, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
