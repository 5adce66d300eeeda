/*
 * Wraps a BuzzProfile as a share item built on BuzzShareBase.
 */
package com.ss.android.buzz.profile.more

import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.share.config.BuzzShareBase

class ProfileShareItem(val profile: BuzzProfile) : BuzzShareBase() {
}
