/*
 * Runs a search screen made of a text input, a list of hint sections (history, hot words, guessed
 * words, contacts) and a pager of result tabs. The "style" argument read in onAttach sets
 * searchType, and searchType picks the tabs, the hint text and which hint sections onViewCreated
 * adds. An activity-scoped BuzzSearchViewModel carries data both ways: its LiveData fill the hint
 * sections, and doSearch publishes SearchParams on requestData for whatever observes it. Typing
 * bumps inputVersion and starts loadSuggestions, while doSearch writes the text programmatically,
 * hides the hint list and sends the request. updateActive decides whether the hint list is shown,
 * guarded by searchRunning and isTextChangedFromSuggest, and the EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.ss.android.buzz.search

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.StartupTimes
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.article.ActivityUtils
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.article.searchwordsdk.AppInfo
import com.ss.android.article.searchwordsdk.SearchConfig
import com.ss.android.article.searchwordsdk.SearchWordManager
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.db.SearchHistoryDao
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.MuteEvent
import com.ss.android.buzz.event.ToggleEvent
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.location.searchlocation.SearchLocationFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.search.adapter.BuzzGuessSearchDelegate
import com.ss.android.buzz.search.adapter.BuzzSearchHintListDelegate
import com.ss.android.buzz.search.adapter.GuessSearchDelegate
import com.ss.android.buzz.search.adapter.NormalSugViewBinder
import com.ss.android.buzz.search.adapter.SearchContactAdapter
import com.ss.android.buzz.search.adapter.SearchForumAdapter
import com.ss.android.buzz.search.adapter.SearchHintViewBinder
import com.ss.android.buzz.search.adapter.SearchHistorySugDelegate
import com.ss.android.buzz.search.adapter.SearchHotWordsDelegate
import com.ss.android.buzz.search.adapter.SearchInviterViewBinder
import com.ss.android.buzz.search.adapter.UserSugDelegate
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.entity.SongEffectParams
import com.ss.android.buzz.search.model.SearchContactItem
import com.ss.android.buzz.search.model.CategoryTabSuggestion
import com.ss.android.buzz.search.model.HotWordsList
import com.ss.android.buzz.search.model.HotWordsV2Item
import com.ss.android.buzz.search.model.SearchInviter
import com.ss.android.buzz.search.model.SearchResponseBase
import com.ss.android.buzz.search.model.SearchResultList
import com.ss.android.buzz.search.model.SearchWordItem2
import com.ss.android.buzz.search.model.TextSuggestion
import com.ss.android.buzz.search.model.TopicSuggestion
import com.ss.android.buzz.search.model.UserSuggestion
import com.ss.android.buzz.search.model.WordSuggestion
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.search.sdk.WordSdkHandler
import com.ss.android.buzz.search.sdk.WordSdkMonitor
import com.ss.android.buzz.search.sdk.WordSdkRequester
import com.ss.android.buzz.search.sdk.WordSdkStatisticsReporter
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.buzz.topic.search.topic.TopicSearchFragment
import com.ss.android.buzz.topic.search.topic.TopicSearchFragment2
import com.ss.android.buzz.ug.invite.search.SearchInviterService
import com.ss.android.buzz.user.search.UserSearchFragment
import com.ss.android.buzz.user.search.SearchUserFragment
import com.ss.android.config.AppEnvironment
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.getOrNull
import com.ss.android.utils.hideKeyboardDelayed
import com.ss.android.utils.showKeyboard
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.control.FragmentRef
import kotlinx.android.synthetic.main.ic.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.properties.Delegates

/**
 * Exposes root_view as the container through getContainer.
 */
