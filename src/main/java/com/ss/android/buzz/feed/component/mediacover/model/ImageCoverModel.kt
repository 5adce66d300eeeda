/*
 * Binds a gallery card item and its content data to an index, with no image of its own.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.card.gallery.GalleryCardItem
import com.ss.android.buzz.feed.component.content.BuzzContentModel

/**
 * MediaCoverModel gets a null image; only outArticle is passed up, and the transient article is
 * left out of serialization.
 */
class ImageCoverModel(groupId: Long, itemId: Long, outArticle: BuzzArticle?, @Transient val article: BuzzArticle?, var contentData: BuzzContentModel, var imageMediaModel: GalleryCardItem, val index: Int) : MediaCoverModel(groupId, itemId, null, outArticle)
