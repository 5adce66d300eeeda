/*
 * Factory that creates a new load footer model on each call, starting in the normal load state.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.buzz.feed.framework.headerfooter.LoadFooterModel

object LoadFooterModelFactory: () -> LoadFooterModel {
    override fun invoke(): LoadFooterModel {
        return LoadFooterModel().apply {
            loadState = LoadFooterModel.LoadState.NORMAL
        }
    }
}
