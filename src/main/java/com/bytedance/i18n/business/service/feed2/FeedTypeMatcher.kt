/*
 * Maps each known FeedType to the fragment class that shows it, and tests the given fragment
 * against that class with an is check. A null fragment never matches, and any FeedType not listed
 * returns false.
 */
package com.bytedance.i18n.business.service.feed2

import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.BuzzUgcChallengeDetailFeedFragment
import com.ss.android.buzz.BuzzTopicDetailFragmentV2
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.search.BuzzGeneralSearchFeedFragment
import com.ss.android.buzz.home.category.follow.FollowFeedFragment
import com.ss.android.buzz.home.category.popular.PopularFeedFragment
import com.ss.android.buzz.home.category.secondcategory.SecondCategoryFeedFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileGroupsFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfilePostFragment
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileSavedFragment
import com.ss.android.buzz.poi.BuzzPoiDetailFragment

object FeedTypeMatcher {
    /**
     * Matching is by subtype, so a class that extends a listed fragment also matches. For example,
     * a fragment extending PopularFeedFragment passes POPULAR_FEED but fails FOLLOW_FEED.
     */
    fun isFragmentOfFeedType(fragment: Fragment?, targetType: FeedType): Boolean {
        return when (targetType) {
            FeedType.POST_FEED -> {
                fragment is BuzzNativeProfilePostFragment
            }
            FeedType.SAVED_FEED -> {
                fragment is BuzzNativeProfileSavedFragment
            }
            FeedType.GROUP_FEED -> {
                fragment is BuzzNativeProfileGroupsFragment
            }
            FeedType.SEARCH_FEED -> {
                fragment is BuzzGeneralSearchFeedFragment
            }
            FeedType.POPULAR_FEED -> fragment is PopularFeedFragment
            FeedType.FOLLOW_FEED -> fragment is FollowFeedFragment
            FeedType.SECOND_CATEGORY_FEED -> fragment is SecondCategoryFeedFragment
            FeedType.POI_FEED_V1 -> fragment is BuzzPoiDetailFragment
            FeedType.TOPIC_DETAIL_FEED_V2 -> fragment is BuzzTopicDetailFragmentV2
            FeedType.UGC_CHALLENGE_DETAIL_FEED -> fragment is BuzzUgcChallengeDetailFeedFragment
            // MAIN_FEED is the broadest case: any AbsFeedFragment subtype matches, including
            // fragments that also match a narrower type above. When called through
            // DefaultFeedService, which passes only AbsFeedFragment instances, this case is always
            // true.
            FeedType.MAIN_FEED -> {
                fragment is AbsFeedFragment
            }
            else -> false
        }
    }
}
