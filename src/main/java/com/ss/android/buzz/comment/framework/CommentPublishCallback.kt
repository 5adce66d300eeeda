/*
 * Publish hook for comments: it asks the user to log in first and hands the content to the
 * activity's CommentViewModel only after a successful login.
 */
package com.ss.android.buzz.comment.framework

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.publishservice.PublishCallback
import com.ss.android.publishservice.PublishContent

class CommentPublishCallback(val activity: FragmentActivity) : PublishCallback {
    override suspend fun onPublish(content: PublishContent): Boolean {
        // The activity must be an AppCompatActivity or this cast throws; await suspends until the
        // login flow returns its result.
        val loginResult = AccountServiceHolder.accountService.showLogin(activity as AppCompatActivity, "comment").await()
        if (loginResult) {
            ViewModelProviders.of(activity)[CommentViewModel::class.java].publishContent(content, null)
        }
        // The login result is returned whether or not publishing was started, so a declined login
        // reports false.
        return loginResult
    }
}
