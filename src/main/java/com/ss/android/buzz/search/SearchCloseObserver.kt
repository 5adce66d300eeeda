/*
 * On true, resets the screen for a new query: clears the results and the input, shows the
 * keyboard, zeroes the view model's counters, cancels each tab's job, refreshes the tabs and
 * rotates the suggested search-bar word. On false, hides the keyboard, returns the next word index
 * as the activity result and finishes the activity.
 */
package com.ss.android.buzz.search

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.buzz.search.view.BuzzSearchInputView
import com.ss.android.utils.hideKeyboardDelayed
import com.ss.android.utils.showKeyboard
import java.io.Serializable

internal class SearchCloseObserver(private val fragment: BuzzSearchFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().showKeyboard()
            fragment.multiTypeAdapter.items.clear()
            fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().setText("")
            fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().setCursorVisible(true)
            fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().showKeyboard()
            fragment.searchViewModel?.searchTime = 0
            fragment.searchViewModel?.pageData?.value = 0
            fragment.inputVersion = 0
            for (item in fragment.tabItems) {
                item.job.cancel()
            }
            fragment.refreshTabFragments()

            fragment.searchViewModel?.apply {
                // This return leaves onChanged itself, so a single word is never rotated. A null
                // list is not skipped here: it falls through and resets wordCount to 0.
                if (this.searchBarWords?.size == 1) {
                    return
                }
                this.wordCount++
                if (this.wordCount >= (this.searchBarWords?.size ?: 0)) {
                    this.wordCount = 0
                }

                if (this.searchBarWords?.isNotEmpty() == true) {
                    // The wrapped index is applied to the list after blank texts are removed, so
                    // it can fall past that shorter list; getOrNull then yields null and
                    // selectedWord keeps its value.
                    this.searchBarWords?.filter { !it.text.isNullOrBlank() }?.getOrNull(this.wordCount)
                        ?.let { this.selectedWord.value = it }
                }
            }

        } else {
            fragment.requireView().findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().hideKeyboardDelayed()
            fragment.activity?.let {
                val intent = Intent()
                // The caller receives wordCount plus 1. With no view model the extra is null.
                intent.putExtra("search_words_index", fragment.searchViewModel?.wordCount?.plus(1) as Serializable?)
                it.setResult(Activity.RESULT_OK, intent)
            }
            // From API 22 the activity finishes after its transition; older versions finish
            // immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                fragment.activity?.finishAfterTransition()
            else
                fragment.activity?.finish()
        }
    }
}
