/*
 * Keeps the state of one article's action panel inside an activity and carries out what is chosen
 * there. The constructor pulls its collaborators from ServiceRegistry. showSharePanel records
 * where the panel was opened, binds the article through setArticle, closes any earlier panel and
 * shows a new dialog whose clicks go to DetailActionListener, which calls back into this helper's
 * fields and methods. Repin, dislike and pin outcomes are broadcast on the default EventBus so
 * other views can update. statisticHelper is one mutable EventParams shared by every callback, so
 * keys written by one action stay in it for later events.
 */
package com.ss.android.application.article.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.buzz.account.AccountService
import com.bytedance.i18n.business.framework.legacy.service.config.AppFlags
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.services.ArticleActionHandler
import com.ss.android.application.services.ActionItemViewFactory
import com.ss.android.application.services.ArticleStatsListener as ArticleShareService
import com.ss.android.application.services.IntentHandler
import com.ss.android.application.services.SpipeItemActionListener
import com.ss.android.application.services.ItemFactory
import com.ss.android.application.services.MetricsReporter
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.ArticleStatsListener
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.e.ArticleEntry
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.article.toArticleParams
import com.ss.android.application.article.detail.DetailActionCallback
import com.ss.android.application.article.detail.FlagWithTime
import com.ss.android.application.article.detail.StatisticsSource
import com.ss.android.application.article.dislike.ui.DislikeCallback
import com.ss.android.application.article.share.handler.ShareActionHandler
import com.ss.android.application.article.share.handler.ShareActionFactory
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.block.DelegatingBlockService
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.EventTag
import com.ss.android.buzz.eventbus.BuzzIdEvent
import com.ss.android.buzz.eventbus.DeleteEvent
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.topicdetail.event.TopicManageEvent
import com.ss.android.detailaction.DetailActionEvent
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.DislikeReasons
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.ChainedEventParams
import com.ss.android.framework.statistic.event.SelectableItem
import com.ss.android.framework.statistic.event.StatisticEvents
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.framework.statistic.position.ViewPositions
import com.ss.android.iconfont.IconDrawableBuilder
import com.ss.android.share.ShareTarget
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.AppUtils
import java.lang.ref.WeakReference

class ArticleActionsHelper {
    /**
     * The current article
     */
    @JvmField
    var article: Article? = null

    /**
     * Set only by the showSharePanel overload that takes a BuzzArticle; the other overloads leave
     * the earlier value in place. DetailActionListener forwards it in a ShareDataSourceEvent.
     */
    var dataSource: BuzzArticle? = null

    /**
     * Only showSharePanel writes these three flags, and only to true under IS_I18N, so once a
     * position sets one it stays set for later panels from the same helper. They travel in the
     * DownloadEvent posted by DetailActionListener.
     */
    var isNavFavorite = false
    var isNavRepin = false
    var isNavReport = false

    @JvmField
    var enterFrom: String? = null

    /**
     * Weak reference to the detail page, if one is bound
     */
    var detailPageRef: WeakReference<StatisticsSource?>? = null

    /**
     * Share panel UI component
     */
    var sharePanel: ArticleShareDialog? = null

    /**
     * Both constructors create it by wrapping the caller's base params. Callbacks add keys to it
     * in place (follow_source, login_status, favor_position, is_followed, item id info), and those
     * keys remain for every later event built from it.
     */
    var statisticHelper: EventParams? = null

    /**
     * When this is set and its listener is still alive, logEvent hands events to that listener
     * instead of reporting them itself. The weak reference lets the listener be collected.
     */
    var appCoreRef: WeakReference<ArticleStatsListener>? = null

    /**
     * The constructor's pageType argument is stored in sourceType, not here, so this stays 1
     * unless it is assigned from outside. A value of 5 changes userActionsListener, the report
     * branch of DetailActionListener and ReportObserver.
     */
    @JvmField
    var pageType = 1

