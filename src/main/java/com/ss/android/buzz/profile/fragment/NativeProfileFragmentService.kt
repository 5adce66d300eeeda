package com.ss.android.buzz.profile.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.profile.BuzzNativeProfileActivity
import com.ss.android.buzz.profile.BuzzNativeProfileFragment
import com.ss.android.buzz.profile.NativeProfileCallback
import com.ss.android.buzz.profile.ProfileCallback

/**
 * The profile pages of the main screen's profile tab (BuzzNativeProfileFragment), of the
 * signed-in user's own profile (BuzzNativeProfileActivity) and of the vertical immersive viewer.
 */
class NativeProfileFragmentService : ProfileFragmentService {
    override val fragmentProvider: ProfileFragmentService.FragmentProvider =
        object : ProfileFragmentService.FragmentProvider {
            override fun createFragment(): Fragment? = BuzzNativeProfileFragment()
        }

    /** The vertical immersive viewer's profile page. */
    override val handler: ProfileCallback
        get() = NativeProfileCallback()

    override fun openProfile(context: Context) {
        val intent = Intent(context, BuzzNativeProfileActivity::class.java)
            .putExtra("user_id", AccountServiceHolder.accountService.userId)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
