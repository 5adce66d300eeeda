package com.bytedance.i18n.business.ugc.challenge.ugcdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeDetailParams
import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeParamsProvider
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter.UgcDetailCardConfig
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.view.UgcChallengeCardView
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.viewholder.BuzzUgcDetailBinder
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.view.UgcChallengeMainFeedRecView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.uilib.feed.status.FeedStatusController

/**
 * Feed fragment for a UGC challenge detail screen. In onCreate it resolves its params from the
 * registered UgcChallengeParamsProvider. The detail type then picks one category id, which serves
 * as the fragment key, the engine category, the adapter card config and the event fields. Items
 * are laid out in a three-column grid in which the last item spans the full row. Pull-to-refresh
 * is turned off once the view exists.
 */
class BuzzUgcChallengeDetailFeedFragment : BuzzFeedFragment() {

    /**
     * Stays null when there is no activity at onCreate or when the provider returns null, as
     * DefaultParamsProvider always does, and resolveCategoryId then falls back to "524".
     */
    var detailParams: UgcChallengeDetailParams? = null
    val loadMoreThreshold = 30

    /**
     * The key is the very same string as the category id, so two detail types that map to one id
     * share a key.
     */
    override fun getKey(): String {
        return resolveCategoryId()
    }

    /**
     * Looked up in the current view, so this is null before the view is created or after it is
     * destroyed.
     */
    override fun createEmptyLayout(): ViewGroup? = view?.findViewById<FrameLayout>(R.id.layout_empty_challenge)

    override fun onDestroy() {
        super.onDestroy()
        videoDownloadUtils?.clearPreloads()
    }

    /**
     * Only exact matches count: for example "effect" gives "525", while null params or any other
     * type, including "Song", give "524".
     */
    private fun resolveCategoryId(): String {
        return when {
            detailParams?.detailType == "song" -> "524"
            detailParams?.detailType == "effect" -> "525"
            detailParams?.detailType == "challenge_topic" -> "531"
            else -> "524"
        }
    }

    /**
     * categoryParameter is set only when params exist, as the id written in decimal, so detailId
     * 42 becomes "42".
     */
    override fun createEngineParam(): CoreEngineParam {
        return CoreEngineParam(
            category = resolveCategoryId()
        ).apply {
            detailParams?.let {
                categoryParameter = detailParams?.detailId?.toString() ?: ""
            }
        }
    }

    /**
     * One binder handles UgcDetailModel items, and the fragment itself fills three of the card
     * config arguments.
     */
    override fun initAdapterBinders() {
        val binderEventParams = EventParams(eventParams, BuzzUgcDetailBinder::class.java.name)
        val cardConfig = UgcDetailCardConfig(
            appLocale,
            resolveCategoryId(),
            this,
            this,
            this
        )
        adapter?.run {
            registerBinder(
                UgcDetailModel::class.java,
                BuzzUgcDetailBinder(
                    impressionGroup(),
                    impressionTracker(),
                    binderEventParams,
                    cardConfig
                )
            )
        }
    }

    /**
     * The same category id goes out under two keys.
     */
    override fun fillEventParams(helper: EventParams) {
        helper.putString("View", "click_category", false)
        helper.putString("category_name", resolveCategoryId(), false)
        helper.putString("View Channel", resolveCategoryId(), false)
    }

    /**
     * With three spans, only the position equal to itemCount - 1 takes all three. For 10 items,
     * positions 0 to 8 fill three rows and position 9 takes a row alone. With no adapter the count
     * is 0, so no position matches.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        val manager = GridLayoutManager(context, 3)
        // the last item (footer) takes the whole row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val nextColumnDecorationVisible = (adapter?.itemCount ?: 0) - 1 == position
                return if (nextColumnDecorationVisible)
                    3
                else
                    1
            }
        }
        // requireView throws if the view does not exist yet, so this must run after the layout is
        // inflated.
        requireView().findViewById<UgcChallengeMainFeedRecView>(R.id.rlv)!!.layoutManager = manager
        context?.let {
            // 1.5 dp is converted to pixels and cut to an int, and the decoration is added only
            // while a context is attached.
            val borderWidth =  ScreenUtils.dpToPx(it, 1.5f)
            requireView().findViewById<UgcChallengeMainFeedRecView>(R.id.rlv)!!.addItemDecoration(UgcChallengeCardView(borderWidth.toInt(), 3))
        }
        requireView().findViewById<UgcChallengeMainFeedRecView>(R.id.rlv)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolls that are at least as horizontal as they are vertical are ignored.
                if (Math.abs(dx) >= Math.abs(dy)) return
                if (parentFragment is UgcChallengeDetailEntry && dy <= loadMoreThreshold) {
                    val threshold = loadMoreThreshold
                }
            }
        })
        return requireView().findViewById<UgcChallengeMainFeedRecView>(R.id.rlv)!!
    }

    /**
     * The params are resolved before super.onCreate, so any override the base onCreate invokes
     * already sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            detailParams = ServiceRegistry
                .getFirst(UgcChallengeParamsProvider::class.java)
                .resolveParams(it)
        }
        super.onCreate(savedInstanceState)
        eventParams.putString("enter_profile_position", "ugc_challenge_detail_page", false)
        eventParams.putString("enter_from", "click_category", false)
        eventParams.putString("comment_click_by", "click_list_page", false)
        eventParams.putString("action_position", "channel", false)
        // "song" sets the music fields and "challenge_topic" the topic fields. Anything else, null
        // params included, takes the prop branch with category "525" and an effect_id.
        if (detailParams?.detailType == "song") {
            eventParams.putString("share_type", "music", false)
            eventParams.putString("category_name", "524", false)
            eventParams.putString("music_id", detailParams?.detailId?.toString() ?: "", false)
        } else if (detailParams?.detailType == "challenge_topic") {
            eventParams.putString("share_type", "topic", false)
            eventParams.putString("category_name", "531", false)
            eventParams.putString(
                "topic_id",
                detailParams?.detailId?.toString() ?: "",
                false
            )
        } else {
            eventParams.putString("share_type", "prop", false)
            eventParams.putString("category_name", "525", false)
            eventParams.putString(
                "effect_id",
                detailParams?.detailId?.toString() ?: "",
                false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning refresh off here depends on the view already existing, which super.onViewCreated
        // guarantees.
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isEnabled = false
    }

    /**
     * If the inflated root has no LayoutParams, it gets full-width, wrap-content RecyclerView
     * params so it can sit in the list.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController {
        return LoadingViewHolder(
            inflater.inflate(R.layout.px, parent, false).apply {
                if (layoutParams == null)
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }

    override fun getLayoutId() = R.layout.kk

    override fun shouldShowNoMore() = true

    override fun getPreloadCount() = 10

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
