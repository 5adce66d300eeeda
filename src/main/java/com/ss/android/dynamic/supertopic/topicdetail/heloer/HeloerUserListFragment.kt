/*
 * Shows a ranked user list for one topic and user type, fed by HeloerViewModel. onViewCreated
 * reads the arguments and registers a binder for each row class. It then attaches the RecyclerView
 * and the observers and requests the first page, and the error and loading rows request further
 * pages through the same loadUsers call. Each list update is diffed against the adapter's current
 * items. A separate pinned row shows the viewer's own rank and raises the list's bottom margin by
 * its height, and the activity-scoped tab index shifts that pinned row vertically.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.supertopic.topicdetail.heloer.binder.ErrorStatusBinder
import com.ss.android.dynamic.supertopic.topicdetail.heloer.binder.HeaderItemBinder
import com.ss.android.dynamic.supertopic.topicdetail.heloer.binder.HeloerViewBinder
import com.ss.android.dynamic.supertopic.topicdetail.heloer.binder.LoadMoreBinder
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerItem
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerTitle
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.MyRank
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusError
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusLoading
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.UserAction2
import com.ss.android.dynamic.supertopic.topicdetail.heloer.view.HeloerView
import com.ss.android.framework.statistic.event2.EventParams

class HeloerUserListFragment : BaseBuzzFragment() {
    companion object {
        /**
         * onViewCreated reads the arguments back under these same keys, so the keys must change
         * together.
         */
        fun newInstance(userType: String, topicId: Long): HeloerUserListFragment {
            return HeloerUserListFragment().also {
                it.arguments = Bundle().apply {
                    putString("user_type", userType)
                    putLong("topic_id", topicId)
                }
            }
        }
    }

    lateinit var userType: String
    var topicId: Long = 0
    var viewModel: HeloerViewModel? = null
    val adapter = SafeMultiTypeAdapter()
    /**
     * Assigned in onViewCreated before any observer is registered, because both the user-row
     * binder and the pinned rank row draw with it.
     */
    lateinit var typeface:Typeface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.o6, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to "outstanding_author" and topic 0.
        userType = arguments?.getString("user_type") ?: "outstanding_author"
        topicId = arguments?.getLong("topic_id") ?: 0
        typeface = Typeface.createFromAsset(activity?.assets, "DIN-Bold.ttf")
        adapter.run {
            register(UserAction2::class.java, HeloerViewBinder(userType, typeface, eventParams))
            register(HeloerTitle::class.java, HeaderItemBinder())
            // Both retry rows call loadUsers with identical arguments; the view model picks the
            // page from its own pageOffset.
            register(StatusError::class.java, ErrorStatusBinder {
                viewModel?.loadUsers(topicId, userType)
            })
            register(StatusLoading::class.java, LoadMoreBinder {
                viewModel?.loadUsers(topicId, userType)
            })
        }

        val userList = requireView().findViewById<RecyclerView>(R.id.user_list)!!
        userList.layoutManager = LinearLayoutManager(context)
        userList.adapter = adapter
        // With no item animator, diffed inserts and removals show up at once instead of animating.
        userList.itemAnimator = null

        // Fragment-scoped, so the view model outlives a recreated view; observers use
        // viewLifecycleOwner so a new view registers fresh ones and the old view is not kept.
        viewModel = ViewModelProviders.of(this).get(HeloerViewModel::class.java).apply {
            userListLiveData.observe(this@HeloerUserListFragment.viewLifecycleOwner, UserListObserver(this@HeloerUserListFragment))
            myRankLiveData.observe(this@HeloerUserListFragment.viewLifecycleOwner, MyRankObserver(this@HeloerUserListFragment))
        }

        activity?.let {
            // The activity scope shares tabIndex with the enclosing topic detail screen, and
            // RankOffsetObserver uses its value as a pixel offset.
            ViewModelProviders.of(it).get(TopicDetailViewModel::class.java).tabIndex.observe(
                viewLifecycleOwner, RankOffsetObserver(this)
            )
        }

        viewModel?.loadUsers(topicId, userType)
    }

    override fun fillEventParams(extraData: EventParams) {
        // This list reports no events of its own.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class RankOffsetObserver(private val fragment: HeloerUserListFragment): Observer<Int> {
        override fun onChanged(offset: Int) {
            // The offset is applied only while the pinned rank row is visible; offsets that arrive
            // while it is hidden are skipped, not stored.
            if(fragment.requireView().findViewById<LinearLayout>(R.id.my_rank_wrapper)!!.visibility == View.VISIBLE) {
                fragment.requireView().findViewById<LinearLayout>(R.id.my_rank_wrapper)!!.translationY = offset.toFloat()
            }
        }
    }

    private class UserListObserver(private val fragment: HeloerUserListFragment): Observer<List<HeloerItem>> {
        override fun onChanged(newList: List<HeloerItem>) {
            // Captured before setItems replaces the adapter's list, because DiffUtil needs the old
            // contents to compute the changes.
            var oldList = fragment.adapter.items as? List<HeloerItem> ?: emptyList()
            // The new items are set before dispatching so that the notify calls describe the list
            // the adapter now holds.
            fragment.adapter.setItems(newList.toMutableList())
            DiffUtil.calculateDiff(
                UserListDiffCallback(
                    oldList,
                    newList
                )
            ).dispatchUpdatesTo(fragment.adapter)
            // If the old list had no user rows, as on the first load or after a full-screen error,
            // the list jumps to the top so the first new rows are shown.
            val userItems = oldList.filterIsInstance(UserAction2::class.java)
            if (userItems.isEmpty()) {
                fragment.requireView().findViewById<RecyclerView>(R.id.user_list)!!.scrollToPosition(0)
            }
        }
    }

    private class MyRankObserver(private val fragment: HeloerUserListFragment): Observer<MyRank> {
        override fun onChanged(rank: MyRank) {
            // For "new_comer" lists the pinned rank row is never shown and the list margin is left
            // unchanged.
            if (fragment.userType != "new_comer") {
                fragment.requireView().findViewById<LinearLayout>(R.id.my_rank_wrapper)!!.visibility = View.VISIBLE
                // A missing rank is shown as 0.
                val myRankInfo = UserAction2(rank.rank ?: 0, rank.self)
                fragment.requireView().findViewById<HeloerView>(R.id.my_rank_layout)!!
                    .bind(myRankInfo, fragment.userType, fragment.typeface, fragment.eventParams, true)
                val runnable = BottomMarginRunnable(fragment)
                // Height is 0 until the row has been measured; posting to the list runs the margin
                // update on a later main-thread turn, after the pending layout.
                if (fragment.requireView().findViewById<HeloerView>(R.id.my_rank_layout)!!.height > 0) {
                    runnable.run()
                } else {
                    fragment.requireView().findViewById<RecyclerView>(R.id.user_list)!!.post(runnable)
                }
            }
        }
    }

    private class BottomMarginRunnable(private val fragment: HeloerUserListFragment): Runnable {
        override fun run() {
            val listView = fragment.requireView().findViewById<RecyclerView>(R.id.user_list)!!
            if (listView.layoutParams is ConstraintLayout.LayoutParams) {
                val params = listView.layoutParams as ConstraintLayout.LayoutParams

                params.bottomMargin = fragment.requireView().findViewById<HeloerView>(R.id.my_rank_layout)!!.height
                // Reassigning the params requests a new layout so that the changed margin takes
                // effect.
                fragment.requireView().findViewById<RecyclerView>(R.id.user_list)!!.layoutParams = params
            }
        }

    }

    /**
     * Example: old [title, A, B, loading] against new [title, A, B, C, loading] keeps title, A, B
     * and loading, and inserts C.
     */
    class UserListDiffCallback(private val oldList: List<HeloerItem>, private val newList: List<HeloerItem>): DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * User rows match on user id, and two null ids also match. Every other pair, such as title
         * or status rows, counts as the same item when both rows are of the same class.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            var oldItem = oldList[oldItemPosition]
            var newItem = newList[newItemPosition]
            if (oldItem is UserAction2 && newItem is UserAction2) {
                return oldItem.user?.id == newItem.user?.id
            }
            return oldItem::class == newItem::class
        }

        /**
         * Matched rows are always reported as unchanged, so the dispatch carries only inserts,
         * removals and moves, and rows kept in place are not rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }
    }
}
