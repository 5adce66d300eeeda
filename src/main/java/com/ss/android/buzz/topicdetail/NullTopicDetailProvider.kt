/*
 * Factory that never supplies a holder, so every caller receives null.
 */
package com.ss.android.buzz.topicdetail

import androidx.fragment.app.FragmentActivity

class NullTopicDetailProvider : TopicDetailHolderFactory {
    override fun createTopicDetailHolder(context: FragmentActivity): TopicLoadingHolder? {
        return null
    }

}
