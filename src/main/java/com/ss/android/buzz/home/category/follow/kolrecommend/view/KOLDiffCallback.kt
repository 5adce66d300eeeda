/*
 * Tells a list differ whether two KolRecommendEvent entries are the same item and whether their
 * contents changed. Recommended users match by user id, and every other event matches by equality.
 * Contents are always reported as unchanged.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.utils.ui.GenericDiffCallback

class KOLDiffCallback : GenericDiffCallback<KolRecommendEvent>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A user card keeps its identity across refreshes when the user id stays the same, even if
        // the RecommendUserItem objects differ. For example, user 7 in both lists counts as the
        // same item.
        return if (oldItems[oldItemPosition] is RecommendUserItem && newItems[newItemPosition] is RecommendUserItem) {
            val oldItem = oldItems[oldItemPosition] as? RecommendUserItem
            val newItem = newItems[newItemPosition] as? RecommendUserItem
            oldItem!!.user.id == newItem!!.user.id
        } else {
            // A mixed pair, such as a user next to a loading event, falls through to equality and
            // so never matches.
            oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Any matched pair counts as unchanged, so a differ never rebinds a row just because the
        // data inside it changed.
        return true
    }
}
