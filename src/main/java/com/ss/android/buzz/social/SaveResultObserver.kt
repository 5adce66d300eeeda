/*
 * Handles the outcome of a profile save: it closes the progress dialog, then branches on the code
 * in result.width. Code 0 means everything was accepted: it broadcasts the update, stores the name
 * and description in the user session, reports follow items and finishes the activity. Codes 6 and
 * 7 toast the result's title, and code 5 marks each rejected field in the form. Other codes or an
 * unsuccessful result show a generic toast. Per-item and overall results then go to
 * SocialEventReporter, and the viewModel's change checks decide which items are reported.
 */
package com.ss.android.buzz.social

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.ProfileUpdatedEvent
import com.ss.android.application.social.impl.SocialEventReporter
import com.ss.android.application.social.account.business.model.ThumbParser.ThumbResult
import com.ss.android.buzz.profile.FollowStatsReporter
import com.ss.android.buzz.profile2.UserProfile
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import android.widget.Toast

class SaveResultObserver (
  private val activity: BuzzAccountModifyActivity
) : Observer<ThumbResult?> {
  override fun onChanged(result: ThumbResult?) {
    // A null result is ignored entirely: the dialog stays open and nothing is reported.
    if (result != null) {
      // 保存结束，不论成功还是失败，都应该取消旋转按钮
      activity.progressDialog.cancel()
      if (result.success) {
        // Per-field results reported for the avatar, name, description and background
        var photoStatus = "fail"
        var nameStatus = "fail"
        var descStatus = "fail"
        var backgroundStatus = "fail"
        // The statuses start as fail and become success only in branches 0 and 5, so codes 6, 7
        // and others report every touched item as fail.
        when (result.width) {
          0 -> {
            EventBus.getDefault().post(ProfileUpdatedEvent())
            val url = result.thumbUrl
            // The session avatar is replaced, and follow item 2 is reported as done, only when a
            // non-empty thumbnail URL came back and there is a first account id.
            if (!url.isNullOrEmpty()) {
              if (activity.viewModel.hasFirstAccountId) {
                UserSessionManager.getInstance().setAvatarUrl(result.thumbUrl)
                FollowStatsReporter.reportProfileFollow(
                  activity,
                  2,
                  true,
                  activity.todoTaskIds
                )
              }
            }
            // Without a first account id, item 2 is reported as not done, but only when the screen
            // was entered with enterFrom 2.
            if (!activity.viewModel.hasFirstAccountId) {
              if (activity.enterFrom == 2) {
                FollowStatsReporter.reportProfileFollow(
                  activity,
                  2,
                  false,
                  activity.todoTaskIds
                )
              }
            }
            // The description is read from the field; blank or whitespace-only text skips the
            // success report even if it changed.
            val desc = activity.findViewById<EditText>(R.id.account_desc_text)!!.text.toString()
            if (desc.trim().isNotEmpty()) {
              if (activity.viewModel.isDescriptionChanged()) {
                FollowStatsReporter
                  .reportProfileFollow(
                    activity,
                    5,
                    true,
                    activity.todoTaskIds
                  )
              }
            }
            // An unchanged description reports item 5 as not done only when enterFrom is 5; a
            // changed but blank description reports neither.
            if (activity.viewModel.isDescriptionChanged().not()) {
              if (activity.enterFrom == 5) {
                FollowStatsReporter.reportProfileFollow(
                  activity,
                  5,
                  false,
                  activity.todoTaskIds
                )
              }
            }
            // Item 1 follows the same pattern for the name, but without any blank check.
            if (activity.viewModel.isNameChanged()) {
              FollowStatsReporter.reportProfileFollow(
                activity,
                1,
                true,
                activity.todoTaskIds
              )
            } else if (activity.enterFrom == 1) {
              FollowStatsReporter.reportProfileFollow(
                activity,
                1,
                false,
                activity.todoTaskIds
              )
            }

            UserSessionManager.getInstance().setNames(
              activity.findViewById<EditText>(
                R.id.account_name_text
              )!!.text.toString().trim(),
              activity.findViewById<EditText>(
                R.id.account_desc_text
              )!!.text.toString().trim()
            )
            // Built from the session values read back after the updates above.
            EventBus.getDefault().post(
              UserProfile(
                UserSessionManager.getInstance().getAvatarUrl(),
                UserSessionManager.getInstance().getUserName()
              )
            )

            photoStatus = "success"
            nameStatus = "success"
            descStatus = "success"
            backgroundStatus = "success"
          }
          6 -> {
            ToastUtils.showText(result.title, Toast.LENGTH_SHORT)
          }
          7 -> {
            ToastUtils.showText(result.title, Toast.LENGTH_SHORT)
          }
          // Code 5 is a partial rejection: each false flag marks one field and shows the text the
          // result carries for it. isPublic covers the avatar, isEnabled the name, isDefault the
          // description and isSynced the background.
          5 -> {
            // 图
            if (!result.isPublic) {
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(
                  R.id.account_head_image_check_tip
                ),
                View.VISIBLE
              )
              activity.findViewById<TextView>(R.id.account_head_image_check_tip)!!.text =
                result.summary
            }
            // 名
            if (!result.isEnabled) {
              // The length hints are hidden so that the invalid message takes their place, and the
              // field gets the error background that ProfileObserver resets on the next profile.
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(R.id.name_length_tip),
                View.GONE
              )
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(R.id.name_length_tip_post),
                View.GONE
              )
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(
                  R.id.tv_name_invalid
                ),
                View.VISIBLE
              )
              activity.findViewById<TextView>(R.id.tv_name_invalid)!!.text =
                result.label
              activity.findViewById<EditText>(R.id.account_name_text)!!.setBackgroundResource(R.drawable.ee)
            }
            // 描
            if (!result.isDefault) {
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(
                  R.id.desc_length_tip
                ), View.GONE
              )
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(
                  R.id.desc_length_tip_post
                ), View.GONE
              )
              ScreenUtils.setViewVisibility(
                activity.findViewById<TextView>(R.id.tv_desc_invalid),
                View.VISIBLE
              )
              activity.findViewById<TextView>(R.id.tv_desc_invalid)!!.text =
                result.token
              activity.findViewById<EditText>(R.id.account_desc_text)!!.setBackgroundResource(R.drawable.ee)
            }
            // 景
            if (!result.isSynced) {
              activity.findViewById<SSTextView>(R.id.tv_profile_bg_reject)!!.text =
                result.message
              ScreenUtils.setViewVisibility(
                activity.findViewById<LinearLayout>(R.id.ll_profile_bg_reject),
                View.VISIBLE
              )
            }

            // The same flags become the per-field statuses, so accepted fields report success
            // while the activity stays open for the rejected ones.
            photoStatus = if (result.isPublic) "success" else "fail"
            nameStatus = if (result.isEnabled) "success" else "fail"
            descStatus = if (result.isDefault) "success" else "fail"
            backgroundStatus = if (result.isSynced) "success" else "fail"
          }
          else -> {
            ToastUtils.showTextRes(R.string.avc, Toast.LENGTH_SHORT)
          }
        }

        // 图
        if (activity.viewModel.hasFirstAccountId) {
          // Each item is reported only when it counts as touched: the avatar when there is a first
          // account id, and the name and description when changed.
          SocialEventReporter.onModifyUserProfileItemResult(
            FrameworkGlobals.application,
            "profile_photo",
            photoStatus
          )
        }
        if (activity.viewModel.isNameChanged()) {
          SocialEventReporter.onModifyUserProfileItemResult(
            FrameworkGlobals.application,
            "user_name",
            nameStatus
          )
        }
        if (activity.viewModel.isDescriptionChanged()) {
          SocialEventReporter.onModifyUserProfileItemResult(
            FrameworkGlobals.application,
            "description",
            descStatus
          )
        }
        // The background counts as changed when the draft has a non-null URL that differs from the
        // loaded profile's; a null draft skips the report.
        if (activity.viewModel.draft?.backgroundUrl != null &&
          activity.viewModel.draft?.backgroundUrl !=
          activity.viewModel.myProfile.value?.backgroundUrl
        ) {
          SocialEventReporter.onModifyUserProfileItemResult(
            FrameworkGlobals.application,
            "background",
            backgroundStatus
          )
        }
      } else {
        ToastUtils.showTextRes(R.string.avc, Toast.LENGTH_SHORT)
        // An unsuccessful result reports fail with its code here; successful results report below,
        // so each result is reported once.
        SocialEventReporter.onModifyUserProfileResult(
          FrameworkGlobals.application,
          "fail",
          result.width
        )
      }
      if (result.success) {
      // Reports success only for code 0; codes 5, 6, 7 and others report fail together with their
      // code.
      SocialEventReporter.onModifyUserProfileResult(
        FrameworkGlobals.application,
        if (result.success && result.width == 0) "success" else "fail",
        result.width
      )
      }
      if (result.success && result.width == 0) {
        // The screen closes only after a fully accepted save; on any other code the user stays on
        // the form to correct it.
        activity.finish()
      }
    }
  }
}
