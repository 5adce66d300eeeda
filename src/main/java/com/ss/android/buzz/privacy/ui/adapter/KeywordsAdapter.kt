package com.ss.android.buzz.privacy.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The comment filter words, one editable row each. Row 0 is the blank row a new word is typed in;
 * the words follow it. An edit is kept in [keywords] at once; "done" on a filled first row opens a
 * new blank row above it. Blank rows are dropped when the words are sent.
 */
class KeywordsAdapter(private val context: Context, private val container: LinearLayout) :
    RecyclerView.Adapter<KeywordsAdapter.KeywordViewHolder>() {

    val keywords: ArrayList<String> = arrayListOf("")

    /** The row being edited, if any. */
    var focusedView: View? = null

    override fun getItemCount(): Int = keywords.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val editText = EditText(context)
        editText.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        return KeywordViewHolder(editText)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        holder.bind(keywords[position])
    }

    inner class KeywordViewHolder(val editText: EditText) : RecyclerView.ViewHolder(editText), TextWatcher {
        private var binding = false

        init {
            editText.addTextChangedListener(this)
            editText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    focusedView = v
                } else if (focusedView === v) {
                    focusedView = null
                }
            }
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && adapterPosition == 0 && keywords[0].isNotBlank()) {
                    keywords.add(0, "")
                    notifyItemInserted(0)
                    container.requestFocus()
                }
                false
            }
        }

        fun bind(word: String) {
            binding = true
            editText.setText(word)
            binding = false
        }

        override fun afterTextChanged(s: Editable?) {
            val position = adapterPosition
            if (!binding && position != RecyclerView.NO_POSITION) {
                keywords[position] = s?.toString() ?: ""
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
