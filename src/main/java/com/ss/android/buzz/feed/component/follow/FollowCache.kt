/*
 * Keeps a follow flag per id in a companion-object map shared by every caller, counts the true
 * entries, and turns the following and pending flags into the status codes that
 * FollowView.bindStatus switches on.
 */
package com.ss.android.buzz.feed.component.follow

class FollowCache {

    companion object {
        // Saves the follow status temporarily.
        val followStates: MutableMap<Long, Boolean> = HashMap()

        fun countFollowing() = followStates.filter { it.value }.count()
        fun hasFollowing() = followStates.any { it.value }

        fun getFollowState(id: Long): Boolean? {
            return followStates[id]
        }

        fun setFollowState(id: Long, following: Boolean) {
            followStates[id] = following
        }

        /**
         * Pending only counts while following: (true, true) gives 6, (true, false) gives 4, and
         * (false, either) gives 5.
         */
        fun resolveStatusCode(following: Boolean, pending: Boolean): Int {
            return when {
                following && pending -> 6
                following -> 4
                else -> 5
            }
        }
    }
}
