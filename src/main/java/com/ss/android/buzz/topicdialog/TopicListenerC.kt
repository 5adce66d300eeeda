package com.ss.android.buzz.topicdialog

import androidx.fragment.app.FragmentManager

/**
 * Closes the open topic dialog of a post that is being deleted (its group id, in the given super
 * topic).
 */
interface TopicListenerC {
    fun dismissDialogFragment(fragmentManager: FragmentManager, groupId: Long, superTopicId: Long)
}
