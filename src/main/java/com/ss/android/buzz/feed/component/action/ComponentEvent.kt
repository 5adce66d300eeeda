package com.ss.android.buzz.feed.component.action

/**
 * Base of the component actions and events; the actions are Java classes in this package, so it
 * is abstract rather than sealed (Java cannot extend a sealed class).
 */
abstract class ComponentEvent
