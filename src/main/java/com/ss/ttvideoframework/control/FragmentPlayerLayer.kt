package com.ss.ttvideoframework.control

import android.content.Context

/** A player part that follows the page's lifecycle and may be bound to its fragment. */
interface FragmentPlayerLayer {
    fun onResume(context: Context)

    fun onPause(context: Context)

    fun onDestroy(context: Context)

    fun setFragmentHolder(fragmentHolder: FragmentHolder?)

    fun setFragmentRef(fragmentRef: FragmentRef?)
}
