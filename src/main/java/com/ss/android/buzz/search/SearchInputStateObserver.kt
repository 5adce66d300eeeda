/*
 * Treats each emitted value as a SearchKeyword and branches on its start field: 1 or 2 runs a
 * correction search, 3 fills the input with the keyword, and any other value does nothing.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.buzz.search.entity.SearchKeyword
import com.ss.android.buzz.search.view.BuzzSearchInputView

internal class SearchInputStateObserver<T>(private val fragment: BuzzSearchFragment) : Observer<T> {
    override fun onChanged(value: T) {
        (value as SearchKeyword).let {
            when (it.start) {
                1, 2 -> {
                    // Searches the corrected keyword with entry type "correct". The input's
                    // current text is passed as the original keyword, and end is passed as the
                    // correction level.
                    fragment.doSearch(
                        it.keyword, "correct",
                        originKeyword = fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!
                            .getEditText().text.toString(), correctLevel = it.end, isSelected = true
                    )
                }
                3 -> {
                    // An empty keyword leaves the input and the request untouched.
                    if (it.keyword.isNotEmpty()) {
                        fragment.requireView()
                            .findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().setText(
                            it.keyword
                        )
                        // Selecting at keyword.length places the cursor after the inserted text.
                        fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().setSelection(
                            it.keyword.length
                        )
                        // Marks the text change as coming from a suggestion and keeps the pending
                        // request's keyword in step with the input.
                        fragment.isTextChangedFromSuggest = true
                        fragment.searchViewModel?.requestData?.value?.keyword = it.keyword
                    }
                }
            }
        }
    }
}
