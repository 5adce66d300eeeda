package com.ss.android.application.article.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionItem
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.image.ImageLoaderHelper
import com.ss.android.application.article.like.BuzzLikeHelper
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.account.AccountHelper
import com.ss.android.buzz.audio.AudioVolumeToggleView
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.event.EnterSubTabEvent
import com.ss.android.buzz.extensions.openUserLink
import com.ss.android.buzz.feed.component.action.BuzzAction
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.action.PostAction
import com.ss.android.buzz.feed.component.action.RepinAction
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.listener.ActionListener
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverHelper
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.statistic.event.EventConstants
import com.ss.android.framework.statistic.event.EventSender
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.publishservice.PublishService
import com.ss.android.share.ShareImage
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

open class BuzzDetailContentFragment : BaseFragment() {

    /**
     * The impression manager is looked up on first use, not when the fragment is created.
     */
    private val impressionManager by lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).getImpressionManager()
    }

    private val mediaCoverHelper by lazy { MediaCoverHelper() }

    private val urlClickHandler: (String) -> Unit = ::go2AnyWhere

    private val titleUrlClickHandler: (String) -> Unit = ::go2AnyWhere

    /**
     * Links routed to this handler do nothing when clicked.
     */
    private val emptyUrlHandler: (String) -> Unit = {}

    /**
     * 静音状态变化时同步给页面内的播放器
     */
    private val onMuteChanged: (Boolean) -> Unit = { isMute ->
        if (isVideo) syncMuteState() else mediaHelper
        val buzzActivity = context as? BuzzAbsActivity
        buzzActivity?.backInterceptors?.let { listeners ->
            for (listener in listeners) {
                listener.setMuteByActivityFunction(isMute)
            }
        }
    }

    /**
     * 加载头像
     */
    private fun avatarBinder(personInfo: BuzzHeadInfoModel): SSLabelImageView.() -> Unit = {
        val view = placeholder(R.drawable.zx).build()
        ImageLoaderHelper.load(view, personInfo.author?.avatar)
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.onBackPressed()
        }
    }

    inner class TitleBackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.onBackPressed()
        }
    }

    inner class ErrorPageBackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.onBackPressed()
        }
    }

    inner class BuzzActionListener : ActionListener<BuzzAction> {
        override fun onAction(action: BuzzAction) {
            if (action is DigAction) {
                // The enabled state follows the article's current userDig value, where 1 means
                // dug.
                BuzzLikeHelper.setEnabledFor(article.userDig == 1, article.groupId)
            } else if (action is PostAction) {
                post(article)
            } else if (action is RepinAction) {
                // The seek only happens when the article is not already repinned, that is, when
                // userRepin is not 1.
                if (article.userRepin != 1) {
                    videoPresenter?.seekTo(VideoCoreModel.Position.BuzzDetailActionBar)
                }
            }
        }
    }

    private fun updateEmojiVisibility() {
        GlobalScope.launch {
            val isOpen = async(ThreadPools.fixedDispatcher) {
                ServiceRegistry.getFirst(PublishService::class.java).isEmojiEnabled()
            }.await()
            if (!isOpen) {
                publishEmojiIcon.visibility = View.GONE
            }
        }
    }

    /**
     * 依次向各个域名请求文章详情，返回第一个成功的结果
     */
    private suspend fun loadArticle(): BuzzArticle? {

        // coroutineScope lets return@coroutineScope leave the host loop as soon as one host
        // succeeds.
        return coroutineScope {
            val domians = apiConfig.hosts
            if (domians != null) {
                // Hosts are tried in list order. The result is null when hosts is null or empty,
                // or when every host fails.
                for (host in domians) {
                    // Any exception here, including the two thrown below and a null data, is
                    // swallowed, and the next host is tried.
                    try {
                        val urlBuilder = UrlBuilder("https://" + host + apiConfig.path + groupId + "/" + itemId + "/" + aggrType)
                        urlBuilder.addParam("logo", "helo")
                        val url = urlBuilder.build()
                        val jsonString = networkClient.get(url)
                        // The anonymous TypeToken subclass keeps the generic BaseResp<BuzzArticle>
                        // type, so Gson can parse data as a BuzzArticle.
                        val resp = GsonProvider.getDefaultGson().fromJson<BaseResp<BuzzArticle>>(jsonString, object : TypeToken<BaseResp<BuzzArticle>>() {}.type)
                        // A 403 permission status counts as a failure even when the response is
                        // otherwise successful.
                        if (resp.permissionStatus == 403) {
                            throw ForbiddenException(resp.permissionStatus)
                        }
                        if (resp.isSuccess) {
                            // A successful response with null data throws here and falls through
                            // to the next host.
                            val article = resp.data!!
                            // The article is stored through BuzzArticle.put before it is returned.
                            BuzzArticle.put(article)
                            return@coroutineScope article
                        } else {
                            throw ServerRespException(resp.errorCode, details = JsonParser().parse(jsonString))
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            return@coroutineScope null
        }
    }

    /**
     * 点击搜索
     */
    inner class SearchClickListener(timeInterval: Long) : ThrottledClickListener(timeInterval) {

        override fun onThrottledClick(v: View?) {
            // Clicks that arrive with a null view are ignored.
            if (v != null) {
                val route = SmartRouter.buildRoute(context, "//buzz/search").withParam("style", 0)
                        .withParam("from", "news_article")
                        .withParam("search_from", "news_article")
                        .withParam("page_type", 1)
                        .withParam("page_id", groupId)
                        .withBundle(Bundle().apply {
                            // trace_id is sent in the route bundle as well as through the event
                            // helper.
                            putString("trace_id", eventParamHelper.getString("trace_id"))
                        })
                val helper = EventParams(eventParamHelper, "javaClass")
                helper.put("search_enter_from", "group_detail_page", false)
                route.withEventHelper(helper).open()
            }
        }
    }

    /**
     * 分享点击的监听
     */
    inner class ShareClickListener(private val model: BuzzHeadInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            // The share position is logged differently for logged-in and logged-out users.
            val sharePosition = if (AccountHelper.isLogin(accountServiceHolder.get())) {
                EventConstants.SharePosition.DETAIL_LOGIN
            } else {
                EventConstants.SharePosition.DETAIL_LOGOUT
            }
            detailActionManager.share(activity as AbsActivity, article, mArticleModel.repostArticle?.let { repost ->
                repost.imageList?.takeIf { it.isNotEmpty() && it.size == 1 }?.let {
                    ShareImage(it[0].getUrl(), mimeType = it[0].mimeType, uri = it[0].uri)
                }
            }, sharePosition, mEventParamHelper, this.model.shareExtra)
        }
    }

    /**
     * 进入用户个人主页
     */
    inner class ProfileClickListener(private val model: BuzzHeadInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            if (isAd) {
                val ad = adModel
                if (ad != null && ad.adInfo() != null) {
                    v.id
                }
                return
            }
            val helper = EventParams(mEventParamHelper, BuzzDetailContentFragment::class.java.name)
            if (v is HeloLiveAvatarView && isSpecialStyle && model.liveInfo != null) {
                ServiceRegistry.getFirst(LiveService::class.java)
            }
            helper.put("enter_profile_click_by", "detail_page_top_bar", false)
            openUserLink(model.author, context, helper)
        }
    }

    inner class PagerChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val event = EnterSubTabEvent(mEventParamHelper)
            // Page 0 is the comment tab, and any other index is reported as the like tab.
            event.subTab = if (position == 0) "comment" else "like"
            event.enterType = "click"
            EventSender.send(context, event)
            // tabIndex is updated after the event is sent, so it holds the newly selected page.
            tabIndex = position
        }
    }

    inner class DelayedArticleAdClickListener : ThrottledClickListener(500L) {

        override fun onThrottledClick(v: View?) {
            adModel?.adInfo()
        }
    }

    inner class LifecycleOwnerProvider : LifecycleOwner {
        /**
         * This reports lifecycleRegistry, not the fragment's own lifecycle.
         */
        override fun getLifecycle(): Lifecycle = lifecycleRegistry
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the fragment.
     */
    class ImpressionExtraProvider : ImpressionItem {
        override fun getImpressionKeyName(): String {
            return "detail_page"
        }

        override fun getImpressionType(): Int {
            return 20
        }

        override fun getImpressionExtras() = JSONObject().apply {
            put("comment_position", "detail_page")
        }
    }

    inner class VolumeObserver : Observer<Int> {
        override fun onChanged(it: Int?) {
            // A null volume counts as not muted. Only an exact 0 mutes.
            val isMute = it == 0

            view?.findViewById<AudioVolumeToggleView>(R.id.toolbar_btn_volumn_icon)?.setMute(isMute)

            if (isVideo) syncMuteState() else mediaHelper

            // When the context is not a BuzzAbsActivity, the toolbar icon and player are still
            // synced, but no back interceptor is told.
            val buzzActivity = context as? BuzzAbsActivity ?: return
            buzzActivity.backInterceptors.forEach { it.setMuteByActivityFunction(isMute) }
        }
    }

    /**
     * Reloading the article detail is throttled with a 5000 ms interval, so repeated taps do not
     * start overlapping loads.
     */
    inner class ThrottledBackClickListener : ThrottledClickListener(5000L) {

        override fun onThrottledClick(v: View?) {
            loadArticleDetail()
        }
    }
}
