/*
 * Wraps a BuzzArticle as shareable content, classifies it by exact, case-sensitive matches on
 * articleClass, and checks its watermark flag.
 */
package com.ss.android.application.article.share.refactor.article

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.isEnableWaterMark
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.config.AppContextHolder
import com.ss.android.utils.GsonProvider

class ArticleShareItem(val article: BuzzArticle) : BuzzShareBase() {

    /**
     * A null articleClass makes each of these checks return false.
     */
    fun isSlide(): Boolean {
        return "Slide" == article.articleClass
    }

    fun isGallery(): Boolean {
        return "Gallery" == article.articleClass
    }

    fun isGalleryGif(): Boolean {
        return "Gallery Gif" == article.articleClass
    }

    fun isVideo(): Boolean {
        return "Video" == article.articleClass
    }

    fun isCanvas(): Boolean {
        return "Canvas" == article.articleClass
    }

    /**
     * A null enableWaterMark is reported together with the article serialized by Gson and the
     * event map, but the method still returns the result of isEnableWaterMark; the report does not
     * stop the share.
     */
    fun checkWatermark(eventMap: Map<String, Any>): Boolean {
        if (article.enableWaterMark == null) {
            ServiceRegistry.getFirst(AppContextHolder::class.java).reportException(
                Exception("watermark should not be null:${GsonProvider.getGson().toJson(article)}\n" +
                        " event map is:$eventMap")
            )
        }

        return article.isEnableWaterMark()
    }

    companion object
}
