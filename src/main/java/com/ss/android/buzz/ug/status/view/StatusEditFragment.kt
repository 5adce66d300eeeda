/*
 * Shows statuses in a three-column grid under full-width date headers, lets the user select them
 * and hands the selection to a share or download action. The list lives in an activity-scoped
 * StatusViewModel whose statusList is fed by the repository through GroupByDateObserver; every
 * edit copies that list, swaps in changed item copies and assigns it back. Header and item
 * adapters report taps through two LiveData fields, whose observers rewrite selection, while the
 * statusList observer pushes each new list into the RecyclerView adapter and the statusItems
 * snapshot. Button handlers read selection only from that snapshot, so they see a change only
 * after the posted update has run.
 */
package com.ss.android.buzz.ug.status.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.repository.StatusRepository
import com.ss.android.buzz.ug.status.service.StatusAction
import com.ss.android.buzz.ug.status.service.StatusActionHandler
import com.ss.android.buzz.ug.status.service.StatusToggleCallback
import com.ss.android.buzz.ug.status.util.StatusFileUtil
import com.ss.android.buzz.ug.status.view.adapter.StatusListAdapter
import com.ss.android.buzz.ug.status.view.editadapter.DateStatusAdapter
import com.ss.android.buzz.ug.status.view.editadapter.StatusEditItemAdapter
import com.ss.android.buzz.ug.status.view.editmodel.DateStatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditChange
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase
import com.ss.android.buzz.ug.status.view.editmodel.StatusItemSelection
import com.ss.android.buzz.ug.status.viewmodel.StatusViewModel
import com.ss.android.buzz.ug.status.viewmodel.GroupByDateObserver
import com.ss.android.buzz.ug.status.viewmodel.StatusDateMatch
import com.ss.android.buzz.ug.status.viewmodel.StatusSelectionMatch
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.dipToPx
import com.ss.i18n.share.util.PackageInstallChecker
import me.drakeet.multitype.MultiTypeAdapter

class StatusEditFragment : BaseBuzzFragment() {

