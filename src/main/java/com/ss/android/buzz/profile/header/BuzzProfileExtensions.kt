/*
 * Extension helpers that tell whether a profile belongs to the signed-in account and open the
 * profile editor only in that case.
 */
package com.ss.android.buzz.profile.header

import android.content.Context
import android.os.Parcelable
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.profile.data.BuzzProfile

fun BuzzProfile.isSelf(): Boolean {
    val selfId = AccountServiceHolder.accountService.userId
    // A null profile id never matches, even when the account id is also null.
    return userId != null && selfId == userId
}

fun BuzzProfile.toProfileEdit(context: Context) {
    if (isSelf()) {
        SmartRouter.buildRoute(context, "//topbuzz/buzz/edit_profile")
                .withParam("style", 1)
                .withParam("key_profile_info", this as? Parcelable)
                .open(123)
    }
}
