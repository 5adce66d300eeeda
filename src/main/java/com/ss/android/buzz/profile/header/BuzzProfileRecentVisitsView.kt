/*
 * Shows a row of avatars for a profile's recent visitors, up to three of them. bindVisitors clears
 * the row and calls addAvatar for each chosen visitor, which builds a sized avatar view and
 * appends it to that same row.
 */
package com.ss.android.buzz.profile.header

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.blur.ScreenUtils

class BuzzProfileRecentVisitsView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.hg, this)
    }

    /**
     * Clearing first makes repeated binds replace the row rather than append to it. A null visitor
     * list leaves the row empty, and five visitors show only the first three.
     */
    fun bindVisitors(data: BuzzProfile) {
        val list = findViewById<LinearLayout>(R.id.ll_profile_recent_visits_users)!!
        list.removeAllViews()
        data.recentVisitors?.also {
            if (it.size > 3) {
                it.take(3)?.forEach { addAvatar(it) }
            } else {
                it.forEach { addAvatar(it) }
            }
        }
    }

    private fun addAvatar(profile: BuzzProfile) {
        val avatar = AvatarView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Each avatar is a fixed 28 dp square with a 6 dp left gap, loaded as a circle with a
        // placeholder shown while the image loads.
        layoutParams.height = ScreenUtils.dpToPx(context!!, 28).toInt()
        layoutParams.width = ScreenUtils.dpToPx(context!!, 28).toInt()
        layoutParams.setMargins(ScreenUtils.dpToPx(context!!, 6).toInt(), 0, 0, 0)
        avatar.layoutParams = layoutParams
        avatar.getAvatarIcon().placeholderRes(R.drawable.so).circleCrop().load(profile.avatarUrl)
        avatar.loadLevelIcon(profile.authType, null)

        findViewById<LinearLayout>(R.id.ll_profile_recent_visits_users)!!.addView(avatar)
    }

}
