/*
 * Builds share channels by id from ShareItemRegistry and sets title and, for some, color resources
 * on the returned object. ShareProvider calls these functions both to add items and to get equal
 * items to remove, so each function's settings must match the add call it pairs with.
 */
package com.ss.android.application.article.share.base

import app.buzz.share.lite.R
import com.ss.android.application.article.share.ShareItemRegistry
import com.ss.android.detailaction.ShareChannel

object ShareActionFactory {
    fun item4() = ShareItemRegistry.getItem(4).apply {
        titleRes = R.drawable.j6
    }

    fun item7(): ShareChannel = ShareItemRegistry.getItem(7).apply {
        titleRes = R.drawable.j6
        colorRes = R.drawable.og
    }

    fun item9() = ShareItemRegistry.getItem(9).apply {
        titleRes = R.drawable.j6
    }

    fun item21() = ShareItemRegistry.getItem(21).apply {
        titleRes = R.drawable.j6
    }

    fun item13() = ShareItemRegistry.getItem(13).apply {
        titleRes = R.drawable.j6
        colorRes = R.drawable.od
    }

    fun item10() = ShareItemRegistry.getItem(10).apply {
        titleRes = R.drawable.j6
    }

    fun item11() = ShareItemRegistry.getItem(11).apply {
        titleRes = R.drawable.j6
        colorRes = R.drawable.oh
    }

    fun item32() = ShareItemRegistry.getItem(32).apply {
        titleRes = R.drawable.j6
    }

    /**
     * The id argument is not read, so the result is always channels 3 then 30, in a new mutable
     * list that callers may reorder.
     */
    fun getActions(id: Int) = mutableListOf<ShareChannel>().apply {
        ShareItemRegistry.getItem(3).apply {
            colorRes = R.drawable.oj
            titleRes = R.drawable.j7
        }.also { add(it) }

        ShareItemRegistry.getItem(30).apply {
            colorRes = R.drawable.ok
            titleRes = R.drawable.j7
        }.also { add(it) }
    }
}
