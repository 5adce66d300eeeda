/*
 * Shows up to five liker avatars and a pluralised like count beneath a main comment, on top of the
 * normal comment item holder. bind stores the item and the likes-click callback, hands the comment
 * to the superclass bind, then draws avatars from the item's likeUsers list. onBindComment and
 * onRecycleComment edit that same mutable list so the signed-in user's own entry follows the
 * comment's digged state, then redraw. Every view lookup goes through findCachedView, which fills
 * an id-to-view map on demand.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.image.setImageUrl
import com.ss.android.application.article.article.ActivityUtils
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.impression.CommentDetailImpression
import com.ss.android.buzz.comment.impression.CommentImpressionProvider
import com.ss.android.buzz.comment.list.CommentListMainCommentItem
import com.ss.android.buzz.comment.list.view.CommentActionsHolder
import com.ss.android.buzz.comment.model.DiggUser
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.blur.AuthorVerifyUtils
import com.ss.android.utils.dipToPx

class CommentLikesViewHolder(rootView: View, val commentId: Long) : CommentNormalItemVH(rootView) {
    override val containerView = rootView
    /**
     * Slots 0 to 4 are filled in order by showLikeAvatars. An entry is null if the container or
     * that avatar id is absent, and every later use allows for that.
     */
    private val likeAvatars = arrayOf(
        findCachedView(R.id.like_avatar_container)?.findViewById<AvatarView>(R.id.like_avatar_0),
        findCachedView(R.id.like_avatar_container)?.findViewById<AvatarView>(R.id.like_avatar_1),
        findCachedView(R.id.like_avatar_container)?.findViewById<AvatarView>(R.id.like_avatar_2),
        findCachedView(R.id.like_avatar_container)?.findViewById<AvatarView>(R.id.like_avatar_3),
        findCachedView(R.id.like_avatar_container)?.findViewById<AvatarView>(R.id.like_avatar_4)
    )
    private val likesCountView = findCachedView(R.id.like_avatar_container)?.findViewById<TextView>(R.id.likes_count)
    private val infoHolder = CommentActionsHolder(findCachedView(R.id.info_container))
    override fun getInfoContainer(): CommentActionsHolder = infoHolder

    private val cornerRadii: FloatArray = 4.dipToPx(itemView.context).let { floatArrayOf(it, it, 0f, 0f, 0f, 0f, it, it) }
    private var commentLikes: CommentListMainCommentItem? = null
    /**
     * Left null here and created lazily in findCachedView, because lookups already run in the
     * property initializers above. This initializer runs after them and sets the field back to
     * null, so the next lookup starts a new map.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var onLikesClick: (Comment) -> Unit = {}

    /**
     * The container starts hidden, and only showLikeAvatars makes it visible. The !! requires the
     * layout to contain it.
     */
    init {
        findCachedView(R.id.like_avatar_container)!!.visibility = View.GONE
    }

    /**
     * Does nothing without a stored item or a logged-in session. For a liked comment whose list
     * lacks the user, the user is inserted at index 0 and the row is redrawn; if the user is
     * already listed, nothing is redrawn. For an unliked comment, every entry with the user's id
     * is dropped and the row is redrawn, even when no such entry existed.
     */
    override fun onBindComment(comment: Comment) {
        commentLikes?.let { item ->
            val isDigged = comment.isDigged()
            val session = UserSessionManager.getInstance()
            if (!session.isLoggedIn) {
                return
            }
            if (isDigged) {
                val selfUser = item.likeUsers.find { it.id == session.userId }
                if (selfUser == null) {
                    item.likeUsers.add(
                        0,
                        DiggUser(session.userId, session.userName, session.avatarUrl, session.userAuthInfo)
                    )
                    showLikeAvatars(item.likeUsers, item.comment)
                    return
                }
            }
            if (!isDigged) {
                item.likeUsers.removeAll { it.id == session.userId }
                showLikeAvatars(item.likeUsers, item.comment)
            }
        }
    }

    /**
     * Unlike onBindComment, this skips the login check. It removes the first entry matching the
     * session user id, may re-add one at the front, and always redraws.
     */
    override fun onRecycleComment(comment: Comment) {
        commentLikes?.let {
            val session = UserSessionManager.getInstance()
            it.likeUsers.find { user -> user.id == session.userId }?.let { likeUser ->
                it.likeUsers.remove(likeUser)
            }

            // The current user goes back to the front of the list while the comment is liked.
            if (comment.isDigged()) {
                it.likeUsers.add(
                    0,
                    DiggUser(session.userId, session.userName, session.avatarUrl, session.userAuthInfo)
                )
            }
            showLikeAvatars(it.likeUsers, comment)
        }
    }

    fun bind(
        data: CommentListMainCommentItem,
        eventParamHelper: EventParams,
        itemClick: (Comment) -> Unit,
        isOwner: (Long) -> Boolean,
        clickLikedUsers: (Comment) -> Unit,
        impression: CommentDetailImpression?
    ) {
        // Stored first, so the overridden hooks and the container's click listener work on this
        // item's list and callback.
        this.commentLikes = data
        this.onLikesClick = clickLikedUsers
        val comment = data.comment
        val session = UserSessionManager.getInstance()
        super.bind(
            comment,
            eventParamHelper,
            itemClick,
            isOwner,
            impression as CommentImpressionProvider?,
            false,
            isOwner(session.userId)
        )

        showLikeAvatars(data.likeUsers, comment)
    }

    /**
     * Only non-null results are cached, so an id missing from the layout is searched again on
     * every call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!![id] ?: containerView?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    /**
     * A positive diggCount shows the container and tightens the info container's bottom margin to
     * 4dp. Otherwise the row is hidden and the margin goes back to 8dp.
     */
    private fun showLikeAvatars(list: List<DiggUser>, comment: Comment) {
        if (comment.diggCount > 0) {
            findCachedView(R.id.like_avatar_container)?.visibility = View.VISIBLE
            val layoutParams = findCachedView(R.id.info_container)!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = 4.dipToPx(itemView.context).toInt()

            findCachedView(R.id.like_avatar_container)?.setOnClickListener {
                onLikesClick(comment)
            }
            // diggCount selects the plural form, while the number shown is formatted by
            // ActivityUtils.formatTime.
            likesCountView?.text = itemView.resources.getQuantityString(
                R.plurals.a,
                comment.diggCount,
                ActivityUtils.formatTime(itemView.context, comment.diggCount.toLong())
            )
            // Slots beyond the known users but within the like count show an empty avatar.
            if (list.isNotEmpty()) {
                // Example: diggCount 3 with one known user gives slot 0 that user, slots 1 and 2
                // blank and slots 3 and 4 hidden. With seven users and diggCount 10, all five
                // slots show users and the rest of the list is not drawn.
                var count = 0
                likeAvatars.forEach {
                    if (count < list.size) {
                        it?.visibility = View.VISIBLE
                        val user = list[count]
                        it?.getAvatarIcon()?.setImageUrl(user.avatar, R.drawable.zx, true)

                        val authInfo = AuthorVerifyUtils.parseAuthorVerifyInfo(user.authInfo)
                        it?.loadLevelIcon(authInfo.auth_type, null)
                        it?.setIconBorder(1.dipToPx(it.context), it.context.resources.getColor(R.color.eq))
                    } else if (count < comment.diggCount) {
                        it?.visibility = View.VISIBLE
                        it?.getAvatarIcon()?.setImageUrl("", R.drawable.zx, true)
                        it?.loadLevelIcon(AuthorVerifyUtils.parseAuthorVerifyInfo("").auth_type, null)
                        it?.setIconBorder(1.dipToPx(it.context), it.context.resources.getColor(R.color.eq))
                    } else {
                        it?.visibility = View.GONE
                    }
                    count++
                }
            } else {
                // With no known users, every slot below diggCount gets a blank avatar, so
                // diggCount 2 shows two blanks and hides slots 2 to 4.
                var count = 0
                likeAvatars.forEach {
                    if (count < comment.diggCount) {
                        it?.visibility = View.VISIBLE
                        it?.getAvatarIcon()?.setImageUrl("", R.drawable.zx, true)
                        it?.loadLevelIcon(AuthorVerifyUtils.parseAuthorVerifyInfo("").auth_type, null)
                        it?.setIconBorder(1.dipToPx(it.context), it.context.resources.getColor(R.color.eq))
                    } else {
                        it?.visibility = View.GONE
                    }
                    count++
                }
            }
        } else {
            findCachedView(R.id.like_avatar_container)?.visibility = View.GONE
            val layoutParams = findCachedView(R.id.info_container)!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = 8.dipToPx(itemView.context).toInt()
        }
    }
}