class BuzzSearchFragment : BaseBuzzFragment(), VideoContainerProvider {
    /**
     * Falls back to this fixed text when the "trace_id" argument is missing; it is passed to the
     * view-model loads and put into the topic and user tab bundles.
     */
    internal var traceId: String = "null in BuzzSearchFragment"
    var fromSource: String = ""
    internal var pageId: Long = 0
    internal var pageType: Int = 0
    /**
     * 0 builds the mixed tabs, 1 the topic tab, 2 and 3 user tabs, 4 the location tab; any other
     * value yields no tabs at all.
     */
    var searchType: Int = 0
    /**
     * The observable delegate cancels the previous job whenever a new value is assigned, null
     * included, so only the most recent suggestion load for the input keeps running.
     */
    private var searchJob: Job? by Delegates.observable<Job?>(null) { _, oldJob, _ ->
        oldJob?.cancel()
    }
    internal var searchViewModel: BuzzSearchViewModel? = null
    internal var searchKeyword: String? = null
    /**
     * Incremented on every user edit and published to pageData; doSearch and onSugItemClick reset
     * it to 0.
     */
    internal var inputVersion = 0
    internal var lastInputTime: Long = 0
    /**
     * Ordered hint sections built once in onViewCreated; refreshHintList shows a filtered copy and
     * never changes this list.
     */
    internal val adapterItems = mutableListOf<SearchResponseBase>()
    /**
     * These section objects are mutated in place by the LiveData observers, so the instance held
     * in adapterItems always carries the latest data.
     */
    internal val trendingSection = SearchResultList(emptyList())
    internal val hotWordsSection = HotWordsList(emptyList())
    internal val hotWordsV2Section = HotWordsV2Item(BuzzHotWordsDataV2())
    internal val historySection = CategoryTabSuggestion(null)
    internal val searchBarSection = SearchWordItem2(null)
    /**
     * Created on first access, which happens only when the contact entrance flag adds it to
     * adapterItems.
     */
    private val buzzSearchContactItem: SearchContactItem by lazy(SearchContactItemFactory)
    private var isFirstResume = true
    /**
     * Set when the activity was opened with "extra_search_data" and cleared by any text change;
     * while set, updateActive(true) calls from the data observers do nothing.
     */
    internal var isTextChangedFromSuggest = false

