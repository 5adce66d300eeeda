package com.ss.android.buzz.eventbus

/** A card is hidden from the list: a playing video over it pauses. */
class HideCardEvent
