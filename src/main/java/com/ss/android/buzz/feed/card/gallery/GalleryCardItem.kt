package com.ss.android.buzz.feed.card.gallery

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel

/**
 * Gallery card item holding the content data and the gallery cover model.
 */
class GalleryCardItem constructor(
    adapterPosition: Long,
    cardPosition: Long,
    article: BuzzArticle?,
    val contentData: BuzzContentModel,
    var galleryCoverModel: GalleryCoverModel
) : MediaCoverModel(adapterPosition, cardPosition, null, article)
