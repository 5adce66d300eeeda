/*
 * Backs the home preference interface with LastCategoryModel fields and fixed sets of category
 * ids. Getters and setters pass values straight through, and reset starts a category fetch without
 * waiting for it.
 */
package com.ss.android.buzz.home

import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.ss.android.buzz.category.LastCategoryModel
import com.ss.android.buzz.home.category.channel.repository.fetchCategories
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeServiceImpl : HomePreferenceStore {


    override fun getCurrentKey(): String {
        return LastCategoryModel.lastCategory.typedValue
    }

    override fun reset() {
        // Each call opens a new scope on the API dispatcher, so the fetch outlives the call and
        // returns nothing here.
        CoroutineScope(ThreadPools.apiDispatcher).launch { fetchCategories() }
    }

    override fun setLastTime(time: Long) {
        LastCategoryModel.lastCategoryStayTime.setValue(time)
    }


    override fun setDuration(duration: Long) {
        // The duration is stored in followCount.
        LastCategoryModel.followCount.setValue(duration)
    }

    override fun hasFlag(category: String): Boolean {
        return setOf("518", "535", "536").contains(category)
    }

    override fun setEnabled(enabled: Boolean) {
        LastCategoryModel.isLogin.setValue(enabled)
    }

    override fun isDismissed(category: String): Boolean {
        // True for "391", for the hasShown id, for any hasFlag id, and for "592" and "593"; "535",
        // for example, matches through hasFlag.
        return "391" == category || hasShown(category) || hasFlag(category) || category == "592" || category == "593"
    }

    override fun hasShown(category: String): Boolean {
        return "72" == category
    }

}
