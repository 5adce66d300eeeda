/*
 * Hosts the cricket match detail header, which inflates its title bar layout once and then fills
 * it on demand. The back button forwards to the hosting activity, and the notification button
 * hides the tips badge before opening the notification settings route. bindTeamView fills one
 * team's avatar or initial, border, score and weight, while setHeaderColor and setImageViewHeight
 * adjust shared header state and the background image size. eventParamHelper is lateinit, so it
 * must be assigned before anything reads it.
 */
package com.ss.android.dynamic.cricket.matchdetail.header

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.image.loadImage
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.MatchDetailActivity
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.dipToPx

class MatchDetailTitleView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * The back press is forwarded only when the view sits in a MatchDetailActivity; in any other
     * context the click does nothing.
     */
    class BackClickListener(private val titleView: MatchDetailTitleView) : OnClickListener {
        override fun onClick(view: View) {
            (titleView.context as? MatchDetailActivity)?.onBackPressed()
        }
    }

    class NotificationSettingClickListener(private val titleView: MatchDetailTitleView) : OnClickListener {
        override fun onClick(view: View) {
            // Clearing the tips badge first means it is already gone when the user returns from
            // settings.
            titleView.updateTipsVisibility(false)
            SmartRouter.buildRoute(titleView.context, "//cricket/notification_setting").open()
        }
    }

    lateinit var eventParamHelper: EventParams
    val actionHelper: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    var headerColors: List<String>? = null

    init {
        inflate(context, R.layout.match_detail_title_bar, this)
    }

    fun updateTipsVisibility(show: Boolean) {
        val btnNotification = findViewById<View>(R.id.tips)!!
        // While notifications are disabled, the tips view stays GONE whatever show says.
        if (NotificationStatus.isEnabled()) {
            btnNotification.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            //关掉提醒按钮
            btnNotification.visibility = View.GONE
        }
    }

    fun setHeaderColor(colorsStr: String?) {
        // Null or empty input leaves the earlier headerColors in place.
        if (TextUtils.isEmpty(colorsStr)) {
            return
        }
        // Splits on commas only and does not trim, so "a, b" gives ["a", " b"].
        headerColors = colorsStr?.split(",")
    }

    fun bindTeamView(
        teamIconView: com.ss.android.uilib.avatar.AvatarView,
        scoreView: TextView,
        shortNameView: TextView,
        team: BuzzTeamModel,
        color: String?
    ) {
        // With no avatar, a tinted background with the team's initial stands in for the image.
        if (team.avatar == null) {
            teamIconView.setBackgroundResource(R.drawable.live_room_score_type_4_bg)
            if (!TextUtils.isEmpty(color)) {
                // The color comes without a leading '#', so "1E90FF" becomes "#1E90FF";
                // Color.parseColor throws on a malformed value.
                ViewCompat.setBackgroundTintList(
                    teamIconView,
                    ColorStateList.valueOf(Color.parseColor("#$color"))
                )
            } else {
                // With no explicit color, the tint comes from the last character of shortName; a
                // null or empty shortName leaves the tint as it was.
                team.shortName?.lastOrNull()?.let {
                    ViewCompat.setBackgroundTintList(
                        teamIconView,
                        ColorStateList.valueOf(TeamColors.pickColor(it))
                    )
                }
            }

            // Shows the last character of shortName, for example "IND" gives "D", or an empty text
            // when there is no short name.
            shortNameView.text = team.shortName?.lastOrNull()?.toString().orEmpty()
            shortNameView.visibility = View.VISIBLE
        } else {
            teamIconView.getAvatarIcon()
                .placeholderRes(app.buzz.share.lite.R.drawable.avatar_placeholder)
                .loadImage(team.avatar)
        }
        // The border is set in both branches, whether or not an avatar image exists.
        teamIconView.setIconBorder(
            1.5f.dipToPx(context),
            Color.parseColor("#33FFFFFF")
        )
        var scoreText = ""
        if (!TextUtils.isEmpty(team.score)) {
            // For "120/3 & 45/1", split gives ["120/3 ", " 45/1"], so " 45/1" is shown with its
            // leading space.
            scoreText = if (team.score.contains("&")) {
                //只显示 & 之后的部分
                team.score.split("&")[1]
            } else {
                team.score
            }
        }
        scoreView.text = scoreText
        // A null isTeamBatting leaves the typeface from any earlier bind unchanged.
        team.isTeamBatting?.let {
            if (it) {
                scoreView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            } else {
                scoreView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }

    }


    fun setImageViewHeight(imageViewHeight: Int) {
        val ivImage = findViewById<SSImageView>(R.id.iv_background)!!
        // Copies the current params and pins the image to the parent's left, right and top, since
        // 0 is ConstraintLayout's PARENT_ID.
        val lp = ConstraintLayout.LayoutParams(ivImage.layoutParams)
        lp.height = imageViewHeight
        lp.leftToLeft = 0
        lp.rightToRight = 0
        lp.topToTop = 0
        findViewById<SSImageView>(R.id.iv_background)!!.layoutParams = lp
    }
}
