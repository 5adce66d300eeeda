/*
 * Shows the feed whose key is "391" and adjusts the base feed fragment's behaviour around it.
 * `createEngineParam` builds the query from config flags: whether the first query is read locally
 * and cached, and the teen-mode value. Later, `handleArguments` and `onRefreshData` change the
 * same `engineParam`. `onViewCreated` registers the fragment with EventBus, adds the login
 * callback and wires the language observers; `onDestroyView` and `onDestroy` undo the first two.
 * Scroll exposure goes through `exposureScrollListener` to `videoScrollHelper`, while visibility
 * and position callbacks are forwarded to ad view holders.
 */
package com.ss.android.buzz.home.category.popular

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.video.ItemVisibilityTracker
import com.ss.android.application.article.video.RecyclerViewExposure
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.application.social.account.manager.AccountManager2
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.eventbus.BooleanEvent
import com.ss.android.buzz.eventbus.LocaleChangedEvent
import com.ss.android.buzz.feed.ad.AdViewHolder
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.data.TopicRecommendModelV2
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.home.topic.TopicHolder
import com.ss.android.buzz.privacy.service.api.PrivacyService
import com.ss.android.buzz.selectlanguage.LanguageDialogFactory
import com.ss.android.buzz.selectlanguage.LanguageState
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.buzz.ug.guide.UgShareGuideManager
import com.ss.android.buzz.ug.setting.empty.PolarisTaskCallback
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.uilib.base.SSImageView
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopularFeedFragment : BuzzFeedFragment(),
  ItemVisibilityTracker.VisibilityListener, LoginResultCallback, KeySupplier {

  /**
   * Removes the login callback that `onViewCreated` adds.
   */
  override fun onDestroy() {
    super.onDestroy()
    AccountManager2.getInstance().removeLoginResultCallback(this)
  }

  /**
   * Paired with the guarded `register` call in `onViewCreated`, so each view lifetime registers at
   * most once.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    EventBus.getDefault().unregister(this)
  }

  /**
   * `shouldShowFeed` is never reassigned in this class, so this returns true.
   */
  override fun hasShareEnabled(): Boolean {
    return shouldShowFeed
  }

  /**
   * Acts only when the current user id is not yet in the list of users who selected a sub
   * language.
   */
  override fun onLoginResult(success: Boolean, errorCode: Int, accountParams: AccountParams?) {
    val mutableList = BuzzModelConfig.selectSubLanguageUseridList.value
    if (!mutableList.contains(UserSessionManager.getInstance().userId)) {
      val polarisTaskCallback = ServiceRegistry.getFirst(PolarisTaskCallback::class.java)
    }
  }

  /**
   * Auto-play follows `isLoadMoreEnabled`, so it is on only while the home store's current key is
   * "391".
   */
  override fun shouldAutoPlay() = isLoadMoreEnabled

  /**
   * Order matters: push params go in first, then the local-first flags, then `teen_mode` is always
   * set to either "1" or "0".
   */
  override fun createEngineParam(): CoreEngineParam {
    val engineParam =
      CoreEngineParam(isPostActionEnabled = true)

    val polarisTaskCallback = ServiceRegistry.getFirst(PolarisTaskCallback::class.java)
    applyPushParams(engineParam)

    // Before a first language is chosen, the first query is served from local data with caching
    // on. `handleArguments` may later switch the cache off.
    if (!BuzzModelConfig.firstSelectLanguage.value) {
      engineParam.firstQueryJustFromLocal = true
      engineParam.openFirstQueryCache = true
    }

    if (BuzzModelConfig.isRestrictedMode.value) {
      engineParam.setQueryExtraParam(teenModeKey, "1")
    } else {
      engineParam.setQueryExtraParam(teenModeKey, "0")
    }

    return engineParam
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  /**
   * Compares against the same "391" that `getKey()` returns, so this is true while this feed's key
   * is the current one.
   */
  val isLoadMoreEnabled: Boolean
    get() = ServiceRegistry.getFirst(HomePreferenceStore::class.java).currentKey == "391"

  /**
   * The popular handler is added ahead of the base class's extenders in the list.
   */
  override fun createExtenders(): List<FeedExtension> {
    return ArrayList<FeedExtension>().apply {
      add(PopularCardEventHandler(this@PopularFeedFragment, getEventParams()))
      addAll(super.createExtenders())
    }
  }

  /**
   * Drops every scroll listener the base class attached, leaving only the exposure listener.
   */
  override fun createRecView(rootView: View): MainFeedRecView {
    return super.createRecView(rootView).also {
      it.clearOnScrollListeners()
      it.addOnScrollListener(exposureScrollListener)
    }
  }

  /**
   * The share guide is active only while the fragment is visible. The one-time `loadFeed(0,
   * false)` fires the first time the fragment is shown while "391" is not the current key. After
   * that, `hasRequestedInitialLoad` blocks it. The privacy service is notified on every show.
   */
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    shareGuideManager?.enabled = !hidden
    if (!isLoadMoreEnabled && !hasRequestedInitialLoad && hidden.not()) {
      loadFeed(0, false)
      hasRequestedInitialLoad = true
    }
    if (!hidden) {
      ServiceRegistry.getFirst(PrivacyService::class.java).onFeedVisible()
    }
  }

  /**
   * Moves the joined topic to the front of the first feed item's card list. Every card with the
   * same id is removed, and the last one removed replaces the event's topic. For example, `[A, B,
   * T']` with `T'` matching and a non-empty `myGroups` link becomes `[A, T', B]`. The item is
   * updated even when it is not a `TopicRecommendModelV2`.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onTopicJoined(joinedTopicEvent: TopicHolder) {
    val curPageData = feedDataSource.getItemsByPositions(listOf(0))[0]

    var topic: BuzzTopic = joinedTopicEvent.topic
    if (curPageData is TopicRecommendModelV2) {
      curPageData.cardList.filter {
        it.id == topic.id
      }.toMutableList().forEach {
        topic = it
        curPageData.cardList.remove(it)
      }
      var position =
        if (curPageData.myGroups != null && curPageData.myGroups?.link?.isNotEmpty() == true) 1 else 0
      curPageData.cardList.add(position, topic)
      curPageData.isNeedScrollTo0 = true
    }
    feedDataSource.updateItem(curPageData, true)
  }

  /**
   * The sticky `LocaleChangedEvent` is consumed here and removed, so it is acted on once. When a
   * first language was already selected, the first-query cache is turned off.
   */
  override fun handleArguments(args: Bundle?) {
    super.handleArguments(args)
    val event = EventBus.getDefault().getStickyEvent(LocaleChangedEvent::class.java)
    event?.let {
      if (BuzzModelConfig.firstSelectLanguage.value) {
        engineParam?.openFirstQueryCache = false
      }
      EventBus.getDefault().removeStickyEvent(it)
    }
  }

  /**
   * All the bookkeeping below runs only when the refreshed data reports no more pages.
   */
  override fun onRefreshData(data: AggregatedCardData) {
    super.onRefreshData(data)

    // `hasPostedLoginEvent` limits the `BooleanEvent` post to once per fragment instance.
    if (!hasPostedLoginEvent && !data.extendDataModel.hasMore) {
      EventBus.getDefault().post(BooleanEvent())
      hasPostedLoginEvent = true
    }

    if (!data.extendDataModel.hasMore) {
      // Clears the push group id from both the activity intent and the query, so later queries no
      // longer carry it.
      activity?.intent?.removeExtra("group_id")
      engineParam?.extraQueryKValue?.remove("push_gid")

      // Applies only while the query still carries the second-language card key. Removing the key
      // at the end keeps this from running again for the same query.
      if (languageCardHandled == false
        && engineParam?.extraQueryParams()?.containsKey(secondLanguageCardKey) == true
      ) {
        // A logged-in user's id is added to the stored list; otherwise a login-independent flag is
        // set.
        if (UserSessionManager.getInstance().isLoggedIn) {
          BuzzModelConfig.selectSubLanguageUseridList.value =
            (BuzzModelConfig.selectSubLanguageUseridList.value as? MutableList<Long>)?.apply {
              add(UserSessionManager.getInstance().userId)
            }
        } else {
          BuzzModelConfig.isShowSubLanguageCardWithoutLogin.value = true
        }
        engineParam?.extraQueryKValue?.remove(secondLanguageCardKey)
      }
    }
  }

  /**
   * Only the holder at `startPos` is checked; `endPos` is ignored.
   */
  override fun onItemsScrolledIn(startPos: Int, endPos: Int) {
    val vh = recView?.findViewHolderForAdapterPosition(startPos)
    (vh as? AdViewHolder)?.onAdVisibilityChanged()
  }

  /**
   * Same check as on scroll-in, so an ad holder at `startPos` is told its visibility changed both
   * ways.
   */
  override fun onItemsScrolledOut(startPos: Int, endPos: Int) {
    val vh = recView?.findViewHolderForAdapterPosition(startPos)
    (vh as? AdViewHolder)?.onAdVisibilityChanged()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    AccountManager2.getInstance().addLoginResultCallback(this)

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    // The `!!` throws if the layout lacks the copy-article list container.
    shareGuideManager = UgShareGuideManager(
      this,
      requireView().findViewById<FrameLayout>(R.id.buzz_mainfeed_copy_article_list_layout)!!,
      pageStatistic
    )

    // `createRecView` already added this listener, so it is removed and re-added to keep a single
    // copy.
    recView?.removeOnScrollListener(exposureScrollListener)
    recView?.addOnScrollListener(exposureScrollListener)

    (context as? FragmentActivity)?.takeIf {
      ServiceRegistry.getFirst(HeloEntranceService::class.java).isEntranceActivity(it)
    }?.let {
      // 语言选择
      val selectLanguageViewModel =
        ServiceRegistry.getFirst(LanguageDialogFactory::class.java).getViewModel(it)
      selectLanguageViewModel?.let {
        it.languageState.observe(viewLifecycleOwner, SelectLanguageObserver())
        it.settingLocale.observe(
          viewLifecycleOwner,
          LocaleChangeObserver()
        )
      }
    }
  }

  override fun onRawDataReceived(model: AggregatedCardData, isMore: Boolean) {
    super.onRawDataReceived(model, isMore)
    // Fires only for a load-more response that has no further pages. It asks the activity's search
    // bar view model to show its next entry.
    if (!model.extendDataModel.hasMore && isMore) {
      activity?.run {
        ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getSearchBarViewModel(this)
      }?.showNext()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Created before the base view is built and handed this fragment. `exposureScrollListener`
    // does nothing while this is null.
    videoScrollHelper = RecyclerViewExposure(this)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onItemHidden(
    position: Int,
    offset: Int,
    top: Int
  ) {
    // Ad holders are told of position changes when items are hidden or shown.
    val vh = recView?.findViewHolderForAdapterPosition(position)
    (vh as? AdViewHolder)?.onAdPositionChanged()
  }

  override fun onItemShown(
    position: Int,
    offset: Int,
    top: Int
  ) {
    val vh = recView?.findViewHolderForAdapterPosition(position)
    (vh as? AdViewHolder)?.onAdPositionChanged()
  }

  /**
   * Query key checked and removed in `onRefreshData`.
   */
  private val secondLanguageCardKey = "is_second_language_card_first_display"
  /**
   * Query key whose value `createEngineParam` sets from restricted mode.
   */
  private val teenModeKey = "teen_mode"
  private var shouldShowFeed = true
  private val avatar: SSImageView by lazy { SSImageView(requireActivity()) }
  private var languageCardHandled = false

  private var shareGuideManager: UgShareGuideManager? = null
  /**
   * One-shot guard for the initial load in `onHiddenChanged`.
   */
  private var hasRequestedInitialLoad = false
  private var videoScrollHelper: RecyclerViewExposure? = null
  /**
   * Reports exposure on every scroll callback through `videoScrollHelper`.
   */
  private val exposureScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      videoScrollHelper?.reportExposure(recyclerView)
    }
  }
  private var hasPostedLoginEvent = false

  val isCardScrollEnabled: Boolean
    get() = true

  override fun getLayerPath(): String {
    return "PopularFeedFragment"
  }

  val isBackgroundEnabled: Boolean
    get() = true

  /**
   * Same key the handler's category check and `isLoadMoreEnabled` compare against.
   */
  override fun getKey(): String {
    return "391"
  }

  companion object {
    val TAG3 = PopularFeedFragment::class.java.toString()
  }

  /**
   * Removes the feed item carried by a language selection state from the feed.
   */
  inner class SelectLanguageObserver : Observer<LanguageState?> {
    /**
     * Only a `FeedItem` carried in the state is removed; null or other values are ignored.
     */
    override fun onChanged(t: LanguageState?) {
      val state = t
      val selectedLanguage = state?.value as? FeedItem
      selectedLanguage?.let {
        removeCards(listOf(it))
      }
    }
  }

  /**
   * Forwards a changed locale setting to the event bus.
   */
  inner class LocaleChangeObserver : Observer<SettingLocaleEntity?> {
    /**
     * The entity is posted as received to the default bus for `SettingLocaleEntity` subscribers.
     */
    override fun onChanged(t: SettingLocaleEntity?) {
      val entity = t
      EventBus.getDefault().post(entity)
    }
  }
}
