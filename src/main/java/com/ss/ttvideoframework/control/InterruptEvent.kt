package com.ss.ttvideoframework.control

/** An outside interruption of a layer's playback (PlayerLayer.onInterrupted) and its end (onInterruptEnd). */
class InterruptEvent

class InterruptEndEvent
