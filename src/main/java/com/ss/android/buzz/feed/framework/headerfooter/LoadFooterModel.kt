/*
 * Footer item that holds the load state and the optional text that LoadFooterViewHolder shows.
 */
package com.ss.android.buzz.feed.framework.headerfooter

open class LoadFooterModel : BaseFooterModel() {

    enum class LoadState {
        MORE,
        NOMORE,
        LOADING,
        ERROR,
        NORMAL,
        HIDE
    }

    var loadState: LoadState = LoadState.NORMAL

    var footerText: String? = null
}
