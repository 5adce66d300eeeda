package com.bytedance.testchooser

/**
 * The chooser action bar's buttons: back (cancel), the album title, done.
 */
interface ActionBarCallback {
    fun onAlbumClick()

    fun onBackClick()

    fun onDoneClick()
}
