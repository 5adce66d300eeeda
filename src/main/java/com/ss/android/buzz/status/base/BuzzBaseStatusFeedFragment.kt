/*
 * Shows a status viewer card at the top of the feed for status categories and keeps that card in
 * step with persisted viewer flags, the storage permission and a status data source. onCreate
 * reads the category from saved state or arguments. The visibility listener runs a one-time
 * automatic load and refreshes the card each time the fragment becomes visible. onRawDataReceived
 * inserts a card at index 0 of each auto-refreshed batch and registers one observer for later
 * data. The state builders and listener callbacks share BuzzSPModel.statusViewerState and the
 * first StatusViewerData item in the adapter.
 */
package com.ss.android.buzz.status.base

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.business.service.feed.config.FeedConfigProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.status.statusviewer.adapter2.StatusViewerAdapter
import com.ss.android.buzz.status.statusviewer.dialog.StatusPermissionDialog
import com.ss.android.buzz.status.statusviewer.holder.StatusViewerHolder
import com.ss.android.buzz.status.statusviewer.holder.StatusViewerStates
import com.ss.android.buzz.status.statusviewer.card.PicCard
import com.ss.android.buzz.status.statusviewer.card.StatusViewerData
import com.ss.android.buzz.status.statusviewer.listener.StatusViewerListener
import com.ss.android.buzz.status.statusviewer.toggle.StatusViewerToggle
import com.ss.android.buzz.ug.status.event.StatusReporter
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.service.StatusDataSource
import com.ss.android.framework.migration.modifyProperty
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.toast.ToastUtils
import com.ss.i18n.share.util.PackageInstallChecker

/**
 * 状态页包含状态区的Fragment
 */
abstract class BuzzBaseStatusFeedFragment : BuzzFeedFragment() {

    /**
     * Read once when the fragment is constructed, so later changes to the setting do not affect
     * this instance.
     */
    private val statusViewerEnabled = BuzzSPModel.enableStatusViewer.value

    /**
     * onCreate replaces this with the category_name argument, or with an empty string when neither
     * the saved bundle nor the arguments supply one.
     */
    private var statusCategoryName = "592"
    private var categoryTitle = ""
    /**
     * When true, shouldAutoPlay returns true whatever the category or remote config.
     */
    private var enableFeedPayload = false

    /** 是否已触发过自动刷新 */
    private var autoShowReported = false
    /**
     * Stops repeated auto refreshes from attaching more than one observer to the status data.
     */
    private var statusObserverRegistered = false

    override fun getKey(): String {
        return statusCategoryName
    }

    override fun onDestroy() {
        super.onDestroy()
        autoShowReported = false
    }

    /**
     * 是否为状态页
     * @return true 是状态页 false 不是状态页
     */
    private fun isStatusCategory(): Boolean {
        // Only these two names count as status categories, so an empty category name turns off
        // both the viewer and preloading.
        return statusCategoryName == "592" || statusCategoryName == "593"
    }

    override fun createEngineParam(): CoreEngineParam {
        return CoreEngineParam(category = statusCategoryName).apply { openPersist = false }
    }

    override fun shouldAutoPlay(): Boolean {
        // Decision order: the payload flag wins; otherwise non-status categories get false;
        // otherwise the remote preloadStatusFeed value is used, and a null config or field gives
        // false through the == true comparison.
        if (!enableFeedPayload) {
            // 状态页是否预加载以配置为准，非状态页不预加载
            val isStatusTab = isStatusCategory()

            if (!isStatusTab) {
                return false
            } else {
                return ServiceRegistry.getFirst(FeedConfigProvider::class.java).getConfig()?.feedConfig?.preloadStatusFeed == true
            }
        } else {
            return true
        }
    }

