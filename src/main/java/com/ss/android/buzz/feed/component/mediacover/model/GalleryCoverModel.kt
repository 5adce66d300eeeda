/*
 * Holds the data for a gallery cover, handing the ids, image and article to MediaCoverModel and
 * keeping the gallery-only fields here.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import android.graphics.drawable.Drawable
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage

/**
 * Every extra field is optional, so a caller may pass only the ids, image and article; images,
 * music, cover and drawables then stay null.
 */
class GalleryCoverModel(groupId: Long, itemId: Long, image: BzImage?, val images: List<BzImage>? = null, article: BuzzArticle?
                         , val autoPlay: Boolean = false,
                        val music: BuzzMusic? = null, val cover: BzImage? = null, val drawables: List<Drawable>? = null) : MediaCoverModel(groupId, itemId, image, article)
