package com.ss.android.buzz.selectlanguage

/**
 * Posted after a language was chosen and applied without a relaunch.
 */
class LanguageSelectedEvent
