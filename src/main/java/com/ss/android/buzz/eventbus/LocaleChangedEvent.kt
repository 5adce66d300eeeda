package com.ss.android.buzz.eventbus

/**
 * Posted (sticky) after the app's locale changed without a relaunch.
 */
class LocaleChangedEvent
