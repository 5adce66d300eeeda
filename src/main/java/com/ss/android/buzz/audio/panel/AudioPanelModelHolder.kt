/*
 * Pairs an integer panel code with a nested model whose hasAppeared flag alone can change.
 */
package com.ss.android.buzz.audio.panel

interface AudioPanelModelHolder {

    data class AudioPanelModel(
        val groupId: Long,
        val mediaId: Long,
        var hasAppeared: Boolean,
        val coldBindItems: List<Any>
    )

    fun getPanelCode(): Int
}
