/*
 * Builds players for the control layer by ignoring context, usage, event bus and init flag and
 * returning a new DummyPlayer on each call.
 */
package com.ss.ttvideoframework.data

import android.content.Context
import com.bytedance.liveeventbus.EventChannelBus
import com.ss.ttvideoframework.control.ExtendedPlayerControl

//region Player Factory

internal class PlayerFactory : com.ss.ttvideoframework.control.PlayerFactory {
    override fun createPlayer(
        context: Context,
        usage: Int,
        liveEventBus: EventChannelBus,
        isInit: Boolean
    ): ExtendedPlayerControl {
        return DummyPlayer()
    }
}

//endregion
