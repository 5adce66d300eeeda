/*
 * Creates the VideoPlayer for PlayerFactory. Player type 2 gets a plain type-2 player, and
 * useSurface is ignored for it. Any other type gets a type-0 player with fixed integer options.
 * Option 160 is set to 1 only when MusicCache is both enabled and initialised, and option 7 is set
 * to 1 only when useSurface is true.
 */
package com.ss.video.factory

import android.content.Context
import com.bytedance.liveeventbus.EventChannelBus
import com.ss.android.ttvideo.player.VideoPlayer
import com.ss.android.ttvideo.wrapper.MusicCache
import com.ss.ttvideoframework.control.ExtendedPlayerControl
import com.ss.ttvideoframework.control.PlayerFactory

class VideoPlayerFactory : PlayerFactory {
  override fun createPlayer(
    context: Context, playerType: Int,
    liveEventBus: EventChannelBus, useSurface: Boolean
  ): ExtendedPlayerControl {
    return if (playerType != 2) {
      // options are set as (option id, value) pairs
      VideoPlayer(context, 0, liveEventBus).apply {
        setIntOption(160,
          if (MusicCache.isEnabled && MusicCache.isInited) 1 else 0
        )
        setIntOption(8, 1)
        setIntOption(9, 1)
        setIntOption(11, 20)
        setIntOption(110, 1)
        if (useSurface) {
          setIntOption(7, 1)
        }
      }
    } else VideoPlayer(context, 2, liveEventBus)
  }
}
