/*
 * Builds feed Fragments by FeedType and acts on them for the host: it reports the ids of a visible
 * article card, moves the follow tab's KOL list, reloads feeds and clears search results. Most
 * methods take a nullable Fragment and act only when a cast or type check matches; otherwise they
 * return null or do nothing. createFragment pairs each handled type with its fragment class and
 * passes it the bundle and event params, usually through assemble. Types it does not list get a
 * plain Fragment.
 */
package com.bytedance.i18n.business.service.feed.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.i18n.business.service.card.ImpressionData
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed2.FeedTypeMatcher
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.BuzzUgcChallengeDetailFeedFragment
import com.ss.android.buzz.BuzzTopicDetailFragmentV2
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.VisibleCardMapper
import com.ss.android.buzz.feed.framework.VisibleHeightComparator
import com.ss.android.buzz.feed.search.BuzzGeneralSearchFeedFragment
import com.ss.android.buzz.home.category.follow.FollowFeedFragment
import com.ss.android.buzz.home.category.popular.PopularFeedFragment
import com.ss.android.buzz.home.category.secondcategory.SecondCategoryFeedFragment
import com.ss.android.buzz.home.category.zplan.BuzzCommonH5TabFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileGalleryFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileGroupsFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfilePostFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileSavedFragment
import com.ss.android.buzz.poi.BuzzPoiDetailFragment
import com.ss.android.buzz.status.BuzzSingleFeedFragment
import com.ss.android.buzz.status.doublelist.BuzzDoubleListFeedFragment
import com.ss.android.buzz.util.BuzzUtils.assemble
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Has no fields, so each call depends only on its arguments and the fragment passed in.
 */
class FeedFragmentFactory : FeedFragmentFactory2 {
    /**
     * Looks at the visible position range of a list that uses a LinearLayoutManager, maps the
     * visible views to article cards, and returns the group, item and impression ids of one card.
     * It returns null at any missing link: a fragment that is not an AbsFeedFragment, no
     * RecyclerView, another layout manager, an adapter that is not a FeedExtendAdapter, or no
     * matching card.
     */
    override fun getFeedInfo(fragment: Fragment?): ImpressionData? {
        var articleCardData: ArticleCardData? = null
        val absFeedFragment = fragment as? AbsFeedFragment
        if (absFeedFragment != null) {
            val recView = absFeedFragment.recView
            if (recView != null) {
                val linearLayoutManager = recView.layoutManager as? LinearLayoutManager
                if (linearLayoutManager != null) {
                    val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                    // The find methods return -1 (RecyclerView.NO_POSITION) when no item is laid
                    // out, as with an empty list. Without this check the range below would ask for
                    // position -1.
                    if (firstPosition < 0 || lastPosition < 0) {
                        return null
                    }
                    // Example: visible positions 3..6 give four view lookups, and positions with
                    // no attached view are dropped by filterNotNull before the sort.
                    val feedExtendAdapter = recView.adapter as? FeedExtendAdapter
                    if (feedExtendAdapter != null) {
                        // Sorting happens before filtering, so the first article card in
                        // VisibleHeightComparator order wins. sortedWith consumes the whole range
                        // even though only one card is kept.
                        articleCardData = IntRange(firstPosition, lastPosition).asSequence()
                            .map { linearLayoutManager.findViewByPosition(it) }
                            .filterNotNull()
                            .sortedWith(VisibleHeightComparator())
                            .mapNotNull(VisibleCardMapper(feedExtendAdapter, firstPosition, lastPosition, linearLayoutManager, recView))
                            .toList()
                            .firstOrNull()
                    }
                    // Only these three ids go into the impression; with no card found, control
                    // falls through to return null.
                    if (articleCardData != null) {
                        return ImpressionData(articleCardData.groupId, articleCardData.itemId, articleCardData.impr_Id)
                    }
                }
            }
        }
        return null
    }

