package com.ss.ttvideoframework.control

import android.content.Context
import com.bytedance.liveeventbus.EventChannelBus

/**
 * Makes the player behind a media view: the engine adapter or the no-op player. Its events go to
 * the given bus.
 */
interface PlayerFactory {
    fun createPlayer(context: Context, playerType: Int, eventBus: EventChannelBus, useSurface: Boolean): ExtendedPlayerControl
}
