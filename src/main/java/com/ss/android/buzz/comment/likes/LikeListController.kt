/*
 * Shows the like list for a comment, either as a fragment added into a container the host supplies
 * or, when that container id is not above zero, as a new LikeListDialogFragment. The host also
 * supplies the fragment manager, and when it is null nothing is shown or removed. Only the
 * container path adds a fragment under the shared tag, so isShowing and dismissLikeList see only
 * that fragment. Dismissal removes the fragment with the same animations and, 300 ms later, posts
 * LikeListDismissEvent for the last shown comment on the default EventBus so the owner can close
 * itself.
 */
package com.ss.android.buzz.comment.likes

import android.os.Message
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.framework.handler.WeakMessageHandler
import org.greenrobot.eventbus.EventBus

class LikeListController(private val host: LikeListHost) : WeakMessageHandler.MessageListener {

    companion object {
        private const val LIKED_LIST_TAG = "comment_liked_list_fragment_tag"
        internal const val ARG_COMMENT = "arg_comment";
        internal const val ARG_FULL_SCREEN = "arg_fullscreen"
        /**
         * Milliseconds between committing the removal and posting the dismiss event.
         */
        private const val LIKED_LIST_DELAY_TIME = 300
    }

    private val handler = WeakMessageHandler(this)
    /**
     * Set by showComment after the fragment or dialog is requested, and read when the delayed
     * dismiss event fires.
     */
    private lateinit var comment: Comment

    private fun findLikeListFragment(): LikeListFragment? {
        return host.hostFragmentManager?.findFragmentByTag(LIKED_LIST_TAG) as? LikeListFragment
    }

    override fun onMessage(msg: Message) {
    }

    fun dismissLikeList() {
        findLikeListFragment()?.let {
            host.hostFragmentManager?.beginTransaction()?.apply {
                setCustomAnimations(R.anim.a9, R.anim.ab, R.anim.a9, R.anim.ab)
                remove(it)
                commit()
            }
            // The event goes through the handler instead of being posted at once, so subscribers
            // hear of the dismissal 300 ms after the removal is committed.
            handler.postDelayed({
                EventBus.getDefault().post(LikeListDismissEvent(this.comment))
            }, LIKED_LIST_DELAY_TIME.toLong())
        }
    }

    fun isShowing(): Boolean {
        return findLikeListFragment() != null
    }

    fun showComment(comment: Comment) {
        val fragmentManager = host.hostFragmentManager ?: return
        if (host.likeListContainerId > 0) {
            addFragment(fragmentManager, host.likeListContainerId, comment)
        } else {
            showDialog(fragmentManager, comment, host.isFullscreen)
        }
        this.comment = comment
    }

    private fun showDialog(fragmentManager: FragmentManager, comment: Comment, isFullscreen: Boolean) {
        LikeListDialogFragment().showLikeList(fragmentManager, comment, isFullscreen)
    }

    private fun addFragment(fragmentManager: FragmentManager, containerId: Int, comment: Comment) {
        val fragment: Fragment = LikeListFragment.newInstance(comment)
        fragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.a9, R.anim.ab, R.anim.a9, R.anim.ab)
            add(containerId, fragment, LIKED_LIST_TAG)
            commit()
        }
    }

    interface LikeListHost {
        val hostFragmentManager: FragmentManager?
        val likeListContainerId: Int
        val isFullscreen: Boolean
    }

    class LikeListDismissEvent(val comment: Comment)

    class CommentHolder(val comment: Comment)
}
