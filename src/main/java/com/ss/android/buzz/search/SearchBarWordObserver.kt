/*
 * When a search-bar word with non-null text arrives, that text becomes the fragment's
 * searchKeyword and the input's hint; a null word or null text is ignored.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.buzz.search.entity.BuzzSearchBarWord
import com.ss.android.buzz.search.view.BuzzSearchInputView

internal class SearchBarWordObserver(private val fragment: BuzzSearchFragment) :
    Observer<BuzzSearchBarWord?> {
    override fun onChanged(word: BuzzSearchBarWord?) {
        word?.text?.let {
            fragment.searchKeyword = it
            fragment.requireView()
                .findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().hint =
                fragment.searchKeyword
        }
    }

}
