/*
 * CardService that does nothing: it creates no card state and no immersive view, and treats every
 * state as invalid, so each method returns null or false.
 */
package com.bytedance.i18n.business.service.card.empty

import android.view.View
import com.bytedance.i18n.business.service.card.CardService
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.buzz.immersive.view.ImmersiveViewLayer

class EmptyCardStateService : CardService {
    override fun createCardState(type: Int, statusText: String, status: VideoStatus?): ICardState? {
        return null
    }

    override fun isCardStateValid(state: ICardState?): Boolean {
        return false
    }

    override fun createImmersiveView(view: View?): ImmersiveViewLayer? {
        return null
    }
}
