/*
 * Hosts the KOL recommendation page. onCreate reads the arguments into a scene, an optional
 * category, a milestones flag and a tracking map, then picks a repository and sets the page's
 * enter_from statistic. onViewCreated builds a KOLRecommendPresenter on the layout's
 * KOLRecommendView and posts it to start. While the page is open, the fragment counts net follow
 * changes for milestones entries and reports whether that count is positive when the view is
 * destroyed. onCreate must run before onViewCreated, because it assigns the repository the
 * presenter is built with.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendRepository
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategory
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KOLRecommendPresenter
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendParams
import com.ss.android.buzz.profile.FollowEventReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.VisibilityListener

/**
 * These keys name both the fragment arguments and the entries copied into the tracking map that is
 * passed to the repository.
 */
private const val ARG_SCENE_ID = "scene_id"
private const val ARG_MEDIA_ID = "media_id"
private const val ARG_ACTION = "action"
private const val ARG_SOURCE_CHN_ID = "source_chnid"
private const val ARG_SOURCE_TYPE = "source_type"
private const val ARG_GROUP_ID = "group_id"
private const val ARG_REQ_CHANNEL_ID = "req_channel_id"

class KOLExploreCenterFragment : BaseBuzzFragment(), AppSubscribeListener {

    /**
     * This is assigned in onCreate and read in onViewCreated, so it must not be touched before
     * onCreate has run.
     */
    private lateinit var kolRepository: KolRecommendRepository
    /**
     * This stays null until onViewCreated, so every use goes through a safe call.
     */
    private var presenter: KOLRecommendPresenter? = null
    private var scene: KOLScene = KOLScene.EXPLORE_PEOPLE
    private var userCategory: UserCategory? = null
    /**
     * This keeps the show event to one report per fragment instance, even when the page is shown
     * several times.
     */
    private var eventReported = false
    private var showGroupItem = false
    private var milestones : String? = null
    /**
     * This is a net count: for example, following two users and then unfollowing one leaves 1,
     * which is reported as a successful follow.
     */
    private var milestoneCount = 0
    private val pageListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            // When the page becomes hidden, the listener asks the presenter to retry. It does
            // nothing until a presenter exists.
            if (!visible) {
                presenter?.retry()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // This removes the account listener that onCreate registered.
        SubscribeServiceHolder.INSTANCE.getAccount().removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.loadMore()

        // Only pages entered from milestones report a follow result. The result is true when
        // follows outnumber unfollows, and nothing is reported if the fragment has no context.
        if (pageStatistic.getString("enter_from") == "milestones"){
            context?.let {
                val followSuccess = milestoneCount > 0
                ServiceRegistry.getFirst(FollowEventReporter::class.java)
                    .reportFollowResult(it, 4, followSuccess)
            }
        }
    }

    override fun fillEventParams(extraData: EventParams) {
        // no need report event
    }

