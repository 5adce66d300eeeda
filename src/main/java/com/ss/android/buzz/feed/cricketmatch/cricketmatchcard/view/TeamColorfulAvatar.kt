/*
 * Shows a team avatar inside an inflated layout that holds an icon view and a text view.
 * bindAvatar loads the remote image when its first URL is non-empty and clears the text. Otherwise
 * it shows the team name's first character over a shape tinted from a fixed palette.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

import app.buzz.share.lite.R

import com.ss.android.buzz.BzImage
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSTextView

class TeamColorfulAvatar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  def: Int = 0
) : FrameLayout(context, attrs, def) {
  val teamColors =
    arrayOf(
      "#803679",
      "#2B3267",
      "#9D2B2B",
      "#2A655B",
      "#C40063",
      "#FFB100",
      "#D35206",
      "#835133",
      "#8F7F42"
    )

  init {
    inflate(context, R.layout.lq, this)
  }

  /**
   * Throws if the inflated layout has no view with this id.
   */
  fun getIconView(): AvatarView = findViewById(R.id.cricket_avatar_icon)!!

  fun bindAvatar(teamName: String?, avatar: BzImage?) {
    if (avatar != null && avatar.urlList?.firstOrNull()?.url?.isNotEmpty() == true) {
      // Clears any initial set by an earlier bind, so only the image shows.
      findViewById<SSTextView>(R.id.cricket_avatar_text)!!.text = ""
      findViewById<AvatarView>(R.id.cricket_avatar_icon)!!.getAvatarIcon().placeholderRes(R.drawable.aiq).loadModel(avatar)
    } else {
      // If teamName is null or empty, nothing runs and the views keep what they showed before.
      teamName?.firstOrNull()?.let {
        val initial = it
        // Pick a stable color for the team from its first letter
        val positive = Math.abs(it.hashCode() % teamColors.size)

        val defaultColor = Color.parseColor(teamColors[positive])
        findViewById<AvatarView>(R.id.cricket_avatar_icon)?.getAvatarIcon()?.setImageResource(R.drawable.q_)
        (findViewById<AvatarView>(R.id.cricket_avatar_icon)?.getAvatarIcon()?.drawable as? GradientDrawable)?.setColor(defaultColor)
        findViewById<SSTextView>(R.id.cricket_avatar_text)?.apply {
          text = initial.toString()
        }
      }
    }
  }
}
