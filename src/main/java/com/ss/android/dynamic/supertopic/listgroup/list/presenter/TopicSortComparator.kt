/*
 * Orders two topic rows so that an administrator topic comes before a non-administrator one; every
 * other pair compares equal.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.presenter

import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2

/**
 * topic sortComparator, administrator topics first
 */
class TopicSortComparator : Comparator<BaseItem> {

    override fun compare(first: BaseItem, second: BaseItem): Int {
        return if (first is TopicItem2 && second is TopicItem2) {
            // A null topic counts as not an administrator.
            val isFirstAdmin = first.topic?.isAdministrator() == true
            val isSecondAdmin = second.topic?.isAdministrator() == true
            // Example: admin versus non-admin gives -1, non-admin versus admin gives 1, and two
            // admins or two non-admins give 0.
            when {
                isFirstAdmin && !isSecondAdmin -> -1
                !isFirstAdmin && isSecondAdmin -> 1
                else -> 0
            }
        } else {
            // A pair that includes a non-topic row always compares equal, so these rows never
            // force any reordering.
            0
        }
    }
}