    /**
     * 当前状态页tab分类是否为"593"
     * @return true 是 false 否
     */
    private fun isStatusTabCategory(): Boolean {
        // Only "593" gives true, so hasMore on built cards is true only when the remote tab config
        // names that category.
        return when (BuzzFeedConfig.categoryTabConfig.value.statusTabCategoryName) {
            "592" -> {
                false
            }
            "593" -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 展示状态区的条件
     */
    fun canShowStatusViewer(): Boolean {
        // The package check runs only after the cheaper gates pass, and a dismissal is tracked on
        // every failed check, which includes each visibility change and auto refresh.
        if (statusViewerEnabled && context != null && isStatusCategory()) {

            if (!PackageInstallChecker.isWhatsAppInstalled(context!!)) {
                ServiceRegistry.getFirst(StatusReporter::class.java).trackDismiss()
                return false
            }

            return true
        }
        return false
    }

    /**
     * 取数据刷新状态区
     */
    fun fetchStatusViewerState(): StatusViewerData {
        // A missing source or an empty data holder gives a null list, which builds a card with no
        // cards.
        val list = ServiceRegistry.getFirstOrNull(StatusDataSource::class.java)?.getStatusData(30, false)?.value
        val state = buildStatusViewerState(list)
        // Updates the stored adapter item first and then rebinds the holder at position 0, where
        // onRawDataReceived inserts the card; if that holder is off-screen or of another type,
        // only the stored item changes.
        setStatusViewerData(state)
        recView?.findViewHolderForAdapterPosition(0)?.let {
            (it as? StatusViewerHolder)?.bindItems(state)
        }
        return state
    }

    /**
     * Callbacks from the status card; the ones that change persisted flags end by rebuilding the
     * card through fetchStatusViewerState.
     */
    private val statusViewerListener = object : StatusViewerListener {
        override fun onRefresh() {
            // With this flag cleared, getViewerStatusState returns NOT_AUTH_NOT_SPREAD while
            // access is still missing.
            modifyProperty(BuzzSPModel.statusViewerState.property) {
                isUnAuthStatusViewerSpread = false
            }
            fetchStatusViewerState()
        }

        override fun onHide() {
            val isStatusViewSpread = BuzzSPModel.statusViewerState.value.isStatusViewerSpread

            // The reported source names the state being left: a spread card reports "fold", and
            // the flag is then inverted.
            ServiceRegistry.getFirst(StatusReporter::class.java).trackRefreshFrom(if (isStatusViewSpread) "fold" else "spread")

            modifyProperty(BuzzSPModel.statusViewerState.property) {
                isStatusViewerSpread = !isStatusViewSpread
            }

            fetchStatusViewerState()
        }

        override fun onShow() {
            // Users who already allowed go straight to the permission request; others see the
            // dialog, and only a spread choice there leads to the request.
            if (BuzzSPModel.statusViewerState.value.isUserAllow) {
                requestStoragePermission()
            } else {
                activity?.let {
                    StatusPermissionDialog().apply {
                        permissionCallback = object : StatusViewerToggle {
                            override fun setSpread(isSpread: Boolean) {
                                if (isSpread) {
                                    requestStoragePermission()
                                }
                            }
                        }
                    }.show(it.supportFragmentManager, "statusPermissionDialog")
                }
            }

            // Exposure is tracked on both branches, and the no-action counter goes back to zero so
            // the auto-narrow limit counts afresh.
            ServiceRegistry.getFirst(StatusReporter::class.java).trackExposure()

            BuzzSPModel.statusViewerState.value.userNoActionTime = 0
        }

        override fun onStateChanged(item: StatusViewerData) {
            // Reports only while the fragment is effectively visible, so off-screen state changes
            // are not counted.
            if (effectiveVisible) {
                reportStatusViewerShown(this@BuzzBaseStatusFeedFragment, item)
            }
        }
    }

    override fun initAdapterBinders() {
        super.initAdapterBinders()
        // Items of class StatusViewerData are drawn by StatusViewerAdapter, which gets this
        // fragment and the listener above.
        adapter?.registerBinder(
            StatusViewerData::class.java,
            StatusViewerAdapter(
                EventParams(eventParams, StatusViewerAdapter::class.java.name),
                this,
                statusViewerListener
            )
        )
    }

    override fun onCreate(bundle: Bundle?) {

        // Saved state takes precedence over arguments for both strings.
        val arg = bundle ?: arguments
        statusCategoryName = arg?.getString("category_name") ?: ""
        categoryTitle = arg?.getString("category_title") ?: ""
        // Arguments are consulted only when the saved bundle is null, because getBoolean on a
        // non-null bundle always returns a value.
        enableFeedPayload = bundle?.getBoolean("enable_feed_payload",false) ?: arguments?.getBoolean("enable_feed_payload",false) ?: false

        // The category fields are set before super.onCreate, so parent setup that uses getKey,
        // createEngineParam or shouldAutoPlay sees the real category.
        super.onCreate(bundle)
        addVisibilityListener(statusVisibilityListener)
    }

    override fun onResume() {
        super.onResume()
        // Marks the automatic load as done, so the visibility listener sends no auto refresh event
        // and does not load again.
        if (shouldAutoPlay()) {
            autoShowReported = true
        }
    }

    private val statusVisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(isVisible: Boolean) {
            // 展示时自动加载
            if (!autoShowReported && isVisible) {
                autoShowReported = true
                BuzzStatEvents.RefreshEvent.sendRefreshEvent(context, "auto", eventParams)
                loadFeed(0L, false)
            }
            // Each time the fragment becomes visible, the card is rebuilt and its current state
            // reported.
            if (isVisible && canShowStatusViewer()) {
                reportStatusViewerShown(this@BuzzBaseStatusFeedFragment, fetchStatusViewerState())
            }
        }
    }

    fun requestStoragePermission() {
        // 5 is the permission code passed to PermissionHelper for both the check and the request.
        if (!PermissionHelper.hasPermissions(5)) {
            val permissionCallback = object : PermissionCallback() {
                override fun onGranted() {
                    // On grant the card is persisted as spread, the data source is asked to
                    // refresh, and success is tracked.
                    modifyProperty(BuzzSPModel.statusViewerState.property) {
                        isStatusViewerSpread = true
                    }
                    ServiceRegistry.getFirstOrNull(StatusDataSource::class.java)?.refresh()

                    ServiceRegistry.getFirst(StatusReporter::class.java).trackClickWithExtra("auth", "success")
                }

                override fun onDenied(permission: List<String>) {
                    ToastUtils.showText(resources.getString(R.string.permission_denied_tip), Toast.LENGTH_SHORT)

                    ServiceRegistry.getFirst(StatusReporter::class.java).trackClickWithExtra("auth", "cancel")
                }
            }

            PermissionHelper.requestPermissions(activity, permissionCallback, 5)
            ServiceRegistry.getFirst(StatusReporter::class.java).trackClick("system")
        } else {
            // With the permission already held, the spread flag is set without any prompt or
            // tracking.
            modifyProperty(BuzzSPModel.statusViewerState.property) {
                isStatusViewerSpread = true
            }
            ServiceRegistry.getFirstOrNull(StatusDataSource::class.java)?.getStatusData(30, false)
        }
    }

    fun buildStatusViewerState(list: List<StatusDataInfo>?): StatusViewerData {
        // Cards map one-to-one from the list, and a null list leaves cards at their default; for
        // example, an authorized, spread viewer with three entries gets three PicCards and
        // AUTH_SPREAD_WITH_DATA.
        return StatusViewerData().apply {
            list?.let {
                cards = it.map { PicCard(it) }
            }
            state = getViewerStatusState(list)
            hasMore = isStatusTabCategory()
        }
    }

    private fun getViewerStatusState(list: List<StatusDataInfo>?): StatusViewerStates {
        // Counts as unauthorized when the user has not allowed the viewer or permission 5 is
        // missing.
        if (!(BuzzSPModel.statusViewerState.value.isUserAllow && PermissionHelper.hasPermissions(5))) {

            // 未授权时，无操作次数未达上限且仍展开则保持展开
            if (BuzzSPModel.statusViewerState.value.userNoActionTime < BuzzSPModel.statusViewerAutoNarrow.value && BuzzSPModel.statusViewerState.value.isUnAuthStatusViewerSpread) {
                // The counter grows only while visible, so off-screen rebuilds do not use up the
                // limit.
                if (effectiveVisible) {
                    modifyProperty(BuzzSPModel.statusViewerState.property) {
                        userNoActionTime++
                    }
                }
                return StatusViewerStates.NOT_AUTH_SPREAD
            }

            modifyProperty(BuzzSPModel.statusViewerState.property) {
                isUnAuthStatusViewerSpread = false
            }
            return StatusViewerStates.NOT_AUTH_NOT_SPREAD
        }

        // When authorized, spread with a non-empty list gives WITH_DATA, spread with a null or
        // empty list gives WITHOUT_DATA, and folded gives AUTH_NOT_SPREAD whatever the list.
        if (BuzzSPModel.statusViewerState.value.isStatusViewerSpread) {
            list?.let {
                if (it.isNotEmpty()) return StatusViewerStates.AUTH_SPREAD_WITH_DATA
            }
            return StatusViewerStates.AUTH_SPREAD_WITHOUT_DATA
        } else {
            return StatusViewerStates.AUTH_NOT_SPREAD
        }
    }

    /**
     * 设置状态区数据
     * @param viewerState 状态区数据，为空时按已有卡片重新计算状态
     */
    fun setStatusViewerData(viewerState: StatusViewerData?) {
        // Only the first StatusViewerData item changes, and nothing happens without an adapter,
        // items or such an item; a null argument recomputes the state from the existing cards'
        // statusInfo, leaving out nulls.
        adapter?.run {
            items?.run {
                filterIsInstance<StatusViewerData>().firstOrNull()?.let {
                    if (viewerState != null) {
                        it.state = viewerState.state
                        it.cards = viewerState.cards
                    } else {
                        it.state = getViewerStatusState(it.cards?.map { card -> card.statusInfo }?.filterNotNull())
                    }
                }
            }
        }
    }

    override fun onRawDataReceived(rawData: AggregatedCardData, refreshFromAuto: Boolean) {
        super.onRawDataReceived(rawData, refreshFromAuto)
        // The card is added only on auto refresh, at index 0 before the batch is handed on, which
        // is the position fetchStatusViewerState rebinds.
        if (refreshFromAuto && canShowStatusViewer()) {
            val data = ServiceRegistry.getFirstOrNull(StatusDataSource::class.java)?.getStatusData(30, false)
            data?.let {
                val state = buildStatusViewerState(it.value)
                rawData.cardDataModels.add(0, state)
            }
            // The observer follows this fragment's lifecycle, writes index 0 of the batch from its
            // first registration, and acts only while the current activity is the entrance
            // activity.
            if (!statusObserverRegistered) {
                data?.observe(this, Observer {
                    val updateData = it
                    val entranceService = ServiceRegistry.getFirst(HeloEntranceService::class.java)
                    val activity = AppData.inst().currentActivity
                    if (entranceService.isEntranceActivity(activity)) {
                        val state = buildStatusViewerState(updateData)
                        rawData.cardDataModels[0] = state
                        setStatusViewerData(state)
                        recView?.findViewHolderForAdapterPosition(0)?.let {
                            (it as? StatusViewerHolder)?.bindItems(state)
                        }
                    }
                })
            }
            // Later auto refreshes still insert a new card but attach no further observer.
            statusObserverRegistered = true
        }
    }

    companion object {
        /**
         * @description 上报状态区展示埋点
         */
        fun reportStatusViewerShown(fragment: BuzzBaseStatusFeedFragment, state: StatusViewerData) {
            // Either unauthorized state is tracked as an exposure; authorized cards report
            // "normal" or "normal_fold" from the persisted spread flag, or "no_content" when they
            // have no cards.
            if (state.state == StatusViewerStates.NOT_AUTH_NOT_SPREAD || state.state == StatusViewerStates.NOT_AUTH_SPREAD) {
                ServiceRegistry.getFirst(StatusReporter::class.java).trackExposure()
            } else {
                if (!state.cards.isNullOrEmpty()) {
                    ServiceRegistry.getFirst(StatusReporter::class.java).trackAction(
                        if (BuzzSPModel.statusViewerState.value.isStatusViewerSpread) "normal" else "normal_fold"
                    )
                } else {
                    ServiceRegistry.getFirst(StatusReporter::class.java).trackAction("no_content")
                }
            }
        }
    }
}
