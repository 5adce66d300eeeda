/*
 * Edit text that tracks mentions and web links in its content as spans and reports them to
 * listeners. A text watcher rescans for links after each change, passes a typed trigger character
 * to the key input listener, and deletes a whole mention when a single-character deletion leaves
 * it shorter than its stored text. Mentions are colored spans inserted at the cursor; a found link
 * becomes an icon span once onMentionSelected names it. Selection ends are snapped to mention
 * edges, a soft-keyboard backspace is replayed as key events, and paste is handed to the paste
 * listener instead of being performed.
 */
package com.ss.android.uilib.edittext.mention;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.buzz.share.lite.R;

import com.ss.android.uilib.edittext.at.listener.EditTextKeyInputListener;
import com.ss.android.uilib.edittext.at.listener.TextChangeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionEditText extends AppCompatEditText {
    public String tag = "MentionEditText";

    public PasteListener pasteListener;
    public TextChangeListener textChangeListener;
    public EditTextKeyInputListener keyInputListener;

    @ColorInt
    public int mentionTextColor;
    /**
     * Characters that, when found just before the cursor after typing, are passed to the key input
     * listener; the constructor adds '@'.
     */
    public HashSet<Character> mentionTriggers;
    public boolean underlineMentions;
    public Drawable linkIcon;

    public Drawable getLinkIcon() {
        return linkIcon;
    }

    /**
     * Links found by the last findMentions scan, with absolute offsets; rebuilt on each scan and
     * read by onMentionSelected and notifyMentionsFound.
     */
    public List<MentionSpanRange> mentionRanges = new ArrayList<>();

    /**
     * Matches an http or https URL only when a space follows it, and the space is part of the
     * match, so a link is found once the user types past it.
     */
    public String linkRegex = "(?i)(http|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&/~+#]*[\\w\\-@?^=%&/~+#])\\ ";
    /**
     * Matches a URL that ends the checked text; used on multi-character inserts to detect text
     * ending in a link.
     */
    public String linkEndRegex = "(?i)(http|https)://[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&/~+#]*[\\w\\-@?^=%&/~+#])(?<!ab)$";


    public int getMentionTextColor() {
        return mentionTextColor;
    }


    public final void onMentionTrigger(char c) {
        mentionTriggers.add(c);
    }


    /**
     * A trailing space is appended so linkText compares equal to names from findMentions, whose
     * pattern includes the space; every found range with that name becomes a link span.
     */
    public final void onMentionSelected(String linkText, String displayText) {
        if (!linkText.endsWith(" ")) {
            linkText += " ";
        }
        for (MentionSpanRange range : mentionRanges) {
            if (range.name.equals(linkText)) {
                applyLinkSpan(range.from, range.to, linkText, displayText);
            }
        }
        if (this.textChangeListener != null) {
            textChangeListener.onTextChanged(this,getText(), getAllSpanRange());
        }
    }

    public interface PasteListener {
        void onPaste();
    }

    /**
     * Space insertion decided in onTextChanged and carried out in afterTextChanged, after the
     * reported change is complete.
     */
    public final class PendingInsert {
        public boolean shouldInsertSpace;
        public int start;
        public int end;
    }

    public final HeloForegroundColorSpan[] getMentionSpans(){
        return getText().getSpans(0, getText().length(), HeloForegroundColorSpan.class);
    }

    public MentionLinkSpan[] getLinkSpan(){
        return getText().getSpans(0, getText().length(), MentionLinkSpan.class);
    }


    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.iq);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                app.buzz.share.lite.R.styleable.MentionEditText);
        mentionTriggers = new HashSet<>();
        mentionTriggers.add('@');
        // Styleable indexes 0 and 1 give the mention color, defaulting to blue, and whether
        // mentions are underlined.
        mentionTextColor = typedArray.getColor(0, Color.BLUE);
        underlineMentions = typedArray.getBoolean(1, false);
        typedArray.recycle();
        addTextChangedListener(new TextWatcher() {
            // Per-change state shared by the watcher callbacks; onTextChanged always replaces it
            // and afterTextChanged clears it.
            private PendingInsert pendingInsert;
            int lengthBefore;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit, compared in onTextChanged to tell insertions from pure
                // deletions.
                lengthBefore = s.toString().length();
                if(MentionEditText.this.textChangeListener != null){
                    TextChangeListener listener = MentionEditText.this.textChangeListener;
                }
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();

                pendingInsert = new PendingInsert();
                pendingInsert.shouldInsertSpace = false;
                // Only changes that grow the text by two or more characters, such as a paste, are
                // checked. Example: pasting a 20-character URL over nothing gives count 20, before
                // 0.
                if (((count - before) > 1) && !TextUtils.isEmpty(string)) {
                    String changeText = string.substring(start, start + count);
                    Matcher matcher = Pattern.compile(linkEndRegex).matcher(changeText);
                    mentionRanges.clear();

                    boolean hit = false;
                    while(matcher.find()) {
                        hit = true;
                    }
                    // Any match means the inserted text ends in a link, so a space is queued at
                    // start + count, right after it.
                    if (hit) {
                        pendingInsert.shouldInsertSpace = true;
                        pendingInsert.start = start;
                        pendingInsert.end = start + count;
                    }

                }



                // Runs for insertions and same-length replacements; the character before the
                // cursor is checked against the triggers, or the last character when the cursor
                // lies past the text.
                if (string.length() >= lengthBefore) {
                    // The text was just added - check for trigger
                    if (MentionEditText.this.getSelectionEnd() <= 0) {
                        // Cursor at the start, no character before it
                    } else if (MentionEditText.this.getSelectionEnd() - 1 >= string.length()) {
                        int index = string.length() - 1;
                        dispatchTrigger(MentionEditText.this, string.charAt(index));
                    } else {
                        dispatchTrigger(MentionEditText.this, string.charAt(MentionEditText.this.getSelectionEnd() - 1));
                    }
                }


                // A single-character deletion such as one backspace. Example: deleting one
                // character inside a 10-character mention leaves the span 9 long, which no longer
                // matches mRealString, so the rest of the mention is deleted; a shrunken link span
                // is only unlinked. Only the first mismatching span of each kind is handled.
                if (before == 1 && count == 0) {
                    MentionLinkSpan[] linkSpan = getText().getSpans(0, getText().length(), MentionLinkSpan.class);

                    for (MentionLinkSpan span : linkSpan) {
                        if (getText().getSpanEnd(span) - getText().getSpanStart(span) != span.value.length()) {
                            getText().removeSpan(span);
                            break;
                        }
                    }
                    HeloForegroundColorSpan[] spans = getText().getSpans(0, getText().length(), HeloForegroundColorSpan.class);
                    for (HeloForegroundColorSpan span : spans) {
                        if (getText().getSpanEnd(span) - getText().getSpanStart(span) != span.mRealString.length()) {
                            getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                            break;
                        }
                    }
                }

                if (MentionEditText.this.textChangeListener != null) {
                    TextChangeListener listener = MentionEditText.this.textChangeListener;
                }

            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Every change rescans links, which also notifies the link find listener, before
                // the text and all span ranges are reported.
                findMentions(getText());
                if (MentionEditText.this.textChangeListener != null) {
                    MentionEditText.this.textChangeListener.onTextChanged(MentionEditText.this, s, getAllSpanRange());
                }

                // Cleared before inserting because the insert re-enters this watcher; there the
                // one-character change gives count - before of 1, so no further space is queued.
                final PendingInsert op = pendingInsert;
                pendingInsert = null;
                if (op != null && op.shouldInsertSpace) {
                    // With the space after the pasted link, linkRegex can match it on the rescan
                    // triggered by this insert.
                    getText().insert(op.end, " ");
                }
            }
        });

        linkIcon = DrawableCompat.wrap(
                VectorDrawableCompat.create(getResources(), R.drawable.afa,null));

        DrawableCompat.setTintList(linkIcon, ColorStateList.valueOf(mentionTextColor));
        updateLinkIconBounds();
    }

    private void updateLinkIconBounds() {
        // Height is three quarters of the text size and width keeps the icon's aspect ratio.
        // Example: 40 px text and a 24 by 24 icon give 30 by 30 bounds.
        int size = (int) (0.75 * getTextSize());
        int width = size * linkIcon.getIntrinsicWidth() / linkIcon.getIntrinsicHeight();
        linkIcon.setBounds(0, 0, width, size);
    }

    public static void dispatchTrigger(MentionEditText editText, char charAtCursor) {
        if (editText.mentionTriggers.contains(charAtCursor)) {
            if(editText.keyInputListener != null)
                editText.keyInputListener.onKeyInput(charAtCursor);
        }
    }


    /**
     * Reports the text of each found link, trailing space included, to the link find listener if
     * one is set.
     */
    public final void notifyMentionsFound() {
        List<String> mentions = new ArrayList<>();
        for (MentionSpanRange range : mentionRanges) {
            mentions.add(range.name);
        }
        if (this.linkFindListener != null) {
            this.linkFindListener.onLinkFound(mentions);
        }
    }

    /**
     * Splits the text at selection start and end into up to three pieces and matches each
     * separately, adding each piece's offset back so ranges are absolute. Example: length 30 with
     * the cursor at 12 gives pieces [0,12) and [12,30), since the empty selection piece is
     * skipped.
     */
    public final void findMentions(CharSequence text) {
        Pattern pattern = Pattern.compile(linkRegex);
        mentionRanges.clear();
        int start = 0;
        int end = 0;
        end = getSelectionStart();

        List<Pair<Integer, CharSequence>> seqList = new ArrayList<>();
        seqList.add(Pair.create(start, text.subSequence(start, end)));
        start = end;
        end = getSelectionEnd();

        if (start < end) {
            seqList.add(Pair.create(start, text.subSequence(start, end)));
        }
        start = end;
        end = text.length();
        if (start < end)
            seqList.add(Pair.create(start, text.subSequence(start, end)));

        for (Pair<Integer, CharSequence> item : seqList) {
            Matcher matcher = pattern.matcher(item.second);
            while (matcher.find()) {
                // Kind 1 marks a link; links carry id 0.
                MentionSpanRange range = new MentionSpanRange(0L, matcher.group(), matcher.start() + item.first, matcher.end() + item.first, 1);
                mentionRanges.add(range);
            }
        }
        notifyMentionsFound();
    }

    /**
     * Replaces the whole text, then reapplies each saved range whose ends are both set: kind 0 as
     * a mention, any other kind as a link, with every link sharing linkValue as its display text.
     */
    public final void restoreSpans(CharSequence text, List<MentionSpanRange> list, String linkValue) {
        getText().clear();
        getText().insert(0, text);
        for (MentionSpanRange range : list) {
            if (range.from != -1 && range.to != -1) {
                if (range.kind == 0)
                    applyMentionSpan(range.from, range.to, range.name, range.id);
                else
                    applyLinkSpan(range.from, range.to, range.name, linkValue);

            }
        }
        // Re-scan the restored text for links
        findMentions(getText());

        if (textChangeListener != null) {
            textChangeListener.onTextChanged(this, getText(), getAllSpanRange());
        }

    }


    /**
     * Moves each selection end lying strictly inside a mention to the nearer edge. Example:
     * mention 5 to 15 and cursor at 12: 7 from the start exceeds 3 to the end, so it moves to 15;
     * at 10 the tie goes to 5.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int newStart = selStart;
        int newEnd = selEnd;
        HeloForegroundColorSpan[] spans = getMentionSpans();
        for (int i = 0;i<spans.length;i++){
            if(newStart > getText().getSpanStart(spans[i]) && newStart < getText().getSpanEnd(spans[i])){
                newStart = newStart - getText().getSpanStart(spans[i]) > getText().getSpanEnd(spans[i]) - newStart ?
                 getText().getSpanEnd(spans[i]) : getText().getSpanStart(spans[i]);
            }
            if(newEnd > getText().getSpanStart(spans[i]) && newEnd < getText().getSpanEnd(spans[i])){
                newEnd = newEnd - getText().getSpanStart(spans[i]) > getText().getSpanEnd(spans[i]) - newEnd ?
                        getText().getSpanEnd(spans[i]) : getText().getSpanStart(spans[i]);
            }
        }
        if (newStart != -1 && newEnd != -1) {
            setSelection(newStart, newEnd);
        }
    }

    // Collects the ranges of all link and mention spans
    public ArrayList<MentionSpanRange> getAllSpanRange(){
        // Links come first with kind 1, then mentions with their id and kind 0; the list is not
        // sorted by position.
        ArrayList<MentionSpanRange> ranges = new ArrayList<>();
        MentionLinkSpan[] linkSpans = getLinkSpan();
        for (int i = 0;i<linkSpans.length;i++){
            ranges.add(
                    new MentionSpanRange(
                            0,
                            linkSpans[i].value,
                            getText().getSpanStart(linkSpans[i]),
                            getText().getSpanEnd(linkSpans[i]),
                            1
                    )
            );
        }
        HeloForegroundColorSpan[] spans = getMentionSpans();
        for (int i = 0;i<spans.length;i++){
            ranges.add(
                    new MentionSpanRange(
                            spans[i].id,
                            spans[i].mRealString,
                            getText().getSpanStart(spans[i]),
                            getText().getSpanEnd(spans[i]),
                            0
                    )
            );
        }
        return ranges;
    }

    /**
     * Skips the link if a link span already covers exactly this range or a mention span starts
     * strictly inside it; otherwise an icon span showing displayText covers the link's characters.
     */
    private void applyLinkSpan(int start, int end, String linkText, String displayText) {
        boolean overLapped = false;
        MentionLinkSpan[] linkSpans = getLinkSpan();
        for (int i = 0; i < linkSpans.length; i++) {
            if (getText().getSpanStart(linkSpans[i]) == start
                    && getText().getSpanEnd(linkSpans[i]) == end) {
                overLapped = true;
                break;
            }
        }
        HeloForegroundColorSpan[] spans = getMentionSpans();
        for (int i = 0; i < spans.length; i++) {
            if (getText().getSpanStart(spans[i]) > start && getText().getSpanStart(spans[i]) < end) {
                overLapped = true;
                break;
            }
        }
        if (overLapped) {
            return;
        }
        // This constructor keeps baseline alignment, unlike the two-argument one, which always
        // centers.
        MentionLinkSpan imageSpan = new MentionLinkSpan(linkIcon, ImageSpan.ALIGN_BASELINE, underlineMentions);
        imageSpan.textColor = mentionTextColor;
        imageSpan.displayText = displayText;
        imageSpan.value = linkText;
        final Editable editable = getText();
        if (start != -1 && end != -1) {
            editable.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void applyMentionSpan(int start, int end, String realString, Long id) {
        HeloForegroundColorSpan mentionSpan = new HeloForegroundColorSpan(mentionTextColor);
        mentionSpan.id = id;
        mentionSpan.mRealString = realString;
        final Editable editable = getText();
        if (start != -1 && end != -1) {
            // Exclusive at both ends, so text typed at either edge is not absorbed into the
            // mention.
            editable.setSpan(mentionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (underlineMentions) {
                editable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    // Replaces the typed trigger and prefix before the cursor with the mention
    public final void insertMentionAtCursor(long id, String displayString, Character charAt, boolean requireLeadingSpace) {
        // A trailing space is always appended, so the inserted text, the span and mRealString all
        // include it.
        if (!displayString.endsWith(" ")) {
            displayString += " ";
        }
        String useString = charAt + displayString;

        final Editable editable = getText();
        // selEnd is the index of the character before the cursor. Example: text "hi @jo" with the
        // cursor at 6 gives selEnd 5, prefixIndex 3 and prefixLength 2, so characters 3 to 6,
        // "@jo", are replaced.
        final int selEnd = getSelectionStart() - 1;
        int prefixIndex = editable.toString().lastIndexOf(charAt, selEnd);
        // With no trigger before the cursor, everything from the start of the text up to the
        // cursor is replaced.
        if (prefixIndex < 0) {
            prefixIndex = 0;
        }
        final int prefixLength = (selEnd - prefixIndex);

        final int start = selEnd - prefixLength;
        editable.replace(prefixIndex, Math.min(editable.length(), (prefixLength + 1) + prefixIndex), useString);
        // start equals prefixIndex, so end is where the inserted text finishes, and the cursor is
        // placed there.
        final int end = start + useString.length();
        if (start >= 0 && end >= 0) {
            applyMentionSpan(start, end, useString, id);
            setSelection(end);
        }
        if (this.textChangeListener != null) {
            textChangeListener.onTextChanged(this, editable, getAllSpanRange());
        }

    }

    /**
     * Wrapper handed to the keyboard; the mutable argument is ignored and true is always passed.
     */
    public final class MentionInputConnection extends InputConnectionWrapper {
        public MentionInputConnection(InputConnection target, boolean mutable) {
            super(target, true);
        }


        @Override
        public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Handle backspace with single cursor
            boolean success = false;
            // A one-character soft-keyboard delete is replayed as a DEL press dispatched to the
            // view and a DEL release sent through the connection, so it goes through key handling
            // rather than a direct text edit.
            if (beforeLength == 1 && afterLength == 0) {
                KeyEvent key = new KeyEvent(0L,
                        0L,
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL,
                        0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

                MentionEditText.this.dispatchKeyEvent(key);
                sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                success = true;
            } else {
                // Otherwise, let the normal deletion happen (highlighted text)
                success = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return success;
        }

    }

    @Nullable @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        return new MentionInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Only the link icon is retinted; spans already in the text keep the color they were created
     * with.
     */
    public void setMentionTextColor(@ColorInt int color) {
        this.mentionTextColor = color;
        linkIcon.setTintList(ColorStateList.valueOf(mentionTextColor));
    }

    /**
     * Paste is consumed: the listener is told and true is returned without the default paste, so
     * this view inserts no text itself.
     */
    @Override public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (this.pasteListener != null) {
                this.pasteListener.onPaste();
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public LinkFindListener linkFindListener;

    public void setOnPasteListener(PasteListener listener) {
        this.pasteListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setEditTextKeyInputListener(EditTextKeyInputListener listener) {
        this.keyInputListener = listener;
    }

    public void setLinkFindListener(LinkFindListener listener) {
        this.linkFindListener = listener;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The link icon is sized from the text size, so its bounds are recomputed on every size
        // change.
        updateLinkIconBounds();
    }

    public interface LinkFindListener {
        void onLinkFound(List<String> list);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When this view handles a touch, its parent is asked not to intercept the rest of the
        // gesture.
        boolean r = super.onTouchEvent(event);
        if (r) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return r;
    }

}
