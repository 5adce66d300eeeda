/*
 * Builds an Article from a sharable item, a user profile or a buzz article, tags it with a share
 * model and a ShareType, and hands it to a new ArticleActionsHelper. That helper then either opens
 * the share panel or logs the action at a list position. Each entry point first returns silently
 * unless the activity is an AbsActivity, then creates its own helper and sets its enter-from value
 * from the event params' "log_extra" string. The item service is resolved once from
 * ServiceRegistry at construction, and the background time is written to the process-wide AppData
 * singleton. The topic entry point takes the share type from the first non-null model among topic,
 * cricket and topic vote.
 */
package com.ss.android.application.article.share

import android.app.Activity
import android.text.TextUtils
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.buzzad.share.ArticleAdWrapper
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.services.SpipeItemActionListener
import com.ss.android.application.services.ItemFactory
import com.ss.android.application.share.service.ShareTextProvider
import com.ss.android.application.ugc.share.ShareUgcChallengeInner
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzMarker
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.more.ProfileShareItem
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.buzz.toArticle
import com.ss.android.config.AppEnvironment
import com.ss.android.coremodel.ItemIdInfo
import com.ss.android.coremodel.SpipeItem
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.image.manager.ImageInfo
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.buzz.BuzzTopic
import com.ss.android.share.Sharable
import com.ss.android.share.ShareImageData
import com.ss.android.uilib.base.page.AbsActivity
import org.json.JSONException

/**
 * The only field is the item service, so no state carries from one share call to the next: every
 * call builds its own helper and Article.
 */
class ArticleShareManager() : ActionHelper {

    /**
     * Created from the first ItemFactory registered in ServiceRegistry; updateSpipeItem forwards
     * impressions to it.
     */
    var shareService: SpipeItemActionListener

    init {
        shareService =
                ServiceRegistry.getFirst(ItemFactory::class.java).create(BaseApplication.getInstance())
    }

    /**
     * Opens the share panel for a generic Sharable with the model and type the caller supplies.
     * Action recording is switched off whatever isReportAction says.
     */
    fun showSharableShare(activity: Activity?, sharableItem: Sharable, pagePosition: PagePosition, eventParamHelper: EventParams, isReportAction: Boolean, shareItem: BuzzShareBase, shareType: ShareType) {
        if (activity !is AbsActivity) {
            return
        }

        val helper = ArticleActionsHelper(activity, eventParamHelper, 200)
        helper.isActionRecordEnabled = false
        helper.setEnterFrom(eventParamHelper.getString("log_extra", ""))
        // Uses ids of 0 and a default ActionSwitch. If sharableItem is ArticleShareData, its own
        // Article comes back, and the two assignments below overwrite fields on that shared
        // instance.
        val article = buildArticle(sharableItem, 0, 0, false, ActionSwitch())
        article.shareModel = shareItem
        // Share type is the one passed in.
        article.shareType = shareType
        helper.showSharePanel(article, pagePosition)
    }

    /**
     * Stores the background timestamp on the AppData singleton, which every reader in the process
     * sees.
     */
    override fun setBackgroundTime(bg: Long) {
        AppData.inst().bg = bg
    }

    /**
     * Only SpipeItem instances reach the item service; any other ItemIdInfo is dropped without
     * notice.
     */
    override fun updateSpipeItem(impressionManager: Int, item: ItemIdInfo) {
        if (item is SpipeItem) {
            shareService.onItemShow(impressionManager, item)
        }

    }

    /**
     * For ArticleShareData this returns the wrapped Article unchanged, so callers mutate that same
     * object. Otherwise it creates a new Article with the given ids and copies the share info,
     * share count, media id, impression id and one-link scheme from the sharable. It also clears
     * the repin flag and sets the action switch.
     */
    private fun buildArticle(sharable: Sharable, article_id: Long, articleItemId: Long, is_stick: Boolean, actionControl: ActionSwitch): Article {
        if (sharable is ArticleShareData) {
            return (sharable as ArticleShareData).article
        } else {
            val article = Article(article_id, articleItemId, 0)
            article.applyShareInfo(sharable)
            article.mActionControl = actionControl
            article.mUserRepin = false
            article.mShareCount = sharable.shareCount
            article.mMediaId = sharable.mediaId
            article.mImprId = sharable.imprId
            article.oneLinkScheme = sharable.oneLinkScheme
            return article
        }
    }