    /**
     * Most branches call assemble with the bundle, or with a new empty Bundle when it is null,
     * plus the params. SEARCH_FEED only sets arguments and never calls assemble, so eventParams
     * has no effect on it.
     */
    override fun createFragment(eventParams: EventParams?, bundle: Bundle?, fmKey: String, type: FeedType): Fragment {
        // With no EventParams from the caller, a new one is named after this class's simple name.
        val params = eventParams ?: EventParams(this::class.java.simpleName)
        return when (type) {
            // MAIN_FEED is rejected with IllegalArgumentException instead of falling to the
            // plain-Fragment default, so callers must not request it here.
            FeedType.MAIN_FEED -> throw IllegalArgumentException("can not create main feed, cause it is abstract class!")
            FeedType.POST_FEED -> {
                val postFragment = BuzzNativeProfilePostFragment()
                postFragment.assemble(bundle ?: Bundle(), params)
                postFragment
            }
            FeedType.SAVED_FEED -> {
                val savedFragment = BuzzNativeProfileSavedFragment()
                savedFragment.assemble(bundle ?: Bundle(), params)
                savedFragment
            }
            FeedType.GROUP_FEED -> {
                val groupsFragment = BuzzNativeProfileGroupsFragment()
                groupsFragment.assemble(bundle ?: Bundle(), params)
                groupsFragment
            }
            FeedType.GALLERY_FEED -> {
                val galleryFragment = BuzzNativeProfileGalleryFragment()
                galleryFragment.assemble(bundle ?: Bundle(), params)
                galleryFragment
            }
            FeedType.SEARCH_FEED -> {
                val buzzGeneralSearchFeedFragment = BuzzGeneralSearchFeedFragment()
                // Search receives only its arguments, with an empty Bundle in place of null.
                buzzGeneralSearchFeedFragment.arguments = bundle ?: Bundle()
                buzzGeneralSearchFeedFragment
            }
            FeedType.POPULAR_FEED -> {
                val popularFragment = PopularFeedFragment()
                popularFragment.assemble(bundle ?: Bundle(), params)
                popularFragment
            }
            FeedType.FOLLOW_FEED -> {
                val followFragment = FollowFeedFragment()
                followFragment.assemble(bundle ?: Bundle(), params)
                followFragment
            }
            FeedType.SECOND_CATEGORY_FEED -> {
                val secondCategoryFragment = SecondCategoryFeedFragment()
                secondCategoryFragment.assemble(bundle ?: Bundle(), params)
                secondCategoryFragment
            }
            FeedType.POI_FEED_V1 -> {
                val poiFragment = BuzzPoiDetailFragment()
                // arguments gets the raw bundle, which may be null, before assemble receives the
                // non-null fallback. TOPIC_DETAIL_FEED_V2 and both status list branches follow the
                // same order.
                poiFragment.arguments = bundle
                poiFragment.assemble(bundle ?: Bundle(), params)
                poiFragment
            }
            FeedType.TOPIC_DETAIL_FEED_V2 -> {
                val topicFragment = BuzzTopicDetailFragmentV2()
                topicFragment.arguments = bundle
                topicFragment.assemble(bundle ?: Bundle(), params)
                topicFragment
            }
            FeedType.UGC_CHALLENGE_DETAIL_FEED -> {
                val buzzUgcChallengeDetailFeedFragment = BuzzUgcChallengeDetailFeedFragment()
                // A fresh empty Bundle is used only when the caller passes none.
                buzzUgcChallengeDetailFeedFragment.assemble(bundle ?: Bundle(), params)
                buzzUgcChallengeDetailFeedFragment
            }
            FeedType.CONFIGURABLE_H5_FEED -> {
                val buzzCommonH5TabFragment = BuzzCommonH5TabFragment()
                buzzCommonH5TabFragment.assemble(bundle ?: Bundle(), params)
                buzzCommonH5TabFragment
            }
            FeedType.STATUS_SINGLE_LIST_FEED -> {
                val buzzSingleFeedFragment = BuzzSingleFeedFragment()
                buzzSingleFeedFragment.arguments = bundle
                buzzSingleFeedFragment.assemble(bundle ?: Bundle(), params)
                buzzSingleFeedFragment
            }
            FeedType.STATUS_DOUBLE_LIST_FEED -> {
                val buzzDoubleListFeedFragment = BuzzDoubleListFeedFragment()
                buzzDoubleListFeedFragment.arguments = bundle
                buzzDoubleListFeedFragment.assemble(bundle ?: Bundle(), params)
                buzzDoubleListFeedFragment
            }
            else -> Fragment()
        }
    }

    /**
     * This only applies to FOLLOW_FEED fragments in load state 1 (the KOL list shown). Other states
     * return without moving the
     * list.
     */
    override fun setTabIndex(fragment: Fragment?, position: Int) {
        // The cast on the next line has no check of its own and relies on this match to guarantee
        // a FollowFeedFragment.
        if (FeedTypeMatcher.isFragmentOfFeedType(fragment, FeedType.FOLLOW_FEED)) {
            val followFeedFragment = fragment as FollowFeedFragment
            if (followFeedFragment.loadState != 1) {
                return
            }
            // A null kolRecommendView makes this a no-op, and position is passed on as given.
            followFeedFragment.kolRecommendView?.setListPosition(position)
        }
    }

    /**
     * Every AbsFeedFragment loads again, not as a user's pull (loadFeed(0L, false)). Other
     * fragments, including null, are ignored.
     */
    override fun setUserVisible(fragment: Fragment?, force: Boolean) {
        val absFeedFragment = fragment as? AbsFeedFragment
        if (absFeedFragment != null) {
            absFeedFragment.loadFeed(0L, false)
        }
    }

    /**
     * Only acts on a BuzzGeneralSearchFeedFragment. The hint is reset to "general" only when
     * the refresh layout is refreshing and the fragment has an activity.
     */
    override fun detachFragment(fragment: Fragment?) {
        if (fragment is BuzzGeneralSearchFeedFragment) {
            val buzzGeneralSearchFeedFragment = fragment
            val refreshLayout = buzzGeneralSearchFeedFragment.refreshLayout
            if (refreshLayout != null && refreshLayout.isRefreshing && buzzGeneralSearchFeedFragment.activity != null) {
                val searchManager = buzzGeneralSearchFeedFragment.searchManager
                if (searchManager != null) {
                    searchManager.hint?.setValue("general")
                }
            }
            // This clearing runs for every search fragment, whether or not the hint was reset. It
            // sets hasMore to false, replaces the items with an empty list and calls
            // notifyDataSetChanged so the list redraws empty.
            buzzGeneralSearchFeedFragment.hasMore = false
            buzzGeneralSearchFeedFragment.adapter?.setItems(ArrayList<Any>())
            buzzGeneralSearchFeedFragment.adapter?.notifyDataSetChanged()
        }
    }
}
