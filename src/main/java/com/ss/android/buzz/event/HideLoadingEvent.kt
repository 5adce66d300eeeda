package com.ss.android.buzz.event

/** A page's bridge call saying its content is ready: the browser hides its loading view. */
class HideLoadingEvent