    /**
     * Builds a PROFILE share whose Article uses the user id as group id, item id and media id.
     * Title, author, avatar, intro, counts and images are filled from the profile before the panel
     * opens.
     */
    override fun showProfileShare(activity: Activity, buzzProfile: BuzzProfile, source: String?, position: PagePosition, eventParams: EventParams?) {
        if (activity !is AbsActivity) {
            return
        }

        val helper = ArticleActionsHelper(activity, eventParams, 203)
        if (eventParams != null) {
            helper.setEnterFrom(eventParams.getString("log_extra", ""))
        }

        // Any exception, including a null userId hitting the !! below, ends the method quietly
        // without showing a panel.
        try {
            val author = buzzProfile.userId!!

            val environment = ServiceRegistry.getFirst(AppEnvironment::class.java)
            val context = environment.context
            val article = Article(author, author, 0)
            // The profile name is put into a localized format string to form the share title.
            val title = String.format(context.getString(R.string.aq2), buzzProfile.name)
            article.mShareUrl = buzzProfile.shareUrl
            article.mTitle = title
            article.mAuthorName = buzzProfile.name
            article.mAuthorAvatar = ImageInfo(buzzProfile.avatarUrl, null)
            // The avatar URL is also set as the local URI of the same ImageInfo.
            article.mAuthorAvatar.mLocalUri = buzzProfile.avatarUrl
            article.mMediaId = author
            article.mSearchId = buzzProfile.searchId
            article.mWrapType = 1

            // Joins the followings count, a label, a middle dot, the followers count and a second
            // label. For example, 12 followings and 340 followers give "12 <label> · 340 <label>".
            article.mAuthorBriefIntro = buzzProfile.followingsCount.toString() + " " + context.getString(R.string.apo) + " · " + buzzProfile.followersCount + " " + context.getString(R.string.apn)
            article.mContent = buzzProfile.description
            article.authorVerify = buzzProfile.authInfos
            // The one-link scheme comes from ShareTextProvider.formatDuration applied to the user
            // id.
            article.oneLinkScheme = ServiceRegistry.getFirst(ShareTextProvider::class.java).formatDuration(author)
            article.shareModel = ProfileShareItem(buzzProfile)
            article.shareType = ShareType.PROFILE
            article.followCount = buzzProfile.followingsCount
            article.flowerCount = buzzProfile.followersCount
            article.backgroundUrl = buzzProfile.backgroundUrl
            article.pendantUrl = buzzProfile.avatarPendantUrl

            helper.showSharePanel(article, position)
        } catch (ignore: Exception) {

        }


    }

