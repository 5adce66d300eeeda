package com.ss.android.buzz.login.register

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * Service that builds the phone sign-up view used by the home page.
 */
interface RegisterViewFactory {
    fun createRegisterView(context: Context, fragmentManager: FragmentManager): RegisterContract.RegisterFullView?
}
