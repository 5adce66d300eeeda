package com.ss.android.uilib.edittext

import android.content.Context
import android.text.Editable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView

/**
 * EditText with max lines input
 *
 */
open class EditTextWithMaxLines(context: Context,
                                attrs: AttributeSet?,
                                defStyleAttr: Int) : EditText(context, attrs, defStyleAttr) {
    /**
     * Set just before a programmatic setText so the watcher skips the one afterTextChanged it
     * triggers and does not trim that text again.
     */
    var selfChanging = false
    var maxInputLines: Int = Int.MAX_VALUE
        set(value) {
            val oldValue = field
            field = value
            // Only a shrinking limit that the current text already exceeds trims. The full text is
            // saved once, so later limit changes trim from the original text, not the already
            // trimmed one.
            if (field < oldValue && lineCount > field) {
                // Max lines shrink && line count is over max lines
                if (snapshot.content.isEmpty()) {
                    // Save current text to snapshot
                    snapshot.content = text.toString()
                    snapshot.lineCount = lineCount
                }
                setSelfChangeText(trimmedContent())
            } else if (snapshot.content.isNotEmpty()) {
                // Snapshot is not empty
                setSelfChangeText(trimmedContent())
                // Once the limit covers every saved line the snapshot is dropped, and later limit
                // changes no longer restore from it.
                if (field >= snapshot.lineCount) {
                    // If max lines >= lines of snapshot, clear snapshot
                    snapshot.content = ""
                }
            }
        }
    val snapshot = TextSnapshot()

    class TextSnapshot(var content: String = "", var lineCount: Int = 1)

    init {
        addTextChangedListener(object : TextWatcher {
            var previousText: String = ""
            override fun afterTextChanged(s: Editable?) {
                if (selfChanging) {
                    selfChanging = false
                    return
                }
                // A user edit makes the saved text outdated
                snapshot.content = ""
                if (lineCount > maxInputLines) {
                    // An overflow of two or more lines keeps the first maxInputLines lines and
                    // drops the character just before the next line's start.
                    if (lineCount - maxInputLines >= 2) {// 如果粘贴的内容多于2行，直接截断
                        setSelfChangeText(text?.toString()
                            ?.substring(0, layout.getLineStart(maxInputLines) - 1))
                    } else {
                        // A single extra line rejects the whole edit and restores the text from
                        // before it.
                        setSelfChangeText(previousText)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    // Drops the last lines of the snapshot until it fits into maxInputLines
    private fun trimmedContent(): String {
        // Keeps the first maxInputLines visual lines of the snapshot, measured at the current
        // width, and drops a trailing newline.
        val snapshotLayout = StaticLayout(snapshot.content, paint,
            (width - compoundPaddingLeft - compoundPaddingRight).coerceAtLeast(0),
            Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
        if (snapshotLayout.lineCount <= maxInputLines) {
            return snapshot.content
        }
        return snapshot.content.substring(0, snapshotLayout.getLineStart(maxInputLines)).removeSuffix("\n")
    }

    fun setSelfChangeText(charSequence: CharSequence?) {
        selfChanging = true
        setText(charSequence)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        try { //please don't crash anymore!
            if (text != null) {
                // The cursor always moves to the end after setText. Exceptions from setSelection
                // are swallowed.
                setSelection(text.length)
            }
        } catch (e: Exception) {
        }
    }
}
