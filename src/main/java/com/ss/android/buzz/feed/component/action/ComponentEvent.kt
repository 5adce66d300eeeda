package com.ss.android.buzz.feed.component.action

/**
 * Base of the component actions and events; the actions are Java classes in this package, so it
 * is abstract rather than sealed (Java cannot extend a sealed class). The Java actions pass null
 * to the one-argument constructor, which carries nothing.
 */
abstract class ComponentEvent() {
    constructor(@Suppress("UNUSED_PARAMETER") unused: Any?) : this()
}
