/*
 * Links a poll cover model and content model to an index, passing a null image to MediaCoverModel.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.component.content.BuzzContentModel

/**
 * repostModel is held apart from outArticle, and only outArticle goes to the base class.
 */
class PollMediaModel(groupId: Long, itemId: Long, outArticle: BuzzArticle, var repostModel: BuzzArticle, var contentModel: BuzzContentModel, var pollCoverModel: PollCoverModel, val index: Int) : MediaCoverModel(groupId, itemId, null, outArticle)
