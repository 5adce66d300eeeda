package com.ss.android.buzz.immersive.view

import com.ss.android.framework.statistic.event2.EventParams

/**
 * A tap on an immersive ad's mute button, posted on the EventBus: the immersive screen takes it as
 * a voice click of its layers (ImmersiveViewLayer) and toggles its sound.
 */
class MuteEvent : ImmersiveViewLayer {
    override fun setEventParamHelper(eventParamHelper: EventParams?) {}
}
