/*
 * Supplies the comment screens behind CommentFragmentFactory: a repost fragment, a comment list
 * dialog keyed by one id, a comment list fragment keyed by three ids, an activity-scoped
 * CommentViewModel as the controller, and the publish dialog. showFragment and attachFragment act
 * only on CommentListDialog instances, so fragments from the other create methods pass through
 * them unchanged.
 */
package com.ss.android.buzz.comment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.buzz.comment.dialog.CommentListDialog
import com.ss.android.buzz.comment.framework.CommentViewModel
import com.ss.android.buzz.comment.framework.showPublishDialog
import com.ss.android.buzz.comment.list.CommentListFragment
import com.ss.android.buzz.repost.RepostCommentFragment
import com.ss.android.publishservice.PublishParams

class CommentFactoryImpl : CommentFragmentFactory {

    override fun createFragment(): Fragment {
        return RepostCommentFragment()
    }

    override fun createFragmentById(groupId: Long): Fragment {
        return CommentListDialog().apply {
            // The group id reaches the dialog as its "CreatorId" fragment argument rather than a
            // constructor parameter, so it is kept when the framework recreates the fragment.
            arguments = Bundle().apply { putLong("CreatorId", groupId) }
        }
    }

    override fun createFragmentByIds(groupId: Long, rootGroupId: Long, itemId: Long): Fragment {
        return CommentListFragment.newInstance(groupId, rootGroupId, itemId)
    }

    override fun createController(activity: FragmentActivity): CommentController {
        // ViewModelProviders scopes the model to the activity, so repeated calls for the same
        // activity return the same CommentViewModel.
        return ViewModelProviders.of(activity).get(CommentViewModel::class.java)
    }

    override fun showFragment(
        fragment: Fragment,
        fragmentManager: FragmentManager,
        context: CommentInfo,
        gotoTop: Boolean,
        byClick: Boolean
    ) {
        if (fragment is CommentListDialog) {
            // gotoTop is passed on as hasCellComment, byClick is ignored, the input box stays
            // hidden and reporting is always on.
            fragment.showCommentList(fragmentManager, context, hasCellComment = gotoTop, showInput = false, shouldReport = true)
        }
    }

    override fun attachFragment(
        fragment: Fragment,
        articleHelper: AdCarrier?
    ) {
        // The is-check on the nullable AdCarrier also rejects null, so a null helper leaves the
        // dialog's current value in place.
        if (fragment is CommentListDialog && articleHelper is AdCarrier) {
            fragment.articleHelper = articleHelper
        }
    }

    override fun showFragmentInActivity(
        activity: FragmentActivity,
        manager: FragmentManager,
        config: PublishParams,
        pageType: Int
    ) {
        showPublishDialog(activity, manager, config, pageType)
    }
}
