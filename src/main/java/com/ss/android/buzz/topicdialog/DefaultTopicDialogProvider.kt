/*
 * Supplies a TopicFragmentFactory that does no topic work: it returns a bare DialogFragment for
 * any topic, reports topic id 0 for any dialog, and gives null instead of a TopicResult.
 */
package com.ss.android.buzz.topicdialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.BuzzTopic

class DefaultTopicDialogProvider : TopicFragmentFactory {
    override fun createTopicFragment(topic: BuzzTopic): DialogFragment = DialogFragment()

    override fun getTopicId(dialog: DialogFragment): Long = 0

    override fun newTopicFragment(topicId: Long, adminApi: TopicCallback, fragmentManager: FragmentManager, host: TopicFragmentFactory.TopicFactoryHost?): TopicResult? = null

}
