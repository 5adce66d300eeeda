/*
 * Persists the last feed category, its stay time, a follow count and a login flag in a preference
 * store, and uses them to pick the startup category once. getDefaultCategory reads these stored
 * values together with the remote feed enter/exit config and caches its pick in category.
 * setDefaultCategory overwrites that cache, while saveCategory only updates the stored value that
 * is read the next time the cache is empty.
 */
package com.ss.android.buzz.category

import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.framework.migration.PreferenceStore

object LastCategoryModel : PreferenceStore() {
    override fun getMigrationVersion() = 0

    override fun getPrefName() = "last_category_model"

    override fun onMigrate(oldVersion: Int) {}

    val lastCategory = StringProperty("last_category", "391")
    val lastCategoryStayTime = LongProperty("last_category_stay_time", 0L)
    val followCount = LongProperty("following_count", 0L)
    val isLogin = BooleanProperty("is_login", false)

    init {
        // Each successful action reported to this listener stores isLogin as false, so the follow
        // branch below cannot pass until true is stored again.
        ServiceRegistry.getFirst(SpipeSession::class.java).bind(
            object : AccountActionListener {
                override fun onSuccess() {
                    isLogin.setValue(false)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {

                }
            }
        )
    }

    lateinit var category: String

    fun getDefaultCategory(): String {
        // The value is computed only while the cache is unset; after that, calls return it
        // unchanged even if the stored values change.
        if (!::category.isInitialized) {
            val homeTabService = ServiceRegistry.getFirst(HomePreferenceStore::class.java)
            var defaultCategory = "391"
            // With this switch off the result stays "391". For example, a stay threshold of 5000
            // with a stored stay of 6000, a follow limit of 10 with a stored count of 12, logged
            // in and the last category shown gives "72". If the follow test fails but the category
            // is flagged and nearby is enabled, the last category is kept.
            if (BuzzSPModel.enableFeedExitEnterLogic.value) {
                // check follow logic
                val logic =
                    (BuzzSPModel.buzzFeedEnterExitConfig.value.enableEnterFollow == true) &&
                            (BuzzSPModel.buzzFeedEnterExitConfig.value.categoryStayTime <= lastCategoryStayTime.typedValue) &&
                            (BuzzSPModel.buzzFeedEnterExitConfig.value.followCountLimit <= followCount.typedValue) &&
                            (isLogin.typedValue == true)

                defaultCategory = if (homeTabService.hasShown(lastCategory.typedValue) && logic) {
                    "72"
                } else if (
                    // check nearby logic
                    homeTabService.hasFlag(lastCategory.typedValue) &&
                    (BuzzSPModel.buzzFeedEnterExitConfig.value.enableEnterNearby == true) &&
                    (BuzzSPModel.buzzFeedEnterExitConfig.value.categoryStayTime <= lastCategoryStayTime.typedValue)
                ) {
                    // keep last category
                    lastCategory.typedValue
                } else {
                    "391"
                }
            }
            category = defaultCategory
        }
        return category
    }

    fun setDefaultCategory(defaultCategory: String) {
        category = defaultCategory
    }

    fun saveCategory(category: String) {
        lastCategory.setValue(category)
    }
}
