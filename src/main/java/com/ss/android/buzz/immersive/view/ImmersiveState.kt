/*
 * Pairs an item id with a visibility flag that defaults to false.
 */
package com.ss.android.buzz.immersive.view

class ImmersiveState(val itemId: Long, val visible: Boolean = false)
