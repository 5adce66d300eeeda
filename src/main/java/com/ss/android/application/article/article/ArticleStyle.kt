/*
 * Classifies list style codes by fixed sets and turns an article into the ShareConfig for its
 * share panel. buildShareParams reads the article, the logged-in user id and a feature setting
 * from ServiceRegistry.
 */
package com.ss.android.application.article.article

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.settings.FeatureSettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.share.base.ShareConfig
import com.ss.android.buzz.ActionSwitch

object ArticleStyle {

    // List styles shown as KOL cards
    @JvmStatic
    fun isSpecialStyle(style: Int) = when (style) {
        // Nine codes count as special; 54 and 56 are also the repost codes, so every repost style
        // is special too.
        47, 48, 49, 50, 51, 52, 53, 54, 56 -> true
        else -> false
    }

    // List styles of reposts
    @JvmStatic
    fun isRepostStyle(style: Int): Boolean {
        return style == 54 || style == 56
    }

    /**
     * A null article gets a config with both leading flags false and a fresh ActionSwitch; the
     * share styles are passed on in both branches.
     */
    @JvmStatic
    fun buildShareParams(article: Article?, vararg shareStyles: String): ShareConfig {
        if (article == null) {
            return ShareConfig(
                false,
                false, ActionSwitch(), *shareStyles
            )
        } else {
            val actionSwitch = ActionSwitch()
            actionSwitch.enableComment = article.mActionControl.enableComment
            // Sharing stays off once mRepostDeleted is nonzero, even when the action control
            // allows it.
            actionSwitch.enableShare = article.mRepostDeleted == 0 && article.mActionControl.isShareEnabled()
            val isOwn =
                UserSessionManager.getInstance().userId == article.mMediaId && article.mMediaId != 0L
            val isDetail = article.isSpecialDetailType()

            val hasImage =
                !TextUtils.isEmpty(article.getImageUrl()) && !article.getImageUrl().equals("NO_IMAGE_URL");

            // Needs the feature setting, the edit permission and one of five classes compared
            // ignoring case, so "video" passes.
            val editValid =
                ServiceRegistry.getFirst(FeatureSettings::class.java)
                    .isArticleEditEnabled() &&
                    article.mHasEditPerm &&
                        (article.mArticleClass.equals("Gallery", true)
                            || article.mArticleClass.equals("Video", true)
                            || article.mArticleClass.equals("Article", true)
                            || article.mArticleClass.equals("Slide", true)
                            || article.mArticleClass.equals("Gallery Gif", true))

            // A null, zero or negative mLastEditTime means not edited.
            val hasEdited = article.mLastEditTime?.let {
                it > 0
            } ?: false

            return ShareConfig(
                isDetail,
                hasImage,
                isOwn,
                editValid,
                hasEdited,
                actionSwitch,
                *shareStyles
            )
        }
    }


    @JvmStatic
    fun isMediaStyle(mListStyle: Int) =
        mListStyle == 5 || mListStyle == 6


}