    /**
     * The scene, category, milestones and tracking values are read from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tracking = mutableMapOf<String, String>()
        arguments?.let {
            // If the argument is missing, the EXPLORE_PEOPLE scene id is used, so the scene falls
            // back to EXPLORE_PEOPLE.
            scene = KOLScene.fromSceneId(it.getInt(ARG_SCENE_ID, KOLScene.EXPLORE_PEOPLE.sceneId))
            userCategory =  it.getParcelable("user_category")
            milestones = it.getString("milestones")

            // Bundle.get returns an untyped value, so every value is stored with toString. When no
            // source channel is given, "512" is used.
            val sourceTrack = it.get(ARG_SOURCE_CHN_ID) ?: "512"
            tracking.put(ARG_SOURCE_CHN_ID, sourceTrack.toString())

            // Each of these optional keys is copied only when it is present, so the repository
            // gets no entry for a missing argument.
            it.get(ARG_SOURCE_TYPE)?.let { sourceType ->
                tracking.put(ARG_SOURCE_TYPE, sourceType.toString())
            }
            it.get(ARG_ACTION)?.let { action ->
                tracking.put(ARG_ACTION, action.toString())
            }
            it.get(ARG_MEDIA_ID)?.let { mediaId ->
                tracking.put(ARG_MEDIA_ID, mediaId.toString())
            }
            it.get(ARG_GROUP_ID)?.let { groupId ->
                tracking.put(ARG_GROUP_ID, groupId.toString())
            }
            it.get(ARG_REQ_CHANNEL_ID)?.let { reqChannelId ->
                tracking.put(ARG_REQ_CHANNEL_ID, reqChannelId.toString())
            }

        }
        // A general explore page with no category uses the shared instance. NEARBY uses
        // getFallbackInstance with a factory for a NEARBY repository. Every other case builds a
        // new repository per scene and category: for example, a category with id 7 gives
        // KolRecommendRepository(scene, 7), and no category gives id 0.
        kolRepository = if(scene == KOLScene.EXPLORE_PEOPLE && userCategory == null){
            KolRecommendRepository.instance
        }else if(scene == KOLScene.NEARBY){
            //nearby
            KolRecommendRepository.getFallbackInstance { KolRecommendRepository(KOLScene.NEARBY) }
        }else{
            KolRecommendRepository(scene, userCategory?.categoryId ?: 0L)
        }
        kolRepository.setRequestParams(tracking)
        // enter_from is "milestones" when the milestones argument is non-empty; otherwise it is
        // "535" for DOUBLE_LIST_NEARBY and "72" for other scenes. onSubscribeStateChanged and
        // onDestroyView both check for the "milestones" value.
        if(milestones.isNullOrEmpty()){
            pageStatistic.putString("enter_from",if(scene == KOLScene.DOUBLE_LIST_NEARBY){"535"}else{"72"},false)
        }else{
            pageStatistic.putString("enter_from","milestones",false)
        }
        arguments?.let {
            it.getString("show_stage",null)?.let { showStage ->
                pageStatistic.putString("show_stage", showStage,false)
            }
        }
        // This defaults to false when there are no arguments or the key is absent. The value
        // becomes the presenter's isFollowing setting.
        showGroupItem = arguments?.getBoolean("is_show_group_item")?: false
        registerVisibilityListener(pageListener, false)
        SubscribeServiceHolder.INSTANCE.getAccount().addListener(this)
        // The count starts at zero each time the fragment is created.
        milestoneCount = 0
    }

    override fun onSubscribeStateChanged(userId: Long, followed: Boolean) {
        // userId is not checked, so every follow change the account reports while this page is
        // registered moves the count, by 1 up or down.
        if (pageStatistic.getString("enter_from") == "milestones"){
            if (followed){
                milestoneCount ++
            }else {
                milestoneCount --
            }
        }
    }

    override fun notifyVisibilityChanged(visible: Boolean, enter_method: String?) {
        super.notifyVisibilityChanged(visible, enter_method)
        // This reports only for EXPLORE_PEOPLE and only on the first visible change. With a
        // category it sends the category show event with the category id; without one it sends the
        // page show event built from pageStatistic.
        if (visible && scene == KOLScene.EXPLORE_PEOPLE && !eventReported) {
            userCategory?.apply {
                EventReporter.report(BuzzStatEvents.FollowListByCategoryShowEvent(this.categoryId.toString()))
            } ?: let {
                pageStatistic?.apply {
                    EventReporter.report(context, BuzzStatEvents.FollowListPageShowEvent(this))
                }
            }
            eventReported = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the NEARBY repository skips the reset, so its data is not cleared when the view is
        // recreated.
        if(scene != KOLScene.NEARBY){
            kolRepository.resetState()
        }
        // isRefresh is true only for NEARBY, and hasMore starts false. The non-null assertion
        // throws if the layout has no kol_recommend_view.
        val newPresenter = KOLRecommendPresenter(
            recommendView = requireView().findViewById<KOLRecommendView>(R.id.kol_recommend_view)!!,
            eventParamHelper = EventParams(pageStatistic, KOLExploreCenterFragment::class.java.name),
            repository = kolRepository,
            config = KolRecommendParams(
                isRefresh = scene == KOLScene.NEARBY,
                hasMore = false,
                scene = scene,
                category = userCategory,
                isFollowing = showGroupItem
            )
        )
        // Posting defers start and refresh until the main thread handles the next message, after
        // onViewCreated has returned.
        view.post(PresenterStarter(newPresenter))
        presenter = newPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.f_, container, false)
    }
}
