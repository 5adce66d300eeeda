/*
 * Finds and checks apps that can receive shares, using the PackageManager of
 * ShareRegistry.application. getDefaultAppIcon finds the SMS handler through createSmsIntent and
 * resolvePackageName and caches its package. Lookup failures are caught and returned as 0, null or
 * false.
 */
package com.ss.android.application.article.share.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri

object ShareIntents {

    /**
     * An smsto: URI with no recipient lets ACTION_SENDTO resolve to the SMS app.
     */
    private const val SMS_CONTENT_PROTOCOL = "smsto:"

    /**
     * Stays null until an SMS handler resolves, so lookup is tried again on each later call.
     */
    var defaultPackage: String? = null
    var facebookPackage: String = "com.facebook.orca"
    var kakaoPackage: String = "com.kakao.talk"
    var kakaoStoryPackage: String = "com.kakao.story"
    var facebookStoriesAction: String = "com.facebook.stories.ADD_TO_STORY"
    var imageMimeType: String = "image/*"

    fun createSmsIntent(): Intent {
        return Intent(Intent.ACTION_SENDTO, Uri.parse(SMS_CONTENT_PROTOCOL))
    }

    // Icon of the app that handles SMS; its package is resolved once and cached.
    fun getDefaultAppIcon(): Int {
        var resId = 0
        // Once a package is cached it is never resolved again; if that app is later removed, the
        // NameNotFoundException below is caught and 0 is returned.
        if (defaultPackage == null) {
            defaultPackage = resolvePackageName(createSmsIntent())
        }
        if (defaultPackage != null) {
            val pm: PackageManager = ShareRegistry.application.packageManager
            try {
                val applicationInfo = pm.getApplicationInfo(defaultPackage!!, 0)
                if (applicationInfo != null) {
                    // This id points into the other app's resources, not this app's; 0 means no
                    // icon.
                    resId = applicationInfo.icon
                }
            } catch (ignore: PackageManager.NameNotFoundException) {
            }
        }
        return resId
    }

    fun loadAppIcon(pakageName: String): Drawable? {
        val pm: PackageManager = ShareRegistry.application.packageManager
        try {
            val applicationInfo = pm.getApplicationInfo(pakageName, 0)
            if (applicationInfo != null) {
                return applicationInfo.loadIcon(pm)
            }
        } catch (ignore: PackageManager.NameNotFoundException) {
        }
        return null
    }

    fun resolvePackageName(intent: Intent?): String? {
        val packageManager = ShareRegistry.application.packageManager
        var info: ResolveInfo? = null
        try {
            // Any failure, including a null intent hitting the non-null assertion, is caught and
            // leaves info null.
            info = packageManager.resolveActivity(intent!!, 0)
        } catch (e: Throwable) {
        }
        // Both the match and its activityInfo must be present; otherwise null is returned.
        return if (null != info && null != info.activityInfo) {
            info.activityInfo.packageName
        } else null
    }

    fun isWhatsAppInstalled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var installed = false
        try {
            val pm = context.packageManager
            // Reports installed only if that package has an activity accepting an ACTION_SEND of
            // type imageMimeType.
            val intent = Intent(Intent.ACTION_SEND)
            intent.setPackage("com.whatsapp")
            intent.type = imageMimeType
            if (pm.resolveActivity(intent, 0) != null) {
                installed = true
            }
        } catch (ignore: Throwable) {
        }
        return installed
    }

    /**
     * Whether the app's own installed package file can be read, so that it can be attached to a
     * share.
     */
    fun canShareApk(context: Context): Boolean = java.io.File(context.applicationInfo.sourceDir ?: "").canRead()
}