    /**
     * doSearch sets this just before writing the input text, so the text watcher skips one
     * suggestion load and then clears it.
     */
    var isProgrammaticInput = false
    val multiTypeAdapter = SafeMultiTypeAdapter()
    private val videoDownloadUtils: IVideoDownloadUtils =
        ServiceRegistry.getFirst(VideoServiceProvider::class.java).getDownloadUtils()
    var sceneName: String = ""
    /**
     * True from doSearch until the user edits the text; updateActive returns early while it is
     * set, keeping results visible.
     */
    var searchRunning = false
    internal var startTime = 0L
    /**
     * Assigned in onViewCreated; refreshTabFragments and notifyInputView read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tabItems: List<TabItem>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so a missing "style" gives the mixed
            // search type.
            searchType = it.getInt("style")
            fromSource = it.getString("from") ?: ""
            // "search_from" is used only when "from" is absent or empty.
            if (fromSource.isEmpty()) {
                fromSource = it.getString("search_from") ?: ""
            }
            pageId = it.getLong("page_id")
            pageType = it.getInt("page_type")
            traceId = it.getString("trace_id") ?: "null in BuzzSearchFragment"
            sceneName = it.getString("scene") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The word SDK is a process-wide singleton, so it is configured only on the first screen
        // that finds it uninitialized; later screens reuse that setup.
        if (!SearchWordManager.getInstance().initialized) {
            SearchWordManager.getInstance().init(
                FrameworkGlobals.application,
                SearchConfig.SearchConfigBuilder()
                    .setAppInfo(
                        AppInfo.AppInfoBuilder()
                            .setAppName(ServiceRegistry.getFirst(AppEnvironment::class.java).appName)
                            .setAppId(ServiceRegistry.getFirst(AppEnvironment::class.java).languageId)
                            .setChannel(ServiceRegistry.getFirst(AppEnvironment::class.java).deviceId)
                            .setDeviceId(ServiceRegistry.getFirst(AppEnvironment::class.java).versionName)
                            .setIid(ServiceRegistry.getFirst(AppEnvironment::class.java).token)
                            .setVersionName(ServiceRegistry.getFirst(AppEnvironment::class.java).channel)
                            .setVersionCode(ServiceRegistry.getFirst(AppEnvironment::class.java).appId)
                            .setUpdateVersionCode(ServiceRegistry.getFirst(AppEnvironment::class.java).versionCode)
                            .build()
                    )
                    .setLogger(WordSdkHandler())
                    .setErrorReporter(WordSdkMonitor())
                    .setNetworkClient(WordSdkRequester())
                    .setEventLogger(WordSdkStatisticsReporter())
                    .build()
            )
        }
        // Labels the search type for analytics; 2 and 3 both report "user", so 4 or any other
        // value reports "undefine".
        getEventParams().putString(
            "search_type",
            when (searchType) {
                0 -> "all"
                1 -> "topic"
                2, 3 -> "user"
                else -> "undefine"
            },
            false
        )
        // The enter event is sent only while the fragment has a context.
        context?.let {
            sendEvent(BuzzStatEvents.EnterSearchEvent(getEventParams()))
        }
        activity?.also {
            // Scoped to the activity, so every fragment of the same activity gets this same view
            // model instance.
            searchViewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
            searchViewModel?.searchBar = SongEffectParams(arguments?.getLong("ugc_challenge_song_id"), arguments?.getString("ugc_challenge_effect_ids"))
            if (it.intent != null) {
                val intent = it.intent
                searchViewModel?.searchBarWords = intent.getParcelableArrayListExtra("search_words")
                searchViewModel?.wordCount = intent.getIntExtra("search_words_index", 0)
                val index = searchViewModel?.wordCount ?: 0
                val words = searchViewModel?.searchBarWords

                // Keeps wordCount a valid index: with 3 words and index 5 it becomes 0, and with
                // no word list at all the size counts as 0, so any index becomes 0.
                if (index < 0 || index >= (words?.size ?: 0)) {
                    searchViewModel?.wordCount = 0
                }
            }
            // An existing keyword wins; otherwise the selected search-bar word's text is taken and
            // later shown as the input hint.
            searchKeyword = searchKeyword ?: searchViewModel?.searchBarWords?.getOrNull(searchViewModel?.wordCount
                ?: 0)?.text
        }
        val tabArguments = arguments
        tabItems = when (searchType) {
            0 -> {
                // With the general flag on, a feed tab comes first, followed by the user and topic
                // pair, giving three tabs; otherwise only the pair.
                if (BuzzSPModel.buzzSearchGeneral.value) {
                    val items = arrayListOf(TabItem(SearchFeedFragment().apply {
                        arguments = tabArguments
                        // The event parameters are merged into the shared argument bundle and the
                        // result replaces the fragment's arguments.
                        arguments = this@BuzzSearchFragment.getEventParams().attachToBundle(arguments)
                    }, context?.getString(R.string.rv)))
                    items.addAll(buildTabItems(tabArguments))
                    items
                } else {
                    buildTabItems(tabArguments)
                }
            }
            1 -> {
                listOf(TabItem(TopicSearchFragment().apply {
                    this.arguments = tabArguments
                    // The topic and user tabs also receive trace_id and a suggestion position; for
                    // searchType 1 that position is "post_topic".
                    val bundle = this@BuzzSearchFragment.getEventParams().attachToBundle(this.arguments)
                    bundle.putString("trace_id", traceId)
                    this.arguments = bundle
                    this.arguments?.putString("helo_sug_position", getSugPosition())
                }, context?.getString(R.string.rw)))
            }
            2 -> {
                listOf(TabItem(SearchUserFragment().apply {
                    this.arguments = tabArguments
                    val bundle = this@BuzzSearchFragment.getEventParams().attachToBundle(this.arguments)
                    bundle.putString("trace_id", traceId)
                    this.arguments = bundle
                    this.arguments?.putString("helo_sug_position", getSugPosition())
                }, context?.getString(R.string.rx)))
            }
            3 -> {
                listOf(TabItem(UserSearchFragment().apply {
                    this.arguments = tabArguments
                    this.arguments = this@BuzzSearchFragment.getEventParams().attachToBundle(this.arguments)
                }, context?.getString(R.string.rx)))
            }
            4 -> {
                listOf(TabItem(SearchLocationFragment().apply {
                    this.arguments = tabArguments
                    this.arguments = this@BuzzSearchFragment.getEventParams().attachToBundle(this.arguments)
                }, "Poi"))
            }
            else -> {
                // An unknown type gives an empty pager; the tab strip is hidden only when exactly
                // one tab exists.
                emptyList()
            }
        }
        context?.run {
            viewPager.adapter = TabPagerAdapter(
                this,
                childFragmentManager,
                tabItems
            )
            // A limit equal to the tab count keeps every tab fragment alive, so switching tabs
            // does not recreate them.
            viewPager.offscreenPageLimit = tabItems.size
        }
        tab_layout.setViewPager(viewPager)
        tab_layout.notifyDataSetChanged()

        // A single tab needs no strip, so the strip and its divider are removed.
        if (tabItems.size == 1) {
            tab_layout.visibility = View.GONE
            divider.visibility = View.GONE
        }
        // Each model class maps to one binder; the click callbacks route into doSearch with a
        // source label that goes into SearchParams.
        multiTypeAdapter.register(SearchInviter::class.java, SearchInviterViewBinder(getEventParams()))
        multiTypeAdapter.register(SearchContactItem::class.java, SearchContactAdapter(getEventParams()))
        // Tapping a word suggestion searches with "default_sug", the current suggestion position
        // and isSelected true; the second callback only fills the input, which reloads suggestions
        // through the text watcher.
        multiTypeAdapter.register(WordSuggestion::class.java, NormalSugViewBinder(getEventParams(),
            { keyword, _ ->
                doSearch(keyword, "default_sug", traceFrom = getSugPosition(), isSelected = true)
            },
            { setInputText(it) },
            { observePreDraw(it) }
        ))
        multiTypeAdapter.register(UserSuggestion::class.java, UserSugDelegate(getEventParams(),
            { onSugItemClick(it) },
            { observePreDraw(it) }
        ))
        multiTypeAdapter.register(TopicSuggestion::class.java, SearchForumAdapter(getEventParams(),
            { onSugItemClick(it) },
            { observePreDraw(it) }
        ))
        multiTypeAdapter.register(SearchResultList::class.java, BuzzSearchHintListDelegate { keyword, fromString ->
            doSearch(keyword, fromString)
        })
        // The trend flag registers exactly one hot-words binder, matching the single hot-words
        // section added to adapterItems further down under the same flag.
        if (BuzzSPModel.heloTrendAbTestEnable.value) {
            val typeface1 = Typeface.createFromAsset(activity?.assets, "DIN-Black.ttf")
            val typeface2 = Typeface.createFromAsset(activity?.assets, "DIN-Medium.ttf")
            multiTypeAdapter.register(HotWordsV2Item::class.java, SearchHintViewBinder(typeface1, typeface2, getEventParams()) { keyword, fromString ->
                doSearch(keyword, fromString)
            })
        } else {
            multiTypeAdapter.register(HotWordsList::class.java, SearchHotWordsDelegate(getEventParams()) { keyword, fromString ->
                doSearch(keyword, fromString)
            })
        }
        multiTypeAdapter.register(CategoryTabSuggestion::class.java, BuzzGuessSearchDelegate(getEventParams()) { keyword, fromString ->
            doSearch(keyword, fromString)
        })
        multiTypeAdapter.register(SearchWordItem2::class.java, GuessSearchDelegate(
            { keyword, fromString -> doSearch(keyword, fromString) },
            { observePreDraw(it) }
        ))
        // History suggestions search with "history_sug"; the third callback resets the feed tabs
        // through refreshTabFragments.
        multiTypeAdapter.register(TextSuggestion::class.java, SearchHistorySugDelegate(
            getEventParams(),
            { keyword, _ ->
                doSearch(keyword, "history_sug", traceFrom = getSugPosition(), isSelected = true)
            },
            { setInputText(it) },
            { refreshTabFragments() }
        ))
        rv_search_hint.layoutManager = LinearLayoutManager(context)
        rv_search_hint.adapter = multiTypeAdapter
        // If the history lookup throws, the section falls back to an empty list and the hint list
        // is still refreshed, so the other sections appear.
        try {
            ServiceRegistry.getFirst(SearchHistoryDao::class.java).getSearchHistory().observe(this, Observer { list ->
                trendingSection.results = list ?: emptyList()
                updateActive(true)
            })
        } catch (e: Exception) {
            trendingSection.results = emptyList()
            updateActive(true)
        }
        // Each observer writes into its section object and calls updateActive(true), which redraws
        // the hint list unless a search is running or the text came from a launch keyword.
        searchViewModel?.hotWordsData?.observe(this, Observer {
            hotWordsSection.hotWords = it ?: emptyList()
            updateActive(true)
        })
        searchViewModel?.hotWordsV2Data?.observe(this, Observer {
            // Null data keeps the previous V2 content rather than clearing it.
            it?.let { data -> hotWordsV2Section.hotWordsV2 = data }
            updateActive(true)
        })
        // topicData carries either model type, and each one fills its own section.
        searchViewModel?.topicData?.observe(this, Observer { item ->
            when (item) {
                is CategoryTabSuggestion -> historySection.category = item.category
                is SearchWordItem2 -> searchBarSection.searchWord = item.searchWord
            }
            updateActive(true)
        })
        searchViewModel?.visibleData?.observe(this, KeyboardVisibilityObserver(this))
        searchViewModel?.selectedWord?.observe(this, SearchBarWordObserver(this))
        searchViewModel?.errorData?.observe(this, SearchCloseObserver(this))
        searchViewModel?.searchParamsData?.observe(this, Observer {
            refreshTabFragments()
        })
        searchViewModel?.queryText?.observe(this, Observer {
            it?.let { keyword -> doSearch(keyword, "trend") }
        })
        searchViewModel?.resultData?.observe(this, SearchInputStateObserver(this))

        // Within three days (259,200,000 ms) of the recorded start time, and only while the
        // inviter has not yet been shown, the inviter service is looked up.
        if (BuzzSPModel.searchInviterShow.value &&
            !BuzzSPModel.searchInviterHasShow.value &&
            System.currentTimeMillis() - BuzzSPModel.searchInviterStartTime.value <= 3 * 24 * 3600 * 1000L) {
            ServiceRegistry.getFirst(SearchInviterService::class.java)
        }
        // The history section goes first, so it stays at the top of the hint list.
        adapterItems.add(trendingSection)
        if (BuzzSPModel.heloTrendAbTestEnable.value) {
            adapterItems.add(hotWordsV2Section)
            searchViewModel?.also { viewModel ->
                GlobalScope.launch(ThreadPools.apiDispatcher) {
                    viewModel.loadHotWordsV2(traceId)
                }
            }
        } else if (BuzzSPModel.buzzSearchHotTrendsEnable.value) {
            adapterItems.add(hotWordsSection)
            searchViewModel?.also { viewModel ->
                GlobalScope.launch(ThreadPools.apiDispatcher) {
                    viewModel.loadHotWords(traceId)
                }
            }
        }
        if (BuzzSPModel.buzzSearchGuessWordsEnable.value) {
            adapterItems.add(historySection)
            adapterItems.add(searchBarSection)
            // A missing key still gives "0" because getLong returns 0, while missing arguments
            // give "".
            val pageIdText = arguments?.getLong("page_id")?.toString() ?: ""
            val pageTypeText = arguments?.getInt("page_type")?.toString() ?: ""
            searchViewModel?.also { viewModel ->
                GlobalScope.launch(ThreadPools.apiDispatcher) {
                    viewModel.loadTopicData(traceId, pageIdText, pageTypeText)
                }
            }
        }
        if (BuzzSPModel.searchContactEntranceShow.value) {
            adapterItems.add(buzzSearchContactItem)
        }
        // The back arrow does not navigate itself; updateClearButton decides the value published
        // on errorData.
        search_back.setOnClickListener {
            updateClearButton()
        }

        // A search-bar word from the intent becomes the hint; otherwise the type's default hint is
        // used.
        if (!TextUtils.isEmpty(searchKeyword)) {
            search_input_view.getEditText().hint = searchKeyword
        } else {
            search_input_view.getEditText().hint = getHintText(searchType)
        }
        // When results are showing on the mixed type and the input has text, a touch clears the
        // adapter, shows the hint list and rewrites the trimmed text, cursor at the end.
        search_input_view.getEditText().setOnTouchListener { _, event ->

            if (event?.action == MotionEvent.ACTION_DOWN) {
                val edit = search_input_view.getEditText().text.toString()
                val input = edit.trim()
                if (!TextUtils.isEmpty(input)) {
                    if (rv_search_hint.visibility == View.GONE && searchType == 0) {
                        multiTypeAdapter.setItems(mutableListOf<Any>())
                        multiTypeAdapter.notifyDataSetChanged()
                        setHintVisible(true)
                        // This write is not marked programmatic, so the watcher loads suggestions
                        // for the trimmed text.
                        search_input_view.getEditText().setText(input)
                        search_input_view.getEditText().setSelection(input.length)
                    }
                }
                search_input_view.getEditText().requestFocus()
                search_input_view.getEditText().showKeyboard()
                search_input_view.getEditText().isCursorVisible = true
            }
            // Returning false lets the EditText handle the touch normally.
            false
        }
        search_input_view.getEditText().setOnEditorActionListener { v, actionId, _ ->
            if (activity == null) {
                return@setOnEditorActionListener false
            }

            // On the search key, empty input searches the hint only when it differs from the
            // default hint, that is when it holds a search-bar word (source "bar"); typed input
            // searches with source "icon".
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v?.text?.toString()?.trim()?.let { input ->
                    if (TextUtils.isEmpty(input)) {
                        val text = search_input_view.getEditText().hint
                        if (text != getHintText(searchType)) {
                            searchViewModel?.queryData?.value = "pre_query"
                            doSearch(search_input_view.getEditText().hint.toString(), "bar")
                        }
                    } else {
                        searchViewModel?.queryData?.value = "pre_search_page_icon"
                        doSearch(input, "icon")
                    }
                }

                // Consumes the search action so the keyboard does not act on it again.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // The clear button publishes true on errorData for its observer.
        search_input_view.getClear().setOnClickListener {
            searchViewModel?.errorData?.value = true
        }
        // Dragging the hint list publishes visibleData true; returning false lets the list still
        // scroll.
        rv_search_hint.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_MOVE)
                searchViewModel?.visibleData?.value = true
            return@setOnTouchListener false
        }
        search_input_view.getEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit ends the launch-keyword state, so data observers may redraw the hint
                // list again.
                isTextChangedFromSuggest = false
                val input = (s?.toString() ?: "").trim()

                // Empty input ends the running search and recomputes whether the hint list shows.
                if (TextUtils.isEmpty(input)) {
                    if (searchRunning == true) {
                        searchRunning = false
                    }

                    updateActive()
                }

                // A doSearch write skips this block exactly once: doSearch("cat") sets the flag,
                // setText fires this callback once, and the flag is cleared here.
                if (!isProgrammaticInput) {
                    searchRunning = false
                    inputVersion++
                    searchViewModel?.pageData?.value = inputVersion

                    // Assigning searchJob cancels the previous suggestion load through the
                    // delegate.
                    searchJob = this@BuzzSearchFragment.launch {
                        loadSuggestions(input)
                    }
                } else {
                    isProgrammaticInput = false
                }
            }
        })
        // A launch keyword hides the hint list at once and sets the flag so the first data
        // observers do not show it again.
        activity?.intent?.let {
            if (it.getStringExtra("extra_search_data") != null) {
                setHintVisible(false)
                isTextChangedFromSuggest = true
            }
        }
        // Posted so the search runs after the view is attached, searching the launch keyword with
        // source "trend".
        view.post {
            activity?.intent?.let {
                val keyword = it.getStringExtra("extra_search_data")
                if (null != keyword) {
                    doSearch(keyword, "trend")
                }
            }
        }
        getEventParams().putString("scene", sceneName, false)
        getEventParams().putString("follow_source", "popular", false)
        getEventParams().putString("enter_profile_click_by", "search_list", false)
    }

    /**
     * Posts FragmentRef when the fragment becomes visible and FragmentHolder when it is hidden, on
     * the default EventBus.
     */
    override fun notifyVisibilityChanged(visibility: Boolean, reason: String?) {
        super.notifyVisibilityChanged(visibility, reason)
        if (visibility) {
            EventBus.getDefault().post(FragmentRef(this))
        } else {
            EventBus.getDefault().post(FragmentHolder(this))
        }
    }

