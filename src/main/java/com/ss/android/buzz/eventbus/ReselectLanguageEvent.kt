package com.ss.android.buzz.eventbus

/** Posted when the language is chosen again: screens that show the old one close. */
class ReselectLanguageEvent
