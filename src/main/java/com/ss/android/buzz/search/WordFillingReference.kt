/*
 * Function object that passes each string it receives to the fragment's setInputText.
 */
package com.ss.android.buzz.search

internal class WordFillingReference(private val receiver: BuzzSearchFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.setInputText(p1)
    }
}