    /**
     * Sent with DownloadEvent. Under IS_I18N, showSharePanel switches it to "navigation_bar" for
     * the feed and repin positions and never switches it back.
     */
    var statisticPosition = "buzz_card_more"
    /**
     * Saved by showSharePanel so LoginStatusCallback can reopen the panel at the same place after
     * a login.
     */
    var sharePosition: PagePosition? = null
    var feedPosition = 0
    /**
     * Null until DetailActionListener copies the dialog's enabled state into it after a dislike or
     * report click. The listeners below unwrap it with !!, so that click must have happened first.
     */
    var subscribeResult: Boolean? = null

    var shareState: DelegatingBlockService = DelegatingBlockService

    var detailActionListener: DetailActionCallback<*, *>? = DetailActionListener(this)

    /**
     * Called when dislike reasons are submitted
     */
    var feedActionListener: DislikeCallback? = object : DislikeCallback {
        // Passes the submitted items to shareService. For a type-1 dislike option on a subscribed
        // article it also unsubscribes from the source. It then shows a toast built from the panel
        // texts and posts update events. activity and subscribeResult must be non-null.
        override fun onItemsSubmitted(selected: SelectableItem?, items: List<SelectableItem>) {
            shareService!!.onArticleStats(article, items)
            items.forEach {
                if (it is DislikeReasons.DislikeOption && it.type == 1) {
                    if (article!!.mUserSubscription == 1) {
                        // A dislike because of the source also unsubscribes from it
                        val current = article
                        // Written before the unsubscribe request because SubscribeResultCallback
                        // reads follow_source back when it logs the result.
                        statisticHelper!!.putString("follow_source", "rt_dislike", false)
                        SubscribeServiceHolder.INSTANCE.getAccount().changeSubscription(false, current!!.mSubscribeItem, SubscribeResultCallback(this@ArticleActionsHelper, false, current))
                    }
                }
            }

            var textToast: String? = activity!!.getString(R.string.a2_)
            // Without an article, or with an empty template, the toast text becomes null.
            if (article != null) {
                val shareTexts = getShareTexts(article!!, activity!!)
                if (!TextUtils.isEmpty(textToast)) {
                    // "#TS" must be replaced before "#T", since "#T" is its prefix. With texts
                    // ["A","B","C"], "#TS" becomes "B", but replacing "#T" first would give "AS".
                    // getShareTexts fills all three slots.
                    if (textToast!!.contains("#TS") || textToast.contains("#T") || textToast.contains("#S")) {
                        textToast = textToast.replace("#TS", shareTexts[1]!!)
                                .replace("#T", shareTexts[0]!!)
                                .replace("#S", shareTexts[2]!!)
                    }
                } else {
                    textToast = null
                }
            } else {
                textToast = null
            }

            ToastUtils.showText(textToast, Toast.LENGTH_SHORT)
            // ArticleEntry carries the new subscription result. Under IS_I18N the feed is also
            // told by item and group id, and the group id goes out as an EventTag.
            org.greenrobot.eventbus.EventBus.getDefault().post(ArticleEntry(article, subscribeResult!!))
            if (AppFlags.IS_I18N) {
                org.greenrobot.eventbus.EventBus.getDefault().post(FeedItemEvent(article!!.mItemId, article!!.mGroupId, subscribeResult!!))
                org.greenrobot.eventbus.EventBus.getDefault().post(EventTag(article!!.mGroupId.toString()))
            }
        }

        override fun onItemSelected(selected: SelectableItem?) {
        }
    }

