/*
 * Shows a profile's icon entries in a four-column grid and decides which entries and tips are
 * visible. loadIcons runs filterShownIcons on a background dispatcher, then sets the filtered list
 * on the adapter and dispatches a diff on the main dispatcher. filterShownIcons hides icons by
 * setting isShow to false, using consumption and show history read from BuzzProfileEntranceDao.
 * buildProfileIcons builds the insights and verified entries from a BuzzProfile. A click on any
 * icon opens the entrance route with the current widgetModel.
 */
package com.ss.android.buzz.profile.helper

import android.content.Context
import android.text.format.DateUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.db.BuzzProfileEntranceDao
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.profile.BuzzProfileIconModel
import com.ss.android.buzz.profile.BuzzProfileIconWidgetModel
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.getUniqueKey
import com.ss.android.buzz.profile.header.adapter.ProfileIconAdapter
import com.ss.android.buzz.profile.header.adapter.ProfileIconViewHolder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.safeGet
import app.buzz.share.lite.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter

class ProfileIconController(
    var context: Context,
    var recyclerView: RecyclerView,
    private var eventTracker: EventParams?
) {
    private val iconBinder = IconDiffCallback()
    private val schemaPrefix = "sslocal://"
    var widgetModel: BuzzProfileIconWidgetModel? = null


    /**
     * The adapter is created lazily, and init first reads it to register the icon binder and
     * attach it to the RecyclerView.
     */
    private val adapterDelegate = lazy { SafeMultiTypeAdapter() }
    val adapter: MultiTypeAdapter by adapterDelegate

    init {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = adapter.apply {
            register(BuzzProfileIconModel::class.java,
                ProfileIconAdapter(EventParams(this@ProfileIconController.eventTracker, ProfileIconAdapter::class.java.name)) {
                    // If widgetModel is still null when an icon is clicked, no route is opened.
                    widgetModel?.let {
                        SmartRouter.buildRoute(context, "//buzz/profile/entrance")
                            .withParam("menus", it)
                            .open()
                    }
                })
        }
    }


    /**
     * 加载Icons
     */
    fun loadIcons(icons: List<BuzzProfileIconModel>) {
        // filterShownIcons reads the DAO, so it runs on the common dispatcher, and the adapter is
        // only changed back on the main dispatcher.
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            val items = withContext(ThreadPools.commonDispatcher) {
                filterShownIcons(icons)
            }
            adapter.items = items

            // The diff callback is given the icons list passed in, not the items returned by
            // filtering.
            iconBinder.setData(icons).calculateDiff().dispatchUpdatesTo(adapter)
        }
    }

    /**
     * 设置tips的可见性
     */
    fun setTipsVisible(visible: Boolean) {
        // Only holders that are currently laid out are found; for other positions the cast yields
        // null and nothing happens. Passing true changes nothing.
        repeat(adapter.items.size) { position ->
            if (!visible) {
                (recyclerView.findViewHolderForAdapterPosition(position) as? ProfileIconViewHolder)?.release()
            }
        }
    }


    /**
     * 构建Icon列表
     */
    fun buildProfileIcons(profile: BuzzProfile): List<BuzzProfileIconModel> {

        val result = mutableListOf<BuzzProfileIconModel>()

        val liveService = ServiceRegistry.getFirst(LiveService2::class.java)

        result.add(
            BuzzProfileIconModel(
                2,
                "insights",
                context.resources.getString(
                    R.string.q3
                ), url = "${schemaPrefix}insights?url=${profile.insights_url}",
                iconResId = R.drawable.y1
            )
        )

        result.add(
            BuzzProfileIconModel(
                3,
                "verified",
                context.resources.getString(
                    R.string.pv
                ), url = "${schemaPrefix}webview:?url=${profile.authRequestUrl}",
                iconResId = R.drawable.y5
            )
        )

        return result
    }

    /**
     * 过滤展示的Icon
     */
    fun filterShownIcons(list: List<BuzzProfileIconModel>): List<BuzzProfileIconModel> {
        // Only the first tipType 2 icon in list order that qualifies keeps its tip shown; later
        // qualifying ones are hidden.
        var hasValidTipIcon = false

        // If the DAO can't be obtained, every icon is treated as unconsumed and never shown, with
        // showTimes 0 and lastShowTime 0.
        val entranceDao =
            try {
                ServiceRegistry.getFirst(BuzzProfileEntranceDao::class.java)
            } catch (e: Exception) {
                null
            }

        list.forEach { icon ->

            if (!icon.isShow) {
                return@forEach
            }

            // 判断是否已经使用过
            val entranceBean = entranceDao?.getEntrancesById(icon.getUniqueKey())?.safeGet(0)
            // The input models are changed in place, so a consumed icon stays hidden on these
            // objects after the call.
            if (entranceBean?.isConsumed == true) {
                icon.isShow = false
                return@forEach
            }

            // 判断是否tip
            if (icon.tipInfo?.tipType == 2) {
                // A missing startTime defaults to 0, which fails the startTime > 0 check, so the
                // icon is hidden.
                val startTime = icon.tipInfo?.startTime ?: 0
                val repeatTimes = icon.tipInfo?.strategy?.repeatTimes ?: 1
                val repeatInterval = icon.tipInfo?.strategy?.repeatInterval ?: 0
                val lastShowTime = entranceBean?.lastShowTime ?: 0

                // Example: repeatTimes 3, showTimes 2, repeatInterval 1 day. The tip shows only if
                // at least one day has passed since lastShowTime. Once showTimes reaches 3, it
                // fails.
                val isShowTip = startTime > 0
                        && startTime <= System.currentTimeMillis()
                        && repeatTimes > (entranceBean?.showTimes ?: 0)
                        && lastShowTime + repeatInterval * DateUtils.DAY_IN_MILLIS <= System.currentTimeMillis()

                if (isShowTip && !icon.tipInfo?.tipText.isNullOrEmpty() && !hasValidTipIcon) {
                    hasValidTipIcon = true
                } else {
                    // A tipType 2 icon that can't show its tip is hidden as a whole, not just its
                    // tip.
                    icon.isShow = false
                }
            }

        }
        // Hidden icons remain in the returned list; visibility is carried only by their isShow
        // flag.
        return list
    }
}
