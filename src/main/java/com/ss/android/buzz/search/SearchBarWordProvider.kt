package com.ss.android.buzz.search

import androidx.fragment.app.FragmentActivity

/**
 * Service that supplies the hint words of the home search bar.
 */
interface SearchBarWordProvider {
    /**
     * The loader for this activity's search bar, or null when the bar shows no words.
     */
    fun get(activity: FragmentActivity): Loader?

    interface Loader {
        /**
         * Fetches the words and shows them in the bar.
         */
        fun load()
    }
}
