/*
 * Builds and starts the intent that opens a user or media profile. navigate calls createIntent, so
 * any rule that makes createIntent return null also stops navigate. createIntent checks the ids in
 * the extras and picks the target screen. When EventParams are given, it copies them into the
 * extras and rebuilds the log_extra_v1 JSON with the article identifiers.
 */
package com.ss.android.application.app.nativeprofile.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.mine.service.MineNavigator
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.nativeprofile.registry.ProfileRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ExceptionReporter
import org.json.JSONObject

class ProfileNavigator : MineNavigator {

    override fun navigate(context: Context?, extras: Bundle?, helper: EventParams) {
        val userIntent = createIntent(context, extras, helper)
        // Nothing is started if createIntent gave null or there is no context.
        if (userIntent != null && context != null) {
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK. Assigning flags replaces any flags already on the
                // intent.
                userIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(userIntent)
        }
    }

    override fun createIntent(context: Context?, extras: Bundle?, eventParamHelper: EventParams?): Intent? {
        if (context == null || extras == null) {
            return null
        }
        val media_id = extras.getLong("media_id", 0)
        val user_id = extras.getLong("user_id", 0)
        // At least one id must be positive. For example, media_id 0 with user_id 5 continues,
        // while both 0 or missing returns null.
        if (media_id <= 0 && user_id <= 0) {
            return null
        }

        // Debug builds resolve the profile through the router path, and other builds target
        // ProfileRegistry.targetClass directly.
        val userIntentNew = if (AppConfig.isDebugBuild) {
            SmartRouter.buildRoute(context, "//buzz/user_profile_v2").buildIntent()
        } else {
            Intent(context, ProfileRegistry.targetClass)
        }
        eventParamHelper?.let {
            // Both ids are read before attachToBundle runs. recommend_card_impr_id is then written
            // into extras only when it is non-empty.
            val recommendId = it.getString("recommend_card_impr_id", "")
            val imprId = it.getString("impr_id", "")
            it.attachToBundle(extras)
            if (!TextUtils.isEmpty(recommendId)) {
                extras.putString("recommend_card_impr_id", recommendId)
            }

            try {

                val logExtraV1 = it.getString("log_extra_v1", "")
                // An existing log_extra_v1 that isn't valid JSON is replaced by an empty object,
                // so the added fields are still recorded.
                val logExtra = try {
                    JSONObject(logExtraV1)
                } catch (ignore: Exception) {
                    JSONObject()
                }
                logExtra.put("Group ID", it.getString("group_id", ""))
                logExtra.put("Item ID", it.getString("item_id", ""))
                logExtra.put("Article Class", it.getString("article_class", ""))
                logExtra.put("article_sub_class", it.getString("article_sub_class", ""))
                logExtra.put("Impr ID", imprId)

                val logExtraJson = logExtra.toString()
                // The rebuilt JSON is stored back into the EventParams, not into extras. Any
                // failure here is reported, and the intent is still returned.
                it.putString("log_extra_v1", logExtraJson, false)
            }catch (t : Exception){
                ExceptionReporter.report(t)
            }

        }
        userIntentNew.putExtras(extras)
        return userIntentNew
    }
}
