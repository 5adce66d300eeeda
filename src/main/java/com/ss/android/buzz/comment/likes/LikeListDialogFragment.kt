/*
 * Hosts the like list inside a dialog and acts as its own LikeListHost, so the controller adds the
 * list fragment into this dialog's child fragment manager. showLikeList is the only way to open
 * it: it shows the dialog and attaches the comment and fullscreen flag as arguments. onCreate
 * reads those arguments to pick a style and to register on EventBus. Closing takes two steps:
 * dismiss first asks the controller to remove the inner fragment, and the dismiss event the
 * controller posts later is what closes the dialog.
 */
package com.ss.android.buzz.comment.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.buzz.share.lite.R
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.uilib.base.page.BaseDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LikeListDialogFragment : BaseDialogFragment(), LikeListController.LikeListHost {

    private val controller: LikeListController = LikeListController(this)
    override var isFullscreen = false
        private set
    private var comment: Comment? = null
    /**
     * Null until the fragment is added, so the controller returns early instead of touching a
     * child manager that is not yet attached.
     */
    override val hostFragmentManager: FragmentManager?
        get() = if (isAdded) {
            childFragmentManager
        } else {
            null
        }
    override val likeListContainerId: Int
        get() = R.id.fragment_container

    /**
     * All three stock show methods throw, so callers must go through showLikeList.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw RuntimeException()
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        throw RuntimeException()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        throw RuntimeException()
    }

    override fun dismiss() {
        if (fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * While the inner list is present, dismissing only removes that list, and the dialog stays
     * open until the matching dismiss event arrives.
     */
    override fun dismissAllowingStateLoss() {
        if (controller.isShowing()) {
            controller.dismissLikeList()
            return
        }
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // 设置弹框宽度
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @Subscribe
    fun onLikedUserListDismiss(event: LikeListController.LikeListDismissEvent) {
        comment?.let {
            if (it.id == event.comment.id) {
                super.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        comment?.let {
            controller.showComment(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        comment = arguments?.getParcelable(LikeListController.ARG_COMMENT)
        // Without a comment the dialog dismisses itself, and onCreateView then returns no view.
        if (comment == null) {
            dismiss()
        }
        isFullscreen = arguments?.getBoolean(LikeListController.ARG_FULL_SCREEN, false) ?: false
        if (isFullscreen) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.a0)
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.z)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (comment == null) {
            null
        } else {
            inflater.inflate(R.layout.lh, container, false)
        }
    }

    fun showLikeList(fragmentManager: FragmentManager, comment: Comment, isFullscreen: Boolean) {
        super.show(fragmentManager, "like_list")
        // The arguments are attached after the show request, and onCreate reads them, so they must
        // be in place before onCreate runs.
        val args = Bundle().apply {
            putParcelable(LikeListController.ARG_COMMENT, comment)
            putBoolean(LikeListController.ARG_FULL_SCREEN, isFullscreen)
        }
        if (arguments == null) {
            arguments = args
        } else {
            arguments?.putAll(args)
        }
    }
}
