/*
 * A fixed-height row for picking a user. The constructor inflates the row's layout into the view
 * itself, so the setters can find their child views by id. setAvatar, setDescription and
 * setFollowers do not depend on each other. Each setter looks up its target views again on every
 * call and fills them from a BuzzUser or a string.
 */
package com.ss.android.buzz.user.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import kotlin.math.roundToInt

class BuzzUserPickEntryView(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.km, this)
        // The row fills the parent's width and is 80dp tall, converted to pixels and rounded. A
        // null context fails here even though the parameter accepts null.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context!!, 80f).roundToInt())
    }

    fun setAvatar(user: BuzzUser) {
        // The placeholder drawable shows until the user's avatar image loads.
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
            it.placeholderRes(R.drawable.so).loadImage(user.avatar)
        }
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)
        // The badge is always hidden. The auth type comes from the author info, and it is null
        // when the user has no author info.
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(user.getAuthorInfo()?.authType)
    }

    fun setDescription(description: String?) {
        // GONE rather than INVISIBLE, so a missing description frees its space in the layout.
        if (description.isNullOrEmpty()) {
            findViewById<TextView>(R.id.description)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.description)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.description)!!.text = description
        }
    }

    fun setFollowers(user: BuzzUser) {
        // A negative count means unknown and blanks the text, but the view stays visible. Zero is
        // shown as a formatted count.
        if (user.followersCount < 0) {
            findViewById<TextView>(R.id.followers)!!.text = ""
        } else {
            // The count is compacted in the default app locale and then inserted into the wd
            // string resource.
            findViewById<TextView>(R.id.followers)!!.text =
                    context.getString(R.string.wd,
                            CountFormatter.formatCompact(context, user.followersCount, AppLocaleManager.getDefaultLocale()))
        }
    }
}
