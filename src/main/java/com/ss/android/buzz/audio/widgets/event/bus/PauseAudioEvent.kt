package com.ss.android.buzz.audio.widgets.event.bus

/** Asks playing audio to pause; from names who asks (a video entering full screen). */
class PauseAudioEvent(val from: String)
