/*
 * Fills a cricket match header from match data. bindTeam is called once per team with that team's
 * widgets and model. It sets either an avatar or a tinted initial, the short name, the score and
 * the batting emphasis, and a click handler that reports an event and opens a team page. setStatus
 * switches the centre widgets between states chosen by a numeric status. Child views are looked up
 * through findCachedView, which keeps findViewById results in a lazily created map keyed by id.
 */
package com.ss.android.dynamic.cricket.matchdetail.header

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.LiveView
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.TeamDetailPageClickEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.utils.dipToPx
import java.util.HashMap

class MatchDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var colors : List<String>? = null
    init {
        View.inflate(context, R.layout.match_detail_header_view, this)
    }
    /**
     * Null or empty input leaves colors unchanged. Otherwise, for example, "FF0000,00FF00" becomes
     * ["FF0000", "00FF00"], with no trimming or checking.
     */
    fun setHeaderColor(colorString:String?) {
        if (TextUtils.isEmpty(colorString)) return
        colors = colorString?.split(",")

    }

    /**
     * teamShortName is the single-letter overlay on the avatar, and shortName is the full
     * short-name label. A status of 4 shows "N/A" when the score is missing.
     */
    fun bindTeam(
        teamAvatar: AvatarView,
        teamScoreOver: TextView,
        teamScore: TextView,
        shortName: TextView,
        buzzTeamModel: BuzzTeamModel,
        status: Int,
        teamBColor: String?,
        teamShortName: TextView
    ) {
        val avatar = buzzTeamModel.avatar
        // The image path is used only when the avatar has a non-empty first URL. Otherwise the
        // tinted-initial path below is used.
        if (avatar != null && !TextUtils.isEmpty(avatar.getFirstUrl())) {
            teamAvatar.setIconBorder(
                1.5f.dipToPx(context),
                Color.parseColor("#33FFFFFF")
            )
            teamAvatar.getAvatarIcon()
                .placeholderRes(app.buzz.share.lite.R.drawable.aiq)
                .loadImage(avatar)
            teamShortName.visibility = GONE
        } else {
            // No avatar: show the first letter of the short name on a tinted background
            teamAvatar.getAvatarIcon().setImageDrawable(null)
            teamAvatar.setBackgroundResource(R.drawable.live_room_score_type_4_bg)
            if (!TextUtils.isEmpty(teamBColor)) {
                // teamBColor is hex digits without '#', so "1E88E5" becomes "#1E88E5".
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                ViewCompat.setBackgroundTintList(teamAvatar, ColorStateList.valueOf(Color.parseColor("#${teamBColor}")))
            } else {
                // With a null or empty short name, no tint is applied and the background resource
                // keeps its own colour.
                buzzTeamModel.shortName?.firstOrNull()?.let {
                    ViewCompat.setBackgroundTintList(teamAvatar, ColorStateList.valueOf(TeamColors.pickColor(it)))
                }
            }
            // For example, "IND" gives "I", and a null short name gives an empty string.
            teamShortName.text = buzzTeamModel.shortName?.firstOrNull()?.toString().orEmpty();
            teamShortName.visibility = VISIBLE
        }

        shortName.text = buzzTeamModel.shortName
        teamScoreOver.visibility = VISIBLE
        teamScoreOver.text = buzzTeamModel.scoreOver
        // A null isTeamBatting leaves whatever typeface teamScore already had.
        buzzTeamModel.isTeamBatting?.let {
            if (it) {
                teamScore.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            } else {
                teamScore.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }
        val score = buzzTeamModel.score
        if (!TextUtils.isEmpty(score)) {
            // A score such as "250/8 & 120/3" splits into "250/8 " and " 120/3" and shows on two
            // lines as "250/8  &\n 120/3". Parts after the second are dropped.
            if (score!!.contains("&")) {
                teamScoreOver.visibility = GONE
                val scoreSplit = score.split("&")
                teamScore.text = scoreSplit.getOrNull(0) + " &\n" + scoreSplit.getOrNull(1)
                teamScoreOver.visibility = GONE
            } else {
                teamScore.text = score
            }
        } else {
            // Any other status keeps teamScore's previous text, but the over text is hidden in
            // every case.
            if (status == 4) {
                teamScore.text = "N/A"
            }
            teamScoreOver.visibility = GONE
        }

        // The event is reported only when teamId is non-null, but the team page opens either way.
        teamAvatar.setOnClickListener {
            buzzTeamModel.teamId?.let {
                EventReporter.report(TeamDetailPageClickEvent(
                    "match_detail_page",
                    it
                ))
            }
            // The team model is passed as a one-element list, with the three flags set to false.
            SmartRouter.buildRoute(it.context, "//cricket/myteam/show")
                .withParam("single_model", "from_match")
                .withParam("my_team_model", arrayListOf(MyTeamModel(buzzTeamModel, false, false, false)))
                .open()
        }
    }

    /**
     * Values 1 and 2 share the "VS" state, 3 shows the live icon and "Live", and 4 hides the icon
     * and shows a string resource. Any other value changes nothing. Each cast throws if
     * findCachedView returns null.
     */
    fun setStatus(status:Int){
        when (status) {
            1, 2 -> {
                (findCachedView(R.id.live_view) as LinearLayout).visibility = GONE
                (findCachedView(R.id.tv_vs_status) as TextView).text = "VS"
            }
            3 -> { // live
                (findCachedView(R.id.live_view) as LinearLayout).visibility = VISIBLE
                (findCachedView(R.id.tv_vs_status) as TextView).text = "-"

                (findCachedView(R.id.live_icon) as LiveView).visibility = VISIBLE
                (findCachedView(R.id.tv_match_status) as TextView).text = "Live"
                (findCachedView(R.id.tv_match_status) as TextView).visibility = VISIBLE
            }
            4 -> {
                (findCachedView(R.id.live_view) as LinearLayout).visibility = VISIBLE
                (findCachedView(R.id.tv_vs_status) as TextView).text = "-"

                (findCachedView(R.id.live_icon) as LiveView).visibility = GONE
                (findCachedView(R.id.tv_match_status) as TextView).text = context.getString(app.buzz.share.lite.R.string.a02)
                (findCachedView(R.id.tv_match_status) as TextView).visibility = VISIBLE
            }
        }
    }


    /**
     * A null lookup is stored, but because null also means "not cached", the next call queries
     * findViewById again.
     */
    fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = viewCache!![id]
        if (null == result) {
            result = findViewById<View>(id)
            viewCache!![id] = result
        }
        return result
    }


}
