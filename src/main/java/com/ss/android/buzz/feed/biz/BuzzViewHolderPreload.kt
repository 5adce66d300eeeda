/*
 * Keeps three preference-backed JSON strings of card layouts and turns the one that matches a
 * category into a CardLayoutList. getLayoutList picks the preference in the order hasShown, then
 * hasFlag, then default. FeedPreloadHelper.preloadCells uses the same order when it writes, so a
 * category reads back what was stored for it.
 */
package com.ss.android.buzz.feed.biz

import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.utils.ExceptionReporter
import org.json.JSONObject

object BuzzViewHolderPreload : PreferenceStore(){

    override fun getPrefName() = "buzz_view_holder_preload"


    override fun getMigrationVersion() = 0

    override fun onMigrate(currentVersion: Int) {

    }
    val popularCardPref = StringProperty("preload_popular_card_str", "")
    val followCardPref = StringProperty("preload_follow_card_str", "")
    val nearbyCardPref = StringProperty("preload_nearby_card_str", "")

    /**
     * Parse results per category. Entries are never cleared here, so a preference written after a
     * category is cached is not seen for that category.
     */
    private val layoutCache = mutableMapOf<String, CardLayoutList?>()

    fun getLayoutList(category: String): CardLayoutList? {
        // Only non-null entries return early. A category whose stored layout gave null is stored
        // as null and is read and parsed again on every call.
        layoutCache[category]?.let {
            return it
        }
        val cardMap = ServiceRegistry.getFirst(HomePreferenceStore::class.java)
        val json = try {

            when {
                cardMap.hasShown(category) -> {
                    JSONObject(followCardPref.typedValue)
                }

                cardMap.hasFlag(category) -> {
                    JSONObject(nearbyCardPref.typedValue)
                }
                else -> {
                    JSONObject(popularCardPref.typedValue)
                }
            }
        } catch (e: Exception) {
            try {
                ExceptionReporter.report(e)
            } catch (e:Throwable){}
            JSONObject()
        }
        return CardLayoutList.fromJson(json).also {
            layoutCache[category] = it
        }
    }
}
