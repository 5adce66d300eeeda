/*
 * A full-width white row that shows one ranked user: avatar, name, rank badge, a description line
 * chosen by user category, a follow button and, when there are exactly three, article thumbnails.
 * bind fills every child from a UserAction2. It passes one EventParams instance to the profile
 * route, the follow card and each thumbnail handler, and writes keys into it along the way. Some
 * keys are written at bind time and others inside click listeners, so values added by one click
 * remain in the object for later uses. Each bind reports one user show event tagged with the
 * sub-tab, plus one impression event per bound thumbnail.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.image.loadImage
import com.ss.android.application.app.push.AppEvents
import com.ss.android.buzz.ArticleMeta
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.follow.FollowRequestFlags
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.UserAction2
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.CountFormatter

/**
 * The JvmOverloads constructor generates the one-, two- and three-argument View constructors, so
 * the row can be created in code or inflated from XML.
 */
class HeloerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates the row's layout into this view. Every findViewById call below relies on it and
        // uses !!, so a missing id throws instead of being skipped.
        ConstraintLayout.inflate(context, R.layout.ok, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * With no user the method returns at once, and the views keep whatever they showed before.
     */
    fun bind(info: UserAction2, userType: String, typeface: Typeface, eventParamsHelper: EventParams, hideFollow: Boolean) {
        val user = info.user ?: return
        val nameTextView = findViewById<TextView>(R.id.tv_name)!!
        nameTextView.text = user.name
        findViewById<AvatarView>(R.id.iv_header)!!.getAvatarIcon()
            .placeholderRes(R.drawable.so)
            .loadImage(user.avatar)
        // Both rank views are hidden first, so the branch below makes exactly one of them visible.
        // This matters when bind runs again on the same view.
        findViewById<SSTextView>(R.id.rank_number)!!.typeface = typeface
        findViewById<SSTextView>(R.id.rank_number)!!.visibility = View.GONE
        findViewById<SSImageView>(R.id.rank_icon)!!.visibility = View.GONE
        // Positions 1 to 100 go through the when. Position 0 or anything above 100, for example
        // 150, shows the text "100+".
        if (info.position != 0 && info.position <= 100) {
            // The top three positions get an image badge. Any other position in range shows its
            // number, so position 42 shows "42".
            when (info.position) {
                1 -> {
                    findViewById<SSImageView>(R.id.rank_icon)!!.visibility = View.VISIBLE
                    findViewById<SSImageView>(R.id.rank_icon)!!.setImageResource(R.drawable.wk)
                }
                2 -> {
                    findViewById<SSImageView>(R.id.rank_icon)!!.visibility = View.VISIBLE
                    findViewById<SSImageView>(R.id.rank_icon)!!.setImageResource(R.drawable.wl)
                }
                3 -> {
                    findViewById<SSImageView>(R.id.rank_icon)!!.visibility = View.VISIBLE
                    findViewById<SSImageView>(R.id.rank_icon)!!.setImageResource(R.drawable.wm)
                }
                else -> {
                    findViewById<SSTextView>(R.id.rank_number)!!.visibility = View.VISIBLE
                    findViewById<SSTextView>(R.id.rank_number)!!.text = info.position.toString()
                }
            }
        } else {
            findViewById<SSTextView>(R.id.rank_number)!!.visibility = View.VISIBLE
            findViewById<SSTextView>(R.id.rank_number)!!.text = "100+"
        }
        // subTab is set in every branch. It is later written into the event params and used to tag
        // the show event.
        val subTab: String
        if (userType == "outstanding_author") {
            subTab = "influencer"
            // The compact count is lowercased before it is inserted into the format string. If
            // formatting throws, the description keeps its previous text.
            val likeCount = CountFormatter.formatCompact(context, user.likedCount).toLowerCase()
            try {
                findViewById<TextView>(R.id.tv_user_desc)!!
                    .text = String.format(context.getString(R.string.n0), likeCount)
            } catch (e: Exception) {
                // ignore
            }
        } else if (userType == "active_user") {
            subTab = "active"
            // When activeCount is null, the description text is left unchanged.
            user.activeCount?.let { viewCount ->
                findViewById<TextView>(R.id.tv_user_desc)!!.text =
                    context.resources.getString(R.string.ho) + "$viewCount"
            }
        } else if (userType == "new_comer") {
            subTab = "new"
            findViewById<TextView>(R.id.tv_user_desc)!!.text = user.description
            // Newcomers show no rank at all, which overrides the badge chosen above.
            findViewById<SSImageView>(R.id.rank_icon)!!.visibility = View.GONE
            findViewById<SSTextView>(R.id.rank_number)!!.visibility = View.GONE
            val layoutParams = findViewById<AvatarView>(R.id.iv_header)!!.layoutParams
            if (layoutParams is LayoutParams) {
                // Sets the avatar's left margin to 16dp converted to pixels. The params are
                // assigned back to the view so the new margin is applied.
                layoutParams.leftMargin = ScreenUtils.dpToPx(context, 16).toInt()
                findViewById<AvatarView>(R.id.iv_header)!!.layoutParams = layoutParams
            }
            // A null or empty description hides the line, and anything else shows it.
            if (user.description.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_user_desc)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_user_desc)!!.visibility = View.VISIBLE
            }
        } else {
            subTab = "unknown"
        }
        eventParamsHelper.putString("halloffame_sub_tab", subTab, false)
        eventParamsHelper.putString("enter_from", "super_topic_join_list", false)
        findViewById<AvatarView>(R.id.iv_header)!!
            .loadLevelIcon(user.getAuthorInfo()?.authType, null)
        // The click listener adds the click-source key at click time, then opens the profile route
        // with the user id and the shared params.
        setOnClickListener {
            SmartRouter.buildRoute(context, "//buzz/user_profile_v2").let {
                it.withParam("user_id", user.id)
                eventParamsHelper.putString("enter_profile_click_by", "super_topic_join_list", false)
                it.withEventHelper(eventParamsHelper).open()
            }
        }
        // The follow button is hidden on the current user's own row or when the caller asks for
        // it. Otherwise a follow card is built on the button and seeded with the user's current
        // follow state.
        if (AccountServiceHolder.accountService.isCurrentUser(user.id) || hideFollow) {
            (findViewById<FollowView>(R.id.follow_button) as FollowView).visibility = View.GONE
        } else {
            val followActionHandler = ServiceRegistry.getFirst(FollowActionHandler::class.java)
            eventParamsHelper.putString("follow_source", "super_topic_join_list", false)
            followActionHandler.buildCard(
                findViewById<FollowView>(R.id.follow_button) as FollowView,
                eventParamsHelper,
                1,
                false,
                FollowRequestFlags()
            ).onModelChanged(
                FollowModel(
                    following = user.isFollowed(), sourceId = user.id, sourceName = user.name ?: ""
                )
            )
            (findViewById<FollowView>(R.id.follow_button) as FollowView).visibility = View.VISIBLE
        }
        val articleMetas = user.articleMetas
        // Thumbnails appear only when there are exactly three metas. A null list, or one with any
        // other size, hides all three images and their video markers.
        if (articleMetas == null || articleMetas.size != 3) {
            (findViewById<SSImageView>(R.id.video_icon_1)!!).visibility = View.GONE
            (findViewById<SSImageView>(R.id.video_icon_2)!!).visibility = View.GONE
            (findViewById<SSImageView>(R.id.video_icon_3)!!).visibility = View.GONE
            (findViewById<SSImageView>(R.id.article_snapshot_1)!!).visibility = View.GONE
            (findViewById<SSImageView>(R.id.article_snapshot_2)!!).visibility = View.GONE
            (findViewById<SSImageView>(R.id.article_snapshot_3)!!).visibility = View.GONE
        } else {
            // Each thumbnail is a third of the screen width minus 70dp. For example, a 1080px
            // screen at density 3 gives (1080 − 210) / 3 = 290px.
            val width = ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 70)) / 3f).toInt()
            bindArticleSnapshot(
                findViewById(R.id.article_snapshot_1)!!,
                articleMetas[0],
                width,
                findViewById(R.id.video_icon_1)!!,
                eventParamsHelper
            )
            bindArticleSnapshot(
                findViewById(R.id.article_snapshot_2)!!,
                articleMetas[1],
                width,
                findViewById(R.id.video_icon_2)!!,
                eventParamsHelper
            )
            bindArticleSnapshot(
                findViewById(R.id.article_snapshot_3)!!,
                articleMetas[2],
                width,
                findViewById(R.id.video_icon_3)!!,
                eventParamsHelper
            )
        }
        EventReporter.report(BuzzStatEvents.HalloffameUserShowEvent(subTab))
    }

    /**
     * Sizes, loads and wires one thumbnail. It also reports an impression each time it is called.
     */
    private fun bindArticleSnapshot(
        articleSnapshot: SSImageView,
        articleMetaData: ArticleMeta,
        size: Int, videoSnapshot: SSImageView, eventParams: EventParams
    ) {
        with(articleSnapshot) {
            visibility = View.VISIBLE
            // The existing layout params are changed in place to make the thumbnail a square of
            // the given side.
            layoutParams.width = size
            layoutParams.height = size
        }
        // The video marker is shown only when articleClass equals "video".
        if (articleMetaData.articleClass == "video") {
            videoSnapshot.visibility = View.VISIBLE
        } else {
            videoSnapshot.visibility = View.GONE
        }

        // Loads the image with a placeholder and corners rounded to 4dp.
        articleSnapshot.placeholderRes(R.drawable.sq)
            .roundedCorners(ScreenUtils.dpToPx(context, 4))
            .loadImage(articleMetaData.imgUrl)
        // A click opens the detail route with the group and item ids. It then adds group_id and
        // article_class to the shared params before reporting the click event built from them.
        articleSnapshot.setOnClickListener {
            SmartRouter.buildRoute(context, "//topbuzz/buzz/detail")
                .withParam("group_id", articleMetaData.groupId)
                .withParam("item_id", articleMetaData.itemId)
                .withEventHelper(eventParams)
                .open()
            val clickEvent = AppEvents.ArticleClickEvent()
            eventParams.putLong("group_id", articleMetaData.groupId)
            eventParams.putString("article_class", articleMetaData.articleClass, false)
            EventReporter.report(clickEvent.toV3(eventParams))
        }

        // The impression is reported when the thumbnail is bound, not when it becomes visible on
        // screen.
        EventReporter.report(
            BuzzStatEvents.HalloffameGroupImpressionEvent(
                articleMetaData.groupId.toString(), articleMetaData.articleClass
            )
        )
    }
}
