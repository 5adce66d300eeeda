/*
 * Each time the observed profile changes, the pendant on the large avatar is updated, but only
 * while the activity reports the pendant entrance as shown.
 */
package com.ss.android.buzz.social

import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.uilib.avatar.AvatarView

class PendantObserver (private val activity: BuzzAccountModifyActivity) : Observer<BuzzProfile> {
  override fun onChanged(profile: BuzzProfile) {
    if (activity.isPendantEntranceShown()) {
      activity.findViewById<AvatarView>(R.id.account_head_image_avatar).setAvatarPendant(profile.avatarPendantUrl)
    }
  }
}
