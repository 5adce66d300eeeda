/*
 * Ties one gallery entry, at a given index, to its content model and its gallery cover model.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.component.content.BuzzContentModel

/**
 * Only outArticle reaches MediaCoverModel; article is a separate field marked transient, so Gson
 * and Java serialization skip it.
 */
class GalleryMediaModel(groupId: Long, itemId: Long, image: BzImage?, outArticle: BuzzArticle, @Transient val article: BuzzArticle?, var contentModel: BuzzContentModel, var galleryCoverModel: GalleryCoverModel, val index: Int) : MediaCoverModel(groupId, itemId, image, outArticle)
