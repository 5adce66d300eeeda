/*
 * Finds the CommentDetailFragment for a host that either embeds it in a container or shows it
 * through a CommentDetailDialog, where a container id of 0 or less means dialog mode.
 */
package com.ss.android.buzz.comment.dialog

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.comment.detail.CommentDetailFragment
import java.lang.ref.WeakReference

class CommentDetailFinder(context: FragmentHost) {
  val host: FragmentHost = context

  interface FragmentHost {
    /**
     * 父 Fragment 的 FragmentManager
     */
    fun getDetailFragmentManager(): FragmentManager

    /**
     * 容器 ID，为 0 时以 Dialog 展示
     */
    @IdRes
    fun getContainerId(): Int

    /**
     * 是否是嵌套情况
     */
    fun isNested(): Boolean
  }

  companion object {
    const val DIALOG_TAG = "comment_detail_dialog"
    const val FRAGMENT_TAG = "comment_detail_fragment_tag"
  }

  var dialogFragmentRef: WeakReference<CommentDetailDialog>? = null

  fun findDetailFragment(): CommentDetailFragment? {
    var finder = this
    // Follows the chain of nested dialogs until it reaches a host with a container. It returns
    // null if a weak reference was never set or has been cleared. The last step also yields null
    // when the fragment found is not a CommentDetailFragment.
    while(finder.host.getContainerId() <= 0) {
      val dialogFragment = finder.dialogFragmentRef?.get() ?: return null
      finder = dialogFragment.detailFinder
    }
    return finder.host.getDetailFragmentManager().findFragmentById(finder.host.getContainerId()) as? CommentDetailFragment
  }
}
