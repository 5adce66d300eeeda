/*
 * Supplies the TopicDetailViewModel scoped to the given activity, so repeated calls for one
 * activity return the same instance.
 */
package com.ss.android.buzz.topicdetail

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

class TopicDetailViewModelProvider : TopicDetailHolderFactory {

    override fun createTopicDetailHolder(context: FragmentActivity): TopicLoadingHolder {
        return ViewModelProviders.of(context).get(TopicDetailViewModel::class.java)
    }

}
