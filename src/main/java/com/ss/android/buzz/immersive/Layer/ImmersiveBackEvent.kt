package com.ss.android.buzz.immersive.Layer

/** The immersive page's back press, handed to the playing video's toolbar layer. */
class ImmersiveBackEvent
