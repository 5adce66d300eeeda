/*
 * CardService that hands card-state creation and publish checks to CardStateHelper, and exposes a
 * view as an immersive layer only when it is a BuzzDarkVideoMediaViewNewCard.
 */
package com.bytedance.i18n.business.service.card

import android.view.View
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.buzz.immersive.view.BuzzDarkVideoMediaViewNewCard
import com.ss.android.buzz.immersive.view.ImmersiveViewLayer

class DefaultCardStateService : CardService {
    override fun createCardState(type: Int, statusText: String, status: VideoStatus?): ICardState? {
        return CardStateHelper.createCardState(type, statusText, status)
    }

    override fun isCardStateValid(state: ICardState?): Boolean {
        // A null state is never valid; for any other state the result is whatever isPublishable
        // returns.
        return state?.let { CardStateHelper.isPublishable(it) } ?: false
    }

    override fun createImmersiveView(view: View?): ImmersiveViewLayer? {
        // A null view, or a view of any other type, gives null.
        return view as? BuzzDarkVideoMediaViewNewCard
    }
}
