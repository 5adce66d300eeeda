/*
 * Component event carrying one visibility flag, true unless given otherwise.
 */
package com.ss.android.buzz.feed.component.action

class VisibilityEvent(val visible: Boolean = true) : ComponentEvent()
