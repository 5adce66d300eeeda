/*
 * Shows a profile's following, follower and topic counts and opens a list screen when one of them
 * is tapped. Each setter turns a negative count into zero, writes it back into the current profile
 * if one is set, and shows it in compact, locale-aware form. The click listeners set up in init
 * read `profile` at tap time, so taps do nothing until it is assigned. The counts the setters
 * write back decide whether the following and followers taps open anything.
 */
package com.ss.android.buzz.profile.header.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.google.android.flexbox.FlexboxLayout
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.utils.app.CountFormatter
import com.ss.android.utils.app.AppLocaleManager

class BuzzProfileFollowInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FlexboxLayout(context, attrs, defStyle) {

    /**
     * Read lazily by every click listener below; while null, every tap returns early without
     * routing.
     */
    var profile: BuzzProfile? = null

    fun setFollowersCount(count: Long) {
        // Negative input is shown and stored as 0, e.g. -3 becomes 0 and 42 stays 42.
        val followerCount = if (count >= 0) count else 0
        // Writing back keeps the click handlers' count checks in step with what is displayed;
        // skipped when profile is null.
        profile?.followersCount = followerCount
        // Relies on init having inflated the layout first; `!!` throws if this id is absent from
        // it.
        val followerCountText = findViewById<TextView>(R.id.tv_profile_followers)!!
        followerCountText.text =
            CountFormatter.formatCompact(
                context,
                followerCount,
                AppLocaleManager.getInstance().locale
            )
    }

    fun setFollowingCount(count: Long) {
        val followingCount = if (count >= 0) count else 0
        profile?.followingsCount = followingCount
        val followingCountText = findViewById<TextView>(R.id.tv_profile_following)!!
        followingCountText.text =
            CountFormatter.formatCompact(
                context,
                followingCount,
                AppLocaleManager.getInstance().locale
            )
    }

    fun setTopicsCount(count: Long) {
        // Same clamp and write-back as the other setters, but the value goes into the profile's
        // forum following count.
        val followingCount = if (count >= 0) count else 0
        profile?.forumFollowingsCount = followingCount
        val followingCountText = findViewById<TextView>(R.id.tv_profile_topics)!!
        followingCountText.text =
            CountFormatter.formatCompact(
                context,
                followingCount,
                AppLocaleManager.getInstance().locale
            )
    }

    init {
        // Inflation must come before the findViewById calls below, or they return null and the
        // `!!` throws.
        View.inflate(context, R.layout.hb, this)
        findViewById<LinearLayout>(R.id.ll_profile_following)!!.setOnClickListener {
            val buzzProfile = profile ?: return@setOnClickListener
            // A following count of 0 makes the tap a no-op, so an empty list is never opened.
            if (context != null && buzzProfile.followingsCount > 0) {
                SmartRouter.buildRoute(context, "//topbuzz/subscribelist")
                    .withParam("is_follower", false)
                    .withParam("anonymous_followers", 0)
                    .withParam("user_id", buzzProfile.userId)
                    .withParam("user_name", buzzProfile.name)
                    .withParam("is_private_account", buzzProfile.isForbidden)
                    .open()
            }
        }
        findViewById<LinearLayout>(R.id.ll_profile_followers)!!.setOnClickListener {
            val buzzProfile = profile ?: return@setOnClickListener
            // Unlike the following route, this passes the profile's anonymous follower count
            // instead of a fixed 0.
            if (context != null && buzzProfile.followersCount > 0) {
                SmartRouter.buildRoute(context, "//topbuzz/subscribelist")
                    .withParam("is_follower", true)
                    .withParam("anonymous_followers", buzzProfile.anonymousFollowers)
                    .withParam("user_id", buzzProfile.userId)
                    .withParam("user_name", buzzProfile.name)
                    .withParam("is_private_account", buzzProfile.isForbidden)
                    .open()
            }
        }
        findViewById<LinearLayout>(R.id.ll_profile_topics)!!.setOnClickListener {
            val buzzProfile = profile ?: return@setOnClickListener
            // The topic route has no count check, so it opens whenever a profile is set, and it
            // passes a fixed category name and source.
            if (context != null) {
                SmartRouter.buildRoute(context, "//supertopic/listgroup")
                    .withParam("target_user_id", buzzProfile.userId)
                    .withParam("extra_from", "homepage")
                    .withParam("category_name", "486")
                    .open()
            }
        }
    }
}
