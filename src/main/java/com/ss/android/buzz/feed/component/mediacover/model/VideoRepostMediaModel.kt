/*
 * Wraps a video media model inside a repost, along with the reposted article, the content model
 * and an index.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.component.content.BuzzContentModel

/**
 * Only outArticle and image reach MediaCoverModel; repostModel and the nested video model are kept
 * as separate mutable fields.
 */
class VideoRepostMediaModel(groupId: Long, itemId: Long, image: BzImage?, outArticle:BuzzArticle, var repostModel: BuzzArticle, var contentModel: BuzzContentModel, var videoMediaModel: VideoMediaModel, val index:Int) : MediaCoverModel(groupId, itemId, image, outArticle)