    /**
     * Converts the BuzzArticle to an Article and opens the panel as a plain ARTICLE share; the
     * BuzzArticle itself is also passed to the panel. A JSONException from the conversion is
     * printed and no panel appears.
     */
    override fun showActions(activity: Activity, iArticle: BuzzArticle, shareCallback: ShareImageData?, position: PagePosition, eventParams: EventParams, isReportAction: Boolean) {
        if (activity !is AbsActivity || iArticle !is BuzzArticle) {
            return
        }

        val helper = ArticleActionsHelper(activity, eventParams, 200)
        helper.isActionRecordEnabled = isReportAction
        if (eventParams != null) {
            helper.setEnterFrom(eventParams.getString("log_extra", ""))
        }
        try {
            // Local mode is chosen only when the page position equals buzzLocalCardMore, and the
            // flag is passed to toArticle.
            val isLocal = position == DetailActionRegistry.DetailActions.buzzLocalCardMore
            val article = iArticle!!.toArticle(BaseApplication.getInstance(), AppData.inst().locale, shareCallback, isLocal)
            article.shareType = ShareType.ARTICLE
            article.shareModel = ArticleShareItem(iArticle as BuzzArticle)
            helper.showSharePanel(article, position, iArticle)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }



    /**
     * Does the same conversion as showActions but chooses between two models. When isGroupAd holds
     * it uses an ArticleAdWrapper with type AD; otherwise it uses an ArticleShareItem with type
     * ARTICLE. Unlike showActions, the BuzzArticle is not passed to showSharePanel.
     */
    fun showArticleOrAd(activity: Activity, iArticle: BuzzMarker, shareCallback: ShareImageData?, position: PagePosition, eventParams: EventParams?, isReportAction: Boolean) {
        if (activity !is AbsActivity || iArticle !is BuzzArticle) {
            return
        }
        val helper = ArticleActionsHelper(activity, eventParams, 200).also {
            it.isActionRecordEnabled = isReportAction
            if (eventParams != null) {
                it.setEnterFrom(eventParams.getString("log_extra", ""))
            }
        }

        try {
            val isLocal = position == DetailActionRegistry.DetailActions.buzzLocalCardMore
            val article = iArticle!!.toArticle(BaseApplication.getInstance(), AppData.inst().locale, shareCallback, isLocal)

            // isGroupAd is true when Article.isLiveType accepts the article's detail type.
            if ((iArticle as BuzzArticle).isGroupAd()) {
                val adShareItem = ArticleAdWrapper(iArticle as BuzzArticle)
                article.shareModel = adShareItem
                article.shareType = ShareType.AD
            } else {
                val shareItem = ArticleShareItem(iArticle as BuzzArticle)
                article.shareModel = shareItem
                article.shareType = ShareType.ARTICLE
            }

            helper?.showSharePanel(article, position)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the same AD or ARTICLE model as showArticleOrAd. Instead of opening a panel, it logs
     * the action for the item at the given list index and page position. Here eventParams is
     * non-null, so the enter-from value is always set.
     */
    override fun showArticleAtPosition(activity: Activity, iArticle: BuzzMarker, shareCallback: ShareImageData?, position: Int, pagePosition: PagePosition, eventParams: EventParams, isReportAction: Boolean) {
        if (activity !is AbsActivity || iArticle !is BuzzArticle) {
            return
        }
        val helper = ArticleActionsHelper(activity, eventParams, 200).also {
            it.isActionRecordEnabled = isReportAction
            it.setEnterFrom(eventParams.getString("log_extra", ""))
        }

        try {
            val isLocal = pagePosition == DetailActionRegistry.DetailActions.buzzLocalCardMore
            val article = iArticle!!.toArticle(BaseApplication.getInstance(), AppData.inst().locale, shareCallback, isLocal)

            if ((iArticle as BuzzArticle).isGroupAd()) {
                val adShareItem = ArticleAdWrapper(iArticle as BuzzArticle)
                article.shareModel = adShareItem
                article.shareType = ShareType.AD
            } else {
                val shareItem = ArticleShareItem(iArticle as BuzzArticle)
                article.shareModel = shareItem
                article.shareType = ShareType.ARTICLE
            }

            helper?.logAction(article, position, pagePosition)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Works like showSharableShare but logs the action at a list position instead of opening the
     * panel. Recording is disabled in the same way, whatever isReportAction says.
     */
    fun showSharableAtPosition(activity: Activity, sharableItem: Sharable, position: Int, pagePosition: PagePosition, eventParams: EventParams, isReportAction: Boolean, shareItem: BuzzShareBase, shareType: ShareType) {
        if (activity !is AbsActivity) {
            return
        }

        val helper = ArticleActionsHelper(activity, eventParams, 200)
        helper.isActionRecordEnabled = false
        helper.setEnterFrom(eventParams.getString("log_extra", ""))
        val article = buildArticle(sharableItem, 0, 0, false, ActionSwitch())
        article.shareModel = shareItem
        article.shareType = shareType
        // Logs the action at the given position.
        helper.logAction(article, position, pagePosition)
    }


    /**
     * Always reports the action (isReportAction is true) and passes no vote model. When shareBase
     * is null, neither branch in showTopicShare runs, so the article keeps the model and type that
     * buildArticle produced.
     */
    override fun share(activity: Activity, sharable: Sharable, mainGroupId: Long, item: Long, isRepSend: Boolean, position: PagePosition, actionSwitch: ActionSwitch, params: EventParams?, hasWaterMark: Boolean, shareBase: BuzzShareBase?) {
        // A topic's page shares as a topic; any other page's model (a cricket page's) as cricket.
        showTopicShare(activity, sharable, mainGroupId, item, isRepSend, position, actionSwitch, params, true, null, null, null, null, null,
            shareBase as? BuzzTopic, null, shareBase.takeIf { it !is BuzzTopic }, null)
    }

    /**
     * Builds an Article from the sharable with the given group id, item id and action switch, then
     * opens the panel. For example, if both topicShareModel and cricketShareModel are set, only
     * the topic model is used and the type is TOPIC. If all three candidate models are null, the
     * article keeps whatever buildArticle set.
     */
    fun showTopicShare(activity: Activity, shareSummary: Sharable, group_id: Long, item_id: Long, is_stick: Boolean, position: PagePosition, actionControl: ActionSwitch, eventParams: EventParams?, isReportAction: Boolean,
                                channelId: String?, categoryName: String?, sourceTag: String?, clickPosition: String?, sourceGroupId: String?,
                                topicShareModel: BuzzShareBase?, videoBonusShare: BuzzShareBase?, cricketShareModel: BuzzShareBase?, topicBuzzVoteShareItem : BuzzShareBase?) {
        if (activity !is AbsActivity) {
            return
        }
        val helper = ArticleActionsHelper(activity as AbsActivity, eventParams, 200)
        helper.isActionRecordEnabled = isReportAction
        if (eventParams != null) {
            helper.setEnterFrom(eventParams.getString("log_extra", ""))
        }
        val article = buildArticle(shareSummary, group_id, item_id, false, actionControl)
        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            article.mWrapType = 4
            article.mShareUgcChallengeInner = ShareUgcChallengeInner(null, null, null, null, null)
        }
        if (topicShareModel != null) {
            article.shareModel = topicShareModel
            article.shareType = ShareType.TOPIC
        } else if (cricketShareModel != null) {
            article.shareModel = cricketShareModel
            article.shareType = ShareType.CRICKET
        } else if (topicBuzzVoteShareItem != null) {
            article.shareModel = topicBuzzVoteShareItem
            article.shareType = ShareType.TOPIC_VOTE
        }
        helper.showSharePanel(article, position)
    }


}