    /**
     * ReportObserver gives this to the report navigator. When it receives an intent on any page
     * type other than 5, it posts the same update events as the dislike path, without the
     * EventTag.
     */
    var userActionsListener: IntentHandler = object : IntentHandler {
        val tag = "UserActionsHelper"

        override fun handleIntent(intent: Intent?) {
            if (pageType != 5) {
                org.greenrobot.eventbus.EventBus.getDefault().post(ArticleEntry(article, subscribeResult!!))
                if (AppFlags.IS_I18N) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(FeedItemEvent(article!!.mItemId, article!!.mGroupId, subscribeResult!!))
                }
            }
        }
    }

    /**
     * Looked up in the constructor. The dislike branch sets its view type and passes it the
     * article together with feedActionListener.
     */
    var actionService: ArticleActionHandler? = null

    /**
     * Created per activity from ItemFactory. toggleRepin, togglePin and the report branch send
     * their item actions through it.
     */
    var heloCardService: SpipeItemActionListener? = null

    var appCore: AppController? = null

    /**
     * Activity associated with the panel
     */
    var activity: FragmentActivity? = null

    /**
     * Holds the constructor's third argument. DetailActionListener posts ArticleStateEvent only
     * when it is 201.
     */
    var sourceType = 0

    /**
     * Created per activity from ActionItemViewFactory. feedActionListener passes it the submitted
     * dislike items.
     */
    var shareService: ArticleShareService? = null

    /**
     * Gets the first chance at every panel click in DetailActionListener. It is created with a
     * null article and then rebound by setArticle.
     */
    var articleShareService: ShareActionHandler? = null

    constructor(activity: AbsActivity, baseEventParams: EventParams?, articleSourceType: Int) : this(activity, baseEventParams, articleSourceType, null) {}

    /**
     * Each ServiceRegistry lookup sits in its own try, so one missing service does not stop the
     * others. A failed lookup leaves that field null.
     */
    constructor(activity: FragmentActivity, baseEventParams: EventParams?, pageType: Int, nativeLocalShareHelper: ShareTarget?) {
        this.activity = activity
        statisticHelper = EventParams(baseEventParams, "UserActionsHelper")
        try {
            heloCardService = ServiceRegistry.getFirst(ItemFactory::class.java).create(activity)
            actionService = ServiceRegistry.getFirst(ArticleActionHandler::class.java)
        } catch (e: Exception) {
        }
        appCore = AppController.getInstance()
        try {
            shareService = ServiceRegistry.getFirst(ActionItemViewFactory::class.java).create(activity)
        } catch (ex: Exception) {
        }
        this.sourceType = pageType

        try {
            // article is still null here, so the handler starts unbound until setArticle runs.
            articleShareService = ServiceRegistry.getFirst(ShareActionFactory::class.java).createHandler(statisticHelper!!,
                    this.activity!!, article, null)
        } catch (ex: Exception) {
        }
    }

    /**
     * Both constructors already create statisticHelper, so the listener's params are used only if
     * the field was set to null afterwards.
     */
    fun bindAppCore(listener: ArticleStatsListener) {
        appCoreRef = WeakReference(listener)
        if (null == statisticHelper) {
            statisticHelper = EventParams(listener.getEventParams(), ArticleActionsHelper::class.java.name)
        }
    }

    /**
     * DetailActionListener prefers this page over the activity as the statistics source for
     * dislike and report. The weak reference does not keep the page alive.
     */
    fun bindDetailPage(page: StatisticsSource) {
        detailPageRef = WeakReference<StatisticsSource?>(page)
    }

    /**
     * Rebinds the share handler and rewrites the item id info in statisticHelper. It must run
     * before a panel is shown or a click is logged for a new article, and it needs
     * articleShareService to exist.
     */
    fun setArticle(article: Article?) {
        this.article = article

        articleShareService!!.bindArticle(this.article)

        EventParamsBuilder.putItemIdInfo(this.statisticHelper, this.article)
    }

    /**
     * Setting this also switches the share handler on or off; reading it returns the last value
     * set.
     */
    var isActionRecordEnabled = false
        set(enabled) {
            field = enabled
            articleShareService!!.setEnabled(enabled)
        }

    fun setEnterFrom(enterFrom: String?) {
        this.enterFrom = enterFrom

        articleShareService!!.extraText = enterFrom
    }

    fun showSharePanel(article: Article?, position: PagePosition, dataSource: BuzzArticle?) {
        this.dataSource = dataSource
        showSharePanel(article, position, position.position)
    }

    fun showSharePanel(article: Article?, position: PagePosition, feedPosition: Int) {
        showSharePanel(article, position, feedPosition, null)
    }

    /**
     * Shows the share panel for the article
     *
     * @param feedPosition position of the item in the feed
     */
    fun showSharePanel(article: Article?, position: PagePosition?, feedPosition: Int, shareMarker: ShareMarker?) {
        if (article == null || article.isUnavailable) {
            return
        }
        // With no activity, or with an AbsActivity whose page view is not created yet, the method
        // returns before any state is touched.
        val act = activity
        act?.let {
            if ((it is AbsActivity)
                    && !it.isPageViewCreated) {
                return
            }

            sharePosition = position
            this.feedPosition = feedPosition
            if (AppFlags.IS_I18N) {
                // Positions are compared by identity. FEED_REPORT and FEED_REPORT_SET set
                // isNavReport but leave statisticPosition as it was.
                if (position === ViewPositions.FEED || position === ViewPositions.FEED_DETAIL) {
                    isNavFavorite = true
                    statisticPosition = "navigation_bar"
                }
                if (position === StatisticEvents.NavPositions.FEED_REPIN || position === StatisticEvents.NavPositions.FEED_UGC) {
                    isNavRepin = true
                    statisticPosition = "navigation_bar"
                }
                if (position === ViewPositions.FEED_REPORT || position === ViewPositions.FEED_REPORT_SET) {
                    isNavReport = true
                }
            }
            // The earlier panel is dismissed first, so after this call sharePanel refers to the
            // one just shown.
            AppUtils.dismissSafely(sharePanel)

            // setArticle runs before the dialog is built, so the share handler and statisticHelper
            // already carry this article.
            setArticle(article)
            activity?.let { activity ->
                val panel = ShareActionHelper.createShareDialog(activity, article, detailActionListener,
                        position, statisticHelper, feedPosition, shareMarker)
                panel.show()
                sharePanel = panel
            }
        }
    }

    /**
     * With a live bound listener, the event and map go to it unchanged and nothing else happens.
     * Otherwise the article's params and the channel id, channel name and category from
     * statisticHelper are merged in, and the event is reported directly; the map argument is not
     * used on that path.
     */
    fun logEvent(event: BaseEvent, map: MutableMap<String, Any?>?) {
        val listener = appCoreRef?.get()
        if (listener != null) {
            listener.onArticleEvent(event, null, map)
            return
        }
        val eventMap = mutableMapOf<String, Any>()
        article?.run {
            event.combineEvent(this.toArticleParams())
        }
        BuzzEventParams.putChannelId(statisticHelper, eventMap)
        BuzzEventParams.putChannelName(statisticHelper, eventMap)
        BuzzEventParams.putCategoryName(statisticHelper, eventMap)
        event.combineMap(eventMap)
        EventReporter.report(BaseApplication.getInstance(), event)
    }

    /**
     * Copies "[title] url" when the article has a title, else the bare URL; for example, title
     * "News" and url "u" give "[News] u". Any exception, including a missing article, is reported,
     * and the toast still shows. Callers reach this through copyOnMainThread.
     */
    fun copyShareLink(context: Context, shareUrl: String?) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val url = if (!TextUtils.isEmpty(article!!.mTitle)) "[%s] %s".format(article!!.mTitle, shareUrl) else shareUrl
            val clip = ClipData.newPlainText("share_url", url)
            clipboard?.setPrimaryClip(clip)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }

        ToastUtils.showText(context.getString(R.string.z3), Toast.LENGTH_SHORT)
    }

    /**
     * Builds the statistics event from the activity when it is a detail page
     *
     * @return the event, or null if the activity provides no statistics
     */
    fun buildStatisticEvent(): ChainedEventParams? {
        // Only the activity is checked, not detailPageRef.
        val current = activity
        if (current is StatisticsSource) {
            val event = ChainedEventParams()
            event.combineEvent(current.getStatistics(true), current.getDefaultStatistics())
            return event
        }
        return null
    }

    /**
     * Toggles the repin state of the current article
     *
     * @param skipToast true to not show the toast when repinning
     */
    fun toggleRepin(skipToast: Boolean) {
        val article = this.article
        if (null == article) {
            return
        }
        // Flips mUserRepin and moves mRepinCount by one. Event type 4 or 5 goes to
        // heloCardService, and lastRepinTime is stamped. Both posted events carry the new state.
        // appCore and heloCardService must be non-null.
        article.mUserRepin = !article.mUserRepin

        val eventType: Int
        if (article.mUserRepin) {
            // The toast appears only when repinning, when it is not suppressed, and when an
            // activity is present. DetailActionListener suppresses it for the item that also posts
            // VideoRepinEvent.
            if (!skipToast) {
                val current = activity
                if (current != null) {
                    ToastUtils.showDrawable(
                            IconDrawableBuilder.fromResourceWithSize(current, R.style.jn, -1, -1),
                            R.string.c_, Toast.LENGTH_SHORT)
                }
            }
            article.mRepinCount = article.mRepinCount + 1
            eventType = 4
            this.article?.also {
                MetricsReporter.reportMetrics(true, it.mGroupId)
            }
        } else {
            article.mRepinCount = article.mRepinCount - 1
            // Clamped at zero: a count of 0 that is unrepinned becomes -1 and then 0.
            if (article.mRepinCount < 0) {
                article.mRepinCount = 0
            }
            eventType = 5
            this.article?.also {
                MetricsReporter.reportMetrics(false, it.mGroupId)
            }
        }
        appCore!!.lastRepinTime = System.currentTimeMillis()

        heloCardService!!.onItemShow(eventType, article)

        // Notify other views
        org.greenrobot.eventbus.EventBus.getDefault().post(TimedEvent.FlagTimedEvent(article.mGroupId, article.mItemId, article.mUserRepin, true))
        org.greenrobot.eventbus.EventBus.getDefault().post(FlagWithTime(article.mItemId, article.mUserRepin))
    }

    fun showSharePanel(article: Article?, position: PagePosition) {
        showSharePanel(article, position, position.position)
    }

    /**
     * Binds the article, then lets the share handler process the type directly. None of
     * DetailActionListener's branches run on this path.
     */
    fun logAction(article: Article?, type: Int, page: PagePosition?) {
        setArticle(article)
        articleShareService!!.handleClick(type, page, null)
    }

    companion object {
        /**
         * The first two texts come from the first matching case, checked in order: type 7, type 9,
         * valid video, special detail, then default. So an article that is both type 7 and a valid
         * video gets the type 7 texts. The third text is the author name for a special detail that
         * has one, else the source, else a fallback string. Every slot is filled.
         */
        fun getShareTexts(article: Article, context: Context): Array<String?> {
            val detailShareText = arrayOfNulls<String>(3)

            when {
                article.isDetailType7 -> {
                    detailShareText[0] = context.getString(R.string.ax6)
                    detailShareText[1] = context.getString(R.string.ax7)
                }
                article.isDetailType9 -> {
                    detailShareText[0] = context.getString(R.string.ax_)
                    detailShareText[1] = context.getString(R.string.axa)
                }
                article.mVideo.isValid -> {
                    detailShareText[0] = context.getString(R.string.ax8)
                    detailShareText[1] = context.getString(R.string.ax9)
                }
                article.isSpecialDetailType -> {
                    detailShareText[0] = context.getString(R.string.axb)
                    detailShareText[1] = context.getString(R.string.axc)
                }
                else -> {
                    detailShareText[0] = context.getString(R.string.ax4)
                    detailShareText[1] = context.getString(R.string.ax5)
                }
            }
            detailShareText[2] = if (article.isSpecialDetailType && !TextUtils.isEmpty(article.mAuthorName)) article.mAuthorName else if (!TextUtils.isEmpty(article.mSource)) article.mSource else context.getString(R.string.auc)
            return detailShareText
        }

        /**
         * Does nothing without an article. heloCardStatus 1 or 2 only shows a toast. Otherwise
         * mMyPostPinStatus 0 means pin and anything else means unpin. The statistic tag is
         * reported first, then item action 37 or 38 is sent, and its outcome goes to
         * onSharePublished.
         */
        fun togglePin(helper: ArticleActionsHelper) {
            val article = helper.article
            if (article != null) {
                if (article.heloCardStatus == 2 || helper.article!!.heloCardStatus == 1) {
                    ToastUtils.showTextRes(R.string.aoj, Toast.LENGTH_SHORT)
                    return
                }
                val isPin = article.mMyPostPinStatus == 0
                EventReporter.report(PinPostStatisticTag(helper, isPin))
                helper.heloCardService!!.onItemAction(if (isPin) 37 else 38, article, object : com.ss.android.detailaction.DetailActionCallback {
                    override fun onActionSent(success: Boolean, event: DetailActionEvent, errorCode: Int) = onSharePublished(article, success, event, errorCode)
                })
            }
        }

        /**
         * Needs a registered AccountService and an AppCompatActivity, otherwise nothing happens.
         * The login callback calls onResult(true) with a null marker, so a reopened panel has no
         * marker.
         */
        fun showRepostDialog(helper: ArticleActionsHelper, isRepin: Boolean, content: String?) {
            val loginService = ServiceRegistry.getFirstOrNull(AccountService::class.java)
            val activity = helper.activity
            if (loginService != null && activity is AppCompatActivity) {
                val callback = LoginStatusCallback(helper, isRepin, content, null)
                loginService.startLogin(activity, "repost") { callback.onResult(true) }
            }
        }

        /**
         * Success posts a DeleteEvent for the current user and a BuzzIdEvent for the group.
         * Failure shows a toast through the application context, so no activity is needed.
         */
        fun onSharePublished(article: Article, isSuccess: Boolean, response: DetailActionEvent?, action: Int) {
            if (isSuccess) {
                org.greenrobot.eventbus.EventBus.getDefault().post(DeleteEvent(UserSessionManager.getInstance().userId))
                org.greenrobot.eventbus.EventBus.getDefault().post(BuzzIdEvent(article.mGroupId))
            } else {
                ToastUtils.showText(FrameworkGlobals.application.getString(R.string.anh), Toast.LENGTH_SHORT)
            }
        }

        /**
         * Forwards the type unchanged with the article's mItemId, mFeaturedStatus, mStickStatus
         * and mImprId. A non-null article is required.
         */
        fun postTopicEvent(helper: ArticleActionsHelper, type: Int) {
            org.greenrobot.eventbus.EventBus.getDefault().post(TopicManageEvent(
                    type,
                    helper.article!!.mItemId,
                    helper.article!!.mFeaturedStatus,
                    helper.article!!.mStickStatus,
                    helper.article!!.mImprId))
        }

        /**
         * Link callbacks may arrive on any thread. On the main thread the copy runs at once;
         * otherwise a CopyLinkRunnable is posted to the main looper.
         */
        fun copyOnMainThread(helper: ArticleActionsHelper, activity: Context, shareUrl: String?) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                helper.copyShareLink(activity, shareUrl)
            } else {
                val handler = Handler(Looper.getMainLooper())
                handler.post(CopyLinkRunnable(helper, activity, shareUrl))
            }
        }
    }
}
