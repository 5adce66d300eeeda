/*
 * Small comment helpers: one converts rich-text spans to RichSpan items, one checks whether the
 * logged-in user wrote a comment, and one opens the publish dialog wired to
 * CommentPublishCallback.
 */
package com.ss.android.buzz.comment.framework

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.article.ugc.bean.PureRichContent
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.publishservice.PublishParams
import com.ss.android.publishservice.PublishService

/**
 * A span without a URL preview gets an empty URL; the other fields are copied across as they are.
 */
fun PureRichContent.toRichSpanItem(): RichSpan.RichSpanItem {
    return RichSpan.RichSpanItem(
        this.urlPreviewInfoInPost?.url ?: "",
        this.start,
        this.length,
        this.type,
        this.mention_user_id,
        this.forumId
    )
}

/**
 * Always false when logged out, whatever userId the comment has.
 */
fun Comment.isUserComment(): Boolean {
    return UserSessionManager.getInstance().isLoggedIn
            && UserSessionManager.getInstance().userId == this.userId
}

/**
 * The callback wraps the activity, so any content published from this dialog first goes through
 * the login check.
 */
fun showPublishDialog(activity: FragmentActivity, manager: FragmentManager, config: PublishParams, pageType: Int) {
    ServiceRegistry.getFirst(PublishService::class.java).show(manager, config, CommentPublishCallback(activity), pageType)
}
