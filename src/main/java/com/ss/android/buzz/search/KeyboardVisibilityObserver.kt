/*
 * Reacts to a nullable Boolean: true hides the search input's cursor and asks for the keyboard to
 * be hidden after a delay, while false or null does nothing.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.buzz.search.view.BuzzSearchInputView
import com.ss.android.utils.hideKeyboardDelayed

internal class KeyboardVisibilityObserver(private val fragment: BuzzSearchFragment) :
    Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        value?.let {
            if (it) {
                // requireView throws if the fragment has no view at this point.
                fragment.requireView()
                    .findViewById<BuzzSearchInputView>(R.id.search_input_view)!!.getEditText().apply {
                    this.isCursorVisible =
                        false
                    this.hideKeyboardDelayed()
                }
            }
        }
    }
}