    /**
     * Returns true in both branches, so back is never passed on from here; if the base class did
     * not handle it, updateClearButton runs.
     */
    override fun handleBackPress(): Boolean {
        if (!super.handleBackPress()) {
            updateClearButton()
        }
        return true
    }

    /**
     * Matches the registration in onCreate, so the ToggleEvent and MuteEvent handlers stop after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Labels where a suggestion was tapped; only the mixed type depends on the selected tab.
     */
    internal fun getSugPosition() =
        when (searchType) {
            0 -> currentTabTag()
            1 -> "post_topic"
            2 -> "post_user"
            3 -> "search_user"
            else -> ""
        }

    /**
     * Posted so focus and the keyboard apply after the input is laid out; the null-checked calls
     * do nothing once the view is gone.
     */
    fun focusSearchInput() {
        search_input_view?.getEditText()?.post {
            search_input_view?.getEditText()?.requestFocus()
            search_input_view?.getEditText()?.isCursorVisible = true
            search_input_view?.getEditText()?.let {
                it.showKeyboard()
            }
        }
    }

    /**
     * Ignores empty keywords; otherwise it resets input state, writes the keyword into the input,
     * hides the hint list and keyboard, saves history and publishes SearchParams.
     */
    internal fun doSearch(
        keyword: String,
        fromString: String,
        isHotWord: Boolean = false,
        pageTime: Long = 0L,
        traceFrom: String = "",
        clickIndex: Int = 0,
        isSelected: Boolean = false,
        originKeyword: String = "",
        correctLevel: Int = 0
    ) {
        if (!TextUtils.isEmpty(keyword)) {
            searchRunning = true
            // Clearing the keyword stops updateActive from forcing the hint list open because of a
            // search-bar word.
            searchKeyword = ""
            searchViewModel?.searchTime = 0L
            searchViewModel?.pageData?.value = 0
            inputVersion = 0
            // Must be set before setText so the watcher skips loading suggestions for the searched
            // keyword.
            isProgrammaticInput = true
            search_input_view.getEditText().setText(keyword)
            search_input_view.getEditText().setSelection(keyword.length)
            search_input_view.getEditText().isCursorVisible = false
            search_input_view.getEditText().hideKeyboardDelayed()
            setHintVisible(false)
            // History is written on the common dispatcher, off the main thread.
            GlobalScope.launch(ThreadPools.commonDispatcher) {
                saveSearchHistory(keyword)
            }
            searchViewModel?.requestData?.also {
                val searchParams = SearchParams(keyword, false, fromString, isHotWord, pageTime)
                // traceFrom is stored in traceId and clickIndex in count of SearchParams.
                searchParams.traceId = traceFrom
                searchParams.count = clickIndex
                searchParams.isSelected = isSelected
                searchParams.originKeyword = originKeyword
                searchParams.correctLevel = correctLevel
                it.value = searchParams
            }
            reportFirstEnter()
            searchRunning = true
        }
    }

