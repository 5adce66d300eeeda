package com.ss.android.uilib.edittext.at.listener;

import android.text.Editable;

import com.ss.android.uilib.edittext.mention.MentionEditText;
import com.ss.android.uilib.edittext.mention.MentionSpanRange;

import java.util.ArrayList;

/**
 * Told when a mention edit text's text changed, with its mention span ranges.
 */
public interface TextChangeListener {
    void onTextChanged(MentionEditText editText, Editable s, ArrayList<MentionSpanRange> spanList);
}
