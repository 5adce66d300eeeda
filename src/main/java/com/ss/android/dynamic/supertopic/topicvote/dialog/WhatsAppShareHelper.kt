/*
 * Picks which vote dialog to show from a type string and a JSON config, and tells the result
 * callback whether one was shown. The check dialog is skipped if the user opted out or if it was
 * shown within the last 24 hours, and its show time is saved before it appears. The share dialog
 * is skipped unless an activity in the WhatsApp package can accept an image share.
 */
package com.ss.android.dynamic.supertopic.topicvote.dialog

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.dynamic.supertopic.topicvote.dialog.model.VoteDialogModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.utils.GsonProvider

object WhatsAppShareHelper {

    /**
     * 检查 WhatsApp 安装
     */
    fun isWhatsAppInstalled(context: Context): Boolean {
        // Any exception while querying the package manager counts as not installed.
        return runCatching {
            val pm = context.packageManager
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setPackage("com.whatsapp")
            shareIntent.type = "image/*"

            // Counts as installed when an activity in that package resolves a send intent for
            // images.
            return@runCatching pm.resolveActivity(shareIntent, 0) != null
        }.getOrElse {
            return@getOrElse false
        }
    }

    private fun showShareDialog(
        fragmentManager: FragmentManager,
        config: String,
        result: (Boolean) -> Unit
    ) {
        val application = FrameworkGlobals.application
        if (!isWhatsAppInstalled(application)) {
            result(false)
            return
        }
        val dialog = VoteDialogFragment()
        val model = GsonProvider.gson
            .fromJson<VoteDialogModel>(config, VoteDoneTypeToken().type)
        dialog.dialogModel = model
        dialog.show(fragmentManager, "vote_share")
        result(true)
    }

    private fun showCheckDialog(
        fragmentManager: FragmentManager,
        config: String,
        result: (Boolean) -> Unit
    ) {
        val dontShow = BuzzModelConfig.topicVoteDontShow.value
        if (dontShow) {
            // 点过不再显示
            result(false)
            return
        }

        val showTime = BuzzModelConfig.voteDialogShowTime.value
        val currentTime = System.currentTimeMillis()
        // The window is 86,400,000 ms, so a dialog shown at 10:00 blocks another one until 10:00
        // the next day.
        if (currentTime - showTime < 1000 * 60 * 60 * 24) {
            // 签到弹窗 24 小时内只显示一次
            result(false)
            return
        }

        val checkDialog = VoteCheckDialog()
        val model = GsonProvider.gson
            .fromJson<VoteDialogModel>(config, VoteCheckTypeToken().type)
        checkDialog.voteData = model

        BuzzModelConfig.voteDialogShowTime.value = System.currentTimeMillis()
        checkDialog.show(fragmentManager, "vote_check")
        result(true)
    }

    fun dispatchVoteTask(
        fragmentManager: FragmentManager,
        type: String,
        config: String,
        result: (Boolean) -> Unit
    ) {
        // Any other type matches no branch, and then result is never called.
        when (type) {
            "vote_task_check" -> {
                showCheckDialog(fragmentManager, config, result)
            }
            "vote_task_done" -> {
                showShareDialog(fragmentManager, config, result)
            }
        }
    }

    /**
     * These subclasses give Gson the full VoteDialogModel type.
     */
    class VoteCheckTypeToken : TypeToken<VoteDialogModel>()
    class VoteDoneTypeToken : TypeToken<VoteDialogModel>()
}
