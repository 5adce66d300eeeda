/*
 * Fills the account-editing form from each new profile value and resets its edit state. Text
 * fields, the background image, the zodiac, both avatars and, when the pendant entrance is shown,
 * the pendant are refreshed. Then both text fields get their normal background, the clear icons
 * are hidden and the save button becomes clickable. Views are looked up on the activity on every
 * change.
 */
package com.ss.android.buzz.social

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.profile.ProfileOptionProvider
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import android.text.style.ImageSpan
import com.ss.android.network.threadpool.ThreadPools
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileObserver (
  private val activity: BuzzAccountModifyActivity
) : Observer<BuzzProfile> {
  override fun onChanged(profile: BuzzProfile) {
    activity.findViewById<EditText>(R.id.account_name_text)!!.setText(profile.name)
    // Puts the cursor after the name; a null name places it at 0.
    activity.findViewById<EditText>(R.id.account_name_text)!!.setSelection(profile.name?.length ?: 0)
    activity.findViewById<EditText>(R.id.account_desc_text)!!.setText(profile.description)
    activity.findViewById<EditText>(R.id.account_birthday_text)!!.setText(profile.birthday)
    // Codes 1, 2 and 3 each pick a string resource; any other code leaves the field empty.
    activity.findViewById<EditText>(R.id.account_gender_text)!!.setText(when (profile.gender) {
      1 -> FrameworkGlobals.application.resources.getString(R.string.bi)
      2 -> FrameworkGlobals.application.resources.getString(R.string.bh)
      3 -> FrameworkGlobals.application.resources.getString(R.string.bj)
      else -> ""
    })
    activity.findViewById<SSImageView>(R.id.account_bg_image)!!
      .loadModel(profile.backgroundUrlOfDefault)
    // Only the first tag named horoscope is used; a missing tag, null text or empty text leaves
    // the zodiac field unchanged.
    profile.userTags?.firstOrNull { it.name == "horoscope" }?.let {
      val zodiac = it.text ?: return@let
      if (zodiac.isNotEmpty()) {
        // The two leading spaces make room for the icon: the span over index 0 to 1 draws the
        // first space as the image, and ZodiacClickListener strips both characters off again.
        val info = SpannableStringBuilder("  $zodiac")
        val resId = ServiceRegistry.getFirst(
          ProfileOptionProvider::class.java
        ).getZodiacOptions(activity).firstOrNull { opt ->
          opt.name?.trim() == zodiac
        }?.iconRes
        // If no option's trimmed name matches, the field is not set at all, so any earlier value
        // stays.
        resId?.let {
          info.setSpan(
            ImageSpan(activity, it), 0,
            1, Spanned.SPAN_INCLUSIVE_INCLUSIVE
          )
          activity.findViewById<EditText>(R.id.account_zodiac_text)!!.setText(info)
        }
      }
    }

    activity.findViewById<AvatarView>(R.id.account_head_image_avatar)!!
      .getAvatarIcon().placeholderRes(R.drawable.so).circleCrop().loadModel(profile.avatarUrl)
    activity.findViewById<AvatarView>(R.id.account_head_image_avatar_small)!!
      .getAvatarIcon().placeholderRes(R.drawable.so).circleCrop().loadModel(profile.avatarUrl)

    if (activity.isPendantEntranceShown) {
      activity.findViewById<AvatarView>(R.id.account_head_image_avatar)!!.setAvatarPendant(profile.avatarPendantUrl)
      // Launched in a new coroutine scope on ThreadPools.apiDispatcher; onChanged returns without
      // waiting for it.
      CoroutineScope(ThreadPools.apiDispatcher).launch {
        loadPendantOnEntranceView(activity)
      }
    }

    activity.findViewById<EditText>(R.id.account_name_text)!!.setBackgroundResource(R.drawable.ed)
    activity.findViewById<EditText>(R.id.account_desc_text)!!.setBackgroundResource(R.drawable.ed)
    activity.findViewById<SSImageView>(R.id.name_clear)!!.visibility =
      View.GONE
    activity.findViewById<SSImageView>(R.id.desc_clear)!!.visibility =
      View.GONE

    activity.findViewById<TextView>(R.id.ss_change_account_save)!!.isClickable =
      true
    activity.findViewById<TextView>(R.id.ss_change_account_save)!!.setTextColor(
      ContextCompat.getColor(activity, R.color.fb)
    )

  }
}