    /**
     * Resets the same counters as doSearch and reports the first search, but writes no text and
     * publishes no request; empty keywords do nothing.
     */
    internal fun onSugItemClick(keyword: String) {
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword = ""
            searchViewModel?.searchTime = 0L
            searchViewModel?.pageData?.value = 0
            inputVersion = 0
            reportFirstEnter()
        }
    }

    internal fun setInputText(text: String) {
        // Reports the previous input and the filled text before replacing it; the write is not
        // marked programmatic, so suggestions reload for the new text.
        EventReporter.report(BuzzStatEvents.SugFillInClick(search_input_view.getEditText().text.toString(), text))
        search_input_view.getEditText().setText(text)
        search_input_view.getEditText().setSelection(text.length)
    }

    /**
     * Adds a one-shot pre-draw listener that removes itself on the first pre-draw and returns true
     * so that frame still draws; the isAlive check avoids removing from a dead observer, which
     * throws IllegalStateException.
     */
    internal fun observePreDraw(view: View) {
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    // Reports a search made within 30 seconds of app launch, once per process
    private fun reportFirstEnter() {
        // Only the mixed type counts, and only within 30000 ms of StartupTimes.startTime; the
        // companion flag turns false after the first report.
        if (searchType == 0 && System.currentTimeMillis() - StartupTimes.startTime <= 30000L) {
            if (firstEnterReported) {
                firstEnterReported = false
                EventReporter.report(BuzzStatEvents.SearchInHalfMinEvent())
            }
        }
    }

    /**
     * Maps the pager position to a label by position alone, whatever fragment sits in that
     * position.
     */
    private fun currentTabTag() =
        when (viewPager.currentItem) {
            0 -> "search_all"
            1 -> "search_user"
            2 -> "search_topic"
            else -> ""
        }

    /**
     * Only SearchFeedFragment tabs are told the input was cleared.
     */
    fun refreshTabFragments() {
        tabItems.forEach {
            if (it.fragment is SearchFeedFragment) {
                it.fragment.onClearInput()
            }
        }
    }

    override fun onResume() {
        // On the first resume, or while the hint list is showing, the host's searchStarted flag is
        // reset; the cast requires the host to be BuzzSearchActivity, or it throws
        // ClassCastException.
        if (isFirstResume || rv_search_hint.visibility == View.VISIBLE) {
            (activity as BuzzSearchActivity).searchStarted = false
            isFirstResume = false
        }
        super.onResume()
    }

    /**
     * Publishes on errorData: type 0 with the hint list GONE gives true; a visible hint list with
     * an empty input gives false; a visible hint list holding "cat" after a request gives true.
     */
    fun updateClearButton() {
        searchViewModel?.errorData?.let { clear ->
            clear.value =
                if ((this.rv_search_hint.visibility != View.GONE || searchType != 0)
                    && (searchViewModel?.requestData?.value == null || (
                    this.rv_search_hint.visibility != View.VISIBLE || search_input_view.getEditText().length() <= 0))
                ) {
                    false
                } else {
                    true
                }
        }
    }

    /**
     * Shows a copy of the sections without the empty ones, keeping their order; the contact item
     * is never filtered out.
     */
    fun refreshHintList() {
        val items = mutableListOf<SearchResponseBase>()
        items.addAll(adapterItems)
        for (item in adapterItems) {
            when (item) {
                is SearchResultList -> if (item.results.isEmpty()) items.remove(item)
                is HotWordsList -> if (item.hotWords.isEmpty()) items.remove(item)
                is HotWordsV2Item -> if (item.hotWordsV2.trends.isNullOrEmpty() && item.hotWordsV2.realTimes.isNullOrEmpty()) items.remove(item)
                is CategoryTabSuggestion -> if (item.category?.queries.isNullOrEmpty()) items.remove(item)
                is SearchWordItem2 -> if (item.searchWord?.suggestWordsGroup.isNullOrEmpty()) items.remove(item)
            }
        }
        multiTypeAdapter.setItems(items)
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Builds the user then topic tab and reverses them unless the position setting is 1, so null
     * or 0 gives topic first and 1 gives user first.
     */
    private fun buildTabItems(bundle: Bundle?): List<TabItem> {
        val items = arrayListOf(
            TabItem(UserSearchFragment().apply {
                arguments = bundle
                arguments = this@BuzzSearchFragment.getEventParams().attachToBundle(arguments)
            }, context?.getString(R.string.rx)),
            TabItem(TopicSearchFragment2().apply {
                arguments = bundle
                arguments = this@BuzzSearchFragment.getEventParams().attachToBundle(arguments)
            }, context?.getString(R.string.rw))
        )
        val tabOrder = BuzzSPModel.buzzSearchUserTabPosition.value
        if (tabOrder == null || tabOrder != 1) {
            items.reverse()
        }
        return items
    }

    /**
     * Types outside 0 to 4 get an empty hint.
     */
    fun getHintText(type: Int): String? =
        when (type) {
            0 -> context?.getString(R.string.rh)
            1 -> context?.getString(R.string.ry)
            2, 3 -> context?.getString(R.string.s2)
            4 -> context?.getString(R.string.rr)
            else -> ""
        }

    /**
     * The hint-list visibility and moreData stay in step, so moreData observers learn whether
     * hints or results are showing.
     */
    fun setHintVisible(isVisible: Boolean) {
        if (isVisible) {
            this.rv_search_hint.visibility = View.VISIBLE
            searchViewModel?.moreData?.value = true
        } else {
            this.rv_search_hint.visibility = View.GONE
            searchViewModel?.moreData?.value = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Enabled locks the activity to sensor landscape, disabled to sensor portrait, and
     * setImmersive receives the negated flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyScreenRotate(event: ToggleEvent) {
        activity?.run {
            if (event.enabled) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }

        ActivityUtils.setImmersive(activity, !event.enabled)
    }

    /**
     * Muted shows the search input on one background colour; unmuted hides it and uses the other
     * colour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyInputView(event: MuteEvent) {
        if (event.muted) {
            context?.let { root_view.setBackgroundColor(ContextCompat.getColor(it, R.color.sx)) }
            search_input_view.visibility = View.VISIBLE
        } else {
            context?.let { root_view.setBackgroundColor(ContextCompat.getColor(it, R.color.ch)) }
            search_input_view.visibility = View.GONE
        }

        tabItems.getOrNull(0)?.fragment?.getEventParams()
    }

    /**
     * Guards run in order: a launch keyword blocks observer calls, a running search blocks all
     * calls, and non-mixed types always hide the list.
     */
    fun updateActive(show: Boolean = false) {
        if (show && isTextChangedFromSuggest == true) {
            return
        }

        if (searchRunning == true) {
            return
        }

        if (searchType != 0) {
            setHintVisible(false)
            return
        }

        // Shows the hint list when the trimmed input is empty or a search-bar word is pending;
        // typed text with no pending word hides it.
        if (TextUtils.isEmpty(search_input_view.getEditText().text.toString().trim())
            || !TextUtils.isEmpty(searchKeyword)
        ) {
            setHintVisible(true)
        } else {
            setHintVisible(false)
            return
        }
        // Skips the redraw when the raw text is non-empty but trimmed empty, e.g. "  " with no
        // pending word shows the list without refreshing it.
        if (!TextUtils.isEmpty(search_input_view.getEditText().text.toString())
            && TextUtils.isEmpty(searchKeyword)
        ) {
            return
        }
        refreshHintList()
    }

    /**
     * Returns root_view as the container requested through VideoContainerProvider.
     */
    override fun getContainer(): ViewGroup {
        return root_view
    }

    override fun fillEventParams(helper: EventParams) {
    }

    fun isSearchFragment(): Boolean {
        return true
    }

    /**
     * The fragment must also be a Fragment, because TabPagerAdapter casts it when the pager asks
     * for a page.
     */
    class TabItem(val fragment: SearchTabContract.TabView<*>, val title: String?) {
        /** The tab's work for the current query (SearchCloseObserver cancels it for a new one). */
        val job: Job = Job()
    }

    /**
     * Serves titles and fragments straight from the list in its order; the pager keeps them all
     * alive through offscreenPageLimit.
     */
    class TabPagerAdapter(
        private val ctx: Context,
        fm: FragmentManager,
        private val tabItems: List<TabItem>
    ) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return tabItems.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabItems[position].title
        }

        override fun getItem(position: Int): Fragment {
            return tabItems[position].fragment as Fragment
        }
    }

    companion object {
        /**
         * Process-wide flag shared by every instance: true until the first half-minute search is
         * reported, then false for the rest of the process.
         */
        var firstEnterReported = true
    }
}
