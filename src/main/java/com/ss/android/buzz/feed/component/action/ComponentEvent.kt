package com.ss.android.buzz.feed.component.action

/**
 * Subclasses live in this package, as a sealed class requires, so a when over ComponentEvent can
 * be exhaustive.
 */
sealed class ComponentEvent
