/*
 * Dialog that shows a comment's detail page. It reads the host comment and a fullscreen flag from
 * its arguments and puts a CommentDetailFragment into its own layout container through the child
 * fragment manager. It is also the host of its own CommentDetailFinder, so the finder resolves the
 * detail fragment through this dialog. It must be opened with showForComment, because the standard
 * show methods throw. EventBus registration in onCreate is undone in onDestroy, and the dialog
 * closes on back, on dismiss, or on a matching CommentDetailDismissEvent.
 */
package com.ss.android.buzz.comment.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.buzz.share.lite.R
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.detail.CommentDetailFragment
import com.ss.android.buzz.comment.likes.LikeListController
import com.ss.android.buzz.comment.listener.CommentDetailDismissEvent
import com.ss.android.uilib.base.page.BaseDialogFragment
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CommentDetailDialog : BaseDialogFragment(), CommentDetailFinder.FragmentHost, LikeListController.LikeListHost {

  companion object {
    const val TAG = "comment_detail_dialog"
  }

  val detailFinder: CommentDetailFinder = CommentDetailFinder(this)

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Back press goes through this fragment's dismiss, so handleBack still runs on the detail
    // fragment; super is skipped on purpose, hence the lint suppression.
    return object : Dialog(requireActivity(), theme) {
      @SuppressLint("MissingSuperCall")
      override fun onBackPressed() {
        this@CommentDetailDialog.dismiss()
      }
    }
  }

  var hostComment: Comment? = null
  /**
   * Nothing here reads this from arguments; it stays -1 unless a caller sets it before the view is
   * created, and it becomes the fragment's highlightCommentId.
   */
  var initialCommentId = -1L
  private var fullscreen = false
  override val isFullscreen: Boolean
    get() = fullscreen

  override val hostFragmentManager: FragmentManager?
    get() = childFragmentManager

  override val likeListContainerId: Int
    get() = 0

  override fun getDetailFragmentManager(): FragmentManager {
    return childFragmentManager
  }

  override fun getContainerId(): Int {
    return R.id.fragment_container
  }

  override fun isNested(): Boolean {
    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without a host comment, the dialog dismisses and returns early, which skips the style and
    // EventBus setup; onCreateView then returns null.
    hostComment = this.arguments?.getParcelable("host_comment")
    hostComment ?: run {
      dismiss()
      return
    }
    fullscreen = this.arguments?.getBoolean("window_fullscreen", false) ?: false
    if(fullscreen) {
      setStyle(STYLE_NO_FRAME, R.style.a5)
    } else {
      setStyle(STYLE_NORMAL, R.style.a4)
    }
    // The guard matters because EventBus throws when the same subscriber registers twice.
    if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
  }

  override fun dismiss() {
    // Acts only while attached to a fragment manager. It uses the state-loss variant so closing
    // also works after state is saved.
    if (fragmentManager != null) {
      dismissAllowingStateLoss()
    }
  }

  override fun show(transaction: FragmentTransaction, tag: String?): Int {
    throw RuntimeException()
  }

  override fun showNow(manager: FragmentManager, tag: String?) {
    throw RuntimeException()
  }

  override fun show(manager: FragmentManager, tag: String?) {
    throw RuntimeException()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    detailFinder.apply {
      // onViewCreated runs only when onCreateView returned a view, which requires hostComment to
      // be non-null, so this !! holds.
      val hostComment = hostComment!!
      val initialCommentId = initialCommentId
      val fragmentManager = host.getDetailFragmentManager()
      val containerId = host.getContainerId()
      if (containerId > 0) {
        // add fragment
        val fragment = CommentDetailFragment().apply {
          arguments = Bundle().apply {
            putParcelable("host_comment", hostComment)
          }
          highlightCommentId = initialCommentId
        }
        // The fragment is placed by container id, which is what CommentDetailFinder later looks
        // up.
        fragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.a7, R.anim.a_)
            .replace(containerId, fragment, CommentDetailFinder.FRAGMENT_TAG)
            .setCustomAnimations(R.anim.a7, R.anim.a_)
            .commit()
      } else {
        // add dialog
        CommentDetailDialog().apply {
          this.showForComment(
              fragmentManager,
              hostComment,
              this@CommentDetailDialog.isNested()
          )
        }.let {
          dialogFragmentRef = WeakReference(it)
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return if (hostComment == null) null
    else inflater.inflate(R.layout.lh, container, false)
  }

  fun showForComment(manager: FragmentManager, hostComment: Comment, nested: Boolean) {
    // Showing after state is saved would fail on commit, so the call is silently skipped.
    if (manager.isStateSaved || manager.isDestroyed) {
      return
    }

    // super.show only commits the transaction and does not run it at once, so the arguments set
    // below are in place before onCreate reads them.
    super.show(manager, CommentDetailFinder.DIALOG_TAG)

    val bundle = Bundle().apply {
      this.putParcelable("host_comment", hostComment)
      this.putBoolean("window_fullscreen", nested)
    }
    if (arguments == null) {
      arguments = bundle
    } else {
      // Merging keeps any arguments the caller set earlier.
      arguments!!.putAll(bundle)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
  }

  @Subscribe
  fun onCommentDetailDismiss(event: CommentDetailDismissEvent) {
    // Closes only for an event about the same groupId and itemId. super.dismiss skips this class's
    // fragmentManager check.
    if(hostComment?.groupId == event.comment.groupId && hostComment?.itemId == event.comment.itemId) {
      super.dismiss()
    }
  }

  override fun dismissAllowingStateLoss() {
    try {
      // Gives the detail fragment a chance to handle back first. Any exception is swallowed, and
      // finally closes the dialog regardless.
      if (this.detailFinder.findDetailFragment() != null) {
        this.detailFinder.findDetailFragment()?.handleBack()
      }
    } catch (e: Exception) {
      // ignore
    } finally {
      super.dismissAllowingStateLoss()
    }
  }

  override fun onResume() {
    super.onResume()
    // Stretches the window to full size on every resume; this expects the dialog and its window to
    // exist.
    dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
