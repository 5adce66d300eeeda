/*
 * Implements CommentFragmentFactory as a no-op: every create method returns null and every show or
 * attach method does nothing, so callers given this factory must handle null fragments and
 * controllers.
 */
package com.ss.android.buzz.comment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.publishservice.PublishParams

class NullCommentFactory : CommentFragmentFactory {

    override fun createFragment(): Fragment? {
        return null
    }

    override fun createFragmentById(groupId: Long): Fragment? {
        return null
    }

    override fun createFragmentByIds(groupId: Long, rootGroupId: Long, itemId: Long): Fragment? {
        return null
    }

    override fun createController(activity: FragmentActivity): CommentController? {
        return null
    }

    /**
     * Does nothing, so a fragment created by another factory is not shown through this one.
     */
    override fun showFragment(fragment: Fragment, fragmentManager: FragmentManager, context: CommentInfo, gotoTop: Boolean, byClick: Boolean) {
    }

    override fun attachFragment(fragment: Fragment, articleHelper: AdCarrier?) {
    }

    override fun showFragmentInActivity(
        activity: FragmentActivity,
        manager: FragmentManager,
        config: PublishParams,
        pageType: Int
    ) {
    }
}