    /**
     * Computed once per fragment instance from the application context; 1.5dp becomes 3f px at
     * density 2 and is truncated with toInt() where used, so at density 1.5 the 2.25f px gap
     * becomes 2.
     */
    private val spacing: Float = 1.5f.dipToPx(BaseApplication.getInstance())
    /**
     * Stays null if onCreate ran with no activity attached; every later use goes through ?. so
     * those paths then do nothing.
     */
    private var viewModel: StatusViewModel? = null
    private val adapter = MultiTypeAdapter()
    private val mapper = StatusListAdapter()
    private val statusChangeLiveData = MutableLiveData<StatusItemSelection>()
    private val itemChangeLiveData = MutableLiveData<StatusEditChange>()
    /**
     * Snapshot of the last list applied to the adapter; selection queries and the buttons read it
     * instead of statusList.
     */
    private var statusItems: MutableList<StatusEditItemBase> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ja, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    fun getSelectedStatuses(): List<StatusDataInfo> {
        // selected is compared with true, so a null flag counts as not selected.
        val selected = statusItems.filterIsInstance<StatusEditItem>().filter { it.selected == true }
        return selected.map { it.data }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.apply {
            // Works on a copy and swaps in duplicates instead of setting flags on the shared
            // items, leaving the previous list value untouched.
            val statuses = statusList.value?.toMutableList()

            if (statuses != null) {
                statuses.filterIsInstance<StatusEditItem>().forEach { it ->
                    if (StatusFileUtil.hasStatusFile(it.data.fileName)) {
                        val index = statuses.indexOf(it)
                        statuses[index] = it.duplicate().apply {
                            downloaded = true
                        }
                    }
                }
            }
            // Assigns even when nothing changed, which re-triggers the statusList observer and its
            // adapter update.
            statusList.value = statuses
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Scoped to the activity, so the same StatusViewModel and statusList are shared with
            // anything else in that activity that obtains it.
            viewModel = ViewModelProviders.of(it).get(StatusViewModel::class.java).apply {
                // The repository's statuses reach statusList only through GroupByDateObserver,
                // which receives the view model.
                statusList.addSource(
                    StatusRepository.getStatuses(),
                    GroupByDateObserver(this)
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.status_edit_list)?.let {

            adapter.register(
                DateStatusEditItem::class.java,
                DateStatusAdapter(statusChangeLiveData)
            )
            adapter.register(
                StatusEditItem::class.java,
                StatusEditItemAdapter(itemChangeLiveData)
            )

            val mGridLayoutManager = GridLayoutManager(context, 3)
            // date headers span the whole row, status items take one of three columns
            mGridLayoutManager.spanSizeLookup =
                object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (adapter.items[position] is DateStatusEditItem) {
                            3
                        } else {
                            1
                        }
                    }
                }

            it.layoutManager = mGridLayoutManager
            it.adapter = adapter
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // getChildAdapterPosition gives -1 for a view without a bound position, so
                    // such views and positions past the current items get no offsets.
                    var adapterPosition = parent.getChildAdapterPosition(view)
                    if (adapterPosition < 0 || adapterPosition >= adapter.items.size) {
                        return
                    }
                    val data = adapter.items[adapterPosition] as StatusEditItemBase
                    if (data is DateStatusEditItem) {
                        return
                    }

                    // Offsets depend on data.index modulo 3, not on the grid column: index 4 gives
                    // 1, so no left gap and spacing on the right; index 5 gives 2, spacing on all
                    // sides; index 3 gives 0, spacing on the left and none on the right.
                    if (data is StatusEditItem && data.index % 3 == 1) {
                        outRect.set(0, spacing.toInt(), spacing.toInt(), spacing.toInt())
                    } else if (data is StatusEditItem && data.index % 3 == 2) {
                        outRect.set(spacing.toInt(), spacing.toInt(), spacing.toInt(), spacing.toInt())
                    } else {
                        outRect.set(spacing.toInt(), spacing.toInt(), 0, spacing.toInt())
                    }
                }
            })

            // reset anyway
            val items = viewModel?.statusList?.value ?: mutableListOf()
            // Fills the adapter from whatever list the view model already holds, or an empty list,
            // so a recreated view shows content before the observer's first posted update.
            adapter.items = items
            adapter.notifyDataSetChanged()

            viewModel?.statusList?.observe(
                viewLifecycleOwner,
                Observer<List<StatusEditItemBase>> { data ->

                    it.post {
                        // adapter.items is replaced first, then the mapper's result for the same
                        // data is dispatched to the adapter as change notifications.
                        adapter.items = data
                        mapper.setData(data).calculateDiff().dispatchUpdatesTo(adapter)
                        statusItems = data.toMutableList()
                    }
                }
            )
        }

        activity?.apply {
            view.findViewById<LinearLayout>(R.id.status_facebook_share)?.setOnClickListener {
                // Each button runs its action only when the snapshot holds at least one selected
                // item.
                runIfSelected(this@StatusEditFragment) {
                    val list = getSelectedStatuses()
                    ServiceRegistry.getFirst(StatusActionHandler::class.java).shareStatus(this@apply, list, StatusAction.FACEBOOK, eventParams)
                }
            }

            // The download handler passes a StatusToggleCallback rather than a StatusAction, so it
            // can mark items downloaded and clear the selection afterwards.
            view.findViewById<LinearLayout>(R.id.status_download)!!.setOnClickListener {
                runIfSelected(this@StatusEditFragment) {
                    val list = statusItems.filterIsInstance<StatusEditItem>().filter { it.selected == true }
                        .map { it.data }

                    val statusToggleCallback = object : StatusToggleCallback {
                        // The show argument is ignored: each call marks the selected snapshot
                        // items as downloaded, found in statusList by equality, then publishes a
                        // second list with selected cleared.
                        override fun onVisibilityChanged(show: Boolean) {
                            viewModel?.apply {
                                val status = statusList.value?.toMutableList()
                                statusItems.filterIsInstance<StatusEditItem>().filter { it.selected == true }.forEach {
                                    if (status != null && status.contains(it)) {
                                        val index = status.indexOf(it)
                                        status[index] = it.duplicate().apply {
                                            downloaded = true
                                        }
                                    }
                                }
                                statusList.value = status

                                // Reads back the value just assigned and copies every item with
                                // toCopy, so date headers are deselected too.
                                statusList.value = statusList.value?.map { it.toCopy().apply { selected = false } }?.toMutableList()
                                    ?: mutableListOf<StatusEditItemBase>()
                            }
                        }
                    }

                    val params = eventParams
                    ServiceRegistry.getFirst(StatusActionHandler::class.java).shareStatus(this@apply, list, statusToggleCallback, params)
                }
            }

            view.findViewById<LinearLayout>(R.id.status_ws_share)!!.setOnClickListener {
                runIfSelected(this@StatusEditFragment) {
                    val list = getSelectedStatuses()
                    ServiceRegistry.getFirst(StatusActionHandler::class.java).shareStatus(this@apply, list, StatusAction.WS, eventParams)
                }
            }
        }

        context?.apply {
            // The download button is hidden when the WhatsApp check fails, and the Facebook button
            // when the named package is not installed.
            if (!PackageInstallChecker.isWhatsAppInstalled(this)) {
                requireView().findViewById<LinearLayout>(R.id.status_download)!!.apply {
                    visibility = View.GONE
                }
            }

            if (!PackageInstallChecker.isPackageInstalled(this, "com.facebook.katana")) {
                requireView().findViewById<LinearLayout>(R.id.status_facebook_share)!!.apply {
                    visibility = View.GONE
                }
            }
        }

        // Header toggles: each item accepted by StatusDateMatch whose selected flag differs from
        // the header's is replaced by a copy carrying the header's flag, and the list is
        // reassigned even if nothing changed.
        statusChangeLiveData.observe(
            this,
            Observer<StatusItemSelection> {
                viewModel?.apply {
                    val statuses = statusList.value?.toMutableList()
                    if (statuses != null) {
                        statuses.asSequence().filter(StatusDateMatch(it, statuses)).forEach { item ->
                            if (it.selected != item.selected) {
                                statuses[statuses.indexOf(item)] = item.toCopy().apply {
                                    selected = it.selected
                                }
                            }
                        }
                    }
                    statusList.value = statuses
                }
            }
        )

        itemChangeLiveData.observe(
            this,
            Observer<StatusEditChange> { change ->
                viewModel?.apply {
                    val allStatus = statusList.value?.toMutableList()

                    if (allStatus != null) {
                        // The tapped item is matched by file name, since entries are replaced by
                        // copies on each edit and the instance carried by the change need not be
                        // in the current list.
                        val toggle = allStatus.filterIsInstance<StatusEditItem>().find { item -> item.data.fileName == change.data.data.fileName }
                        if (toggle != null && toggle.selected != change.checked && allStatus.contains(toggle)) {
                            allStatus[allStatus.indexOf(toggle)] = toggle.duplicate().apply {
                                selected = change.checked
                            }
                        }

                        // notSelected is true when no StatusEditItem passes StatusSelectionMatch
                        // for this change; that value becomes the selected flag of the header with
                        // the same dateStr.
                        val notSelected = allStatus.filterIsInstance<StatusEditItem>().filter(
                            StatusSelectionMatch(change, allStatus)
                        ).isEmpty()

                        val dateItem = allStatus.filterIsInstance<DateStatusEditItem>().find { it.dateStr == change.data.dateStr }
                        if (dateItem != null) {
                            allStatus[allStatus.indexOf(dateItem)] = dateItem.duplicate().apply {
                                selected = notSelected
                            }
                        }
                    }

                    statusList.value = allStatus
                }
            }
        )

        eventParams.apply {
            // Tags the events this fragment sends with position all_status.
            putString("position", "all_status", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shows the toast string when the snapshot has no selected item, otherwise runs action at
         * once; because it reads statusItems, a selection not yet posted to the RecyclerView
         * counts as empty.
         */
        fun runIfSelected(fragment: StatusEditFragment, action: () -> Unit) {
            if (fragment.getSelectedStatuses().isEmpty()) {
                ToastUtils.showText(fragment.getString(R.string.awo), Toast.LENGTH_SHORT)
            } else {
                action.invoke()
            }
        }
    }
}
