/*
 * Shows the list of blocked users and lets the user unblock them. onViewCreated builds a
 * BlockListPresenter over DelegatingBlockService, registers binders for user rows and loading rows
 * on the recycler view's adapter, and asks the presenter to refresh. The presenter answers through
 * showBlockList, showBlockResult and showBlockState. showBlockResult opens a confirm dialog whose
 * positive button calls presenter.onUnblock. A successful result removes that row, and the empty
 * layout appears when the list comes back empty or its last row goes.
 */
package com.ss.android.buzz.block

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.buzz.share.lite.R
import com.ss.android.buzz.block.model.BlockItem
import com.ss.android.buzz.block.presenter.BlockListPresenter
import com.ss.android.buzz.block.presenter.BlockPresenterContract
import com.ss.android.buzz.block.view.BlockUserBinder
import com.ss.android.buzz.block.view.BuzzBlockRecyclerView
import com.ss.android.buzz.block.view.LoadingBinder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.app.AppUtils

class BuzzBlockListFragment : BaseFragment(), BlockPresenterContract.BlockListView,
  BuzzBlockRecyclerView.Callback2 {

  /**
   * Set in onViewCreated, so any use before the view exists throws.
   */
  lateinit var presenter: BlockPresenterContract.BlockItemCallback

  val blockRepository =  DelegatingBlockService

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.bt, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val context = this.context!!
    // The presenter has to exist before the binders below, which receive it, and before onRefresh
    // is called.
    this.presenter = BlockListPresenter(context, this, pageStatistic, blockRepository)
    val recyclerView = requireView().findViewById<BuzzBlockRecyclerView>(R.id.block_list_recyclerview)!!

    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.setCallBack(this)
    val adapter = recyclerView.blockAdapter
    // activity!! throws if the fragment is not attached to an activity.
    adapter.register(BlockItem.BlockUser::class.java, BlockUserBinder(activity!!, this.presenter))
    adapter.register(BlockItem.LoadingItem::class.java, LoadingBinder(this.presenter))
    this.presenter.onRefresh()
    pageStatistic?.putString("unblock_page", "block_list", false)
  }

  override fun showBlockList(blocks: ArrayList<BlockItem>?) {
    // Null or empty results go to onRetry, which hides the list and the spinner and shows the
    // empty layout.
    if (blocks.isNullOrEmpty()) {
      onRetry()
    } else {
      val progress = requireView().findViewById<ProgressBar>(R.id.block_list_progress)!!
      progress.visibility = View.GONE
      val blockListView =
        requireView().findViewById<BuzzBlockRecyclerView>(R.id.block_list_recyclerview)!!
      blockListView.blockAdapter.setItems(blocks)
      blockListView.blockAdapter.apply {
        notifyDataSetChanged()
      }
    }
  }

  override fun onRetry() {
    requireView().findViewById<BuzzBlockRecyclerView>(R.id.block_list_recyclerview)!!.visibility = View.GONE
    requireView().findViewById<FrameLayout>(R.id.block_list_empty)!!.visibility = View.VISIBLE
    requireView().findViewById<ProgressBar>(R.id.block_list_progress)!!.visibility = View.GONE
  }

  override fun showBlockResult(blockUser: BlockItem.BlockUser) {
    val builder = ScreenUtils.createDialogBuilder(activity)
    val tips = context?.getString(R.string.ie, blockUser.name)
    builder.setMessage(tips)
    builder.setNegativeButton(R.string.aln, null)
    // Written before the dialog opens, so the RtUnblockClick event below carries this user's uid.
    pageStatistic?.putLong("to_user_id", blockUser.uid)
    builder.setPositiveButton(
      R.string.ba0,
      DialogInterface.OnClickListener { dialog, _ ->
        if (activity?.isFinishing?.not() == true && isAdded) {
          AppUtils.dismissSafely(dialog as Dialog)
        }
        presenter.onUnblock(blockUser)
        EventReporter.report(
          BuzzStatEvents.RtUnblockConfirmClick(
            blockUser.uid, "block_list"
          )
        )
      }
    )

    builder.setCancelable(true)
    builder.show()
    EventReporter.report(
      BuzzStatEvents.RtUnblockClick(pageStatistic)
    )

  }

  override fun showBlockState(success: Boolean, blockUser: BlockItem.BlockUser) {
    if (success) {
      val blockListView =
        requireView().findViewById<BuzzBlockRecyclerView>(R.id.block_list_recyclerview)!!

      val blocks = blockListView.blockAdapter.items
      // indexOf depends on the item's equality; if the user is no longer in the list, nothing is
      // removed, but the success toast still shows.
      val blockPos = blocks.indexOf(blockUser)
      if (blockPos >= 0) {
        blocks.removeAt(blockPos)
        blockListView.blockAdapter.apply {
          notifyItemRemoved(blockPos)
          // Rebinds the rows that moved up; for example, removing index 2 of 5 leaves 4 items, so
          // 4 - 2 = 2 rows starting at index 2 are refreshed.
          notifyItemRangeChanged(blockPos, blocks.size - blockPos)
          // When the last row is removed, the view switches to the empty layout through the
          // recycler view's callback.
          if (blocks.size == 0) blockListView.callback.onRetry()
        }
      }
      ToastUtils.showTextRes(R.string.i4, Toast.LENGTH_SHORT)
    } else {
      ToastUtils.showTextRes(R.string.i3, Toast.LENGTH_SHORT)
    }
  }

}
