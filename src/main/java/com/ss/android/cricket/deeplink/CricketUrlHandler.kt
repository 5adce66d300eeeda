/*
 * Claims cricket deep links and turns them into an install trigger while the cricket module is not
 * yet available. shouldHandle matches a URL by authority and path alone against a fixed route
 * list. For a matching URL, handle shows a toast and starts CricketInstaller.install; otherwise it
 * returns false.
 */
package com.ss.android.cricket.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.cricket.installer.CricketInstaller
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.c.PluginCallback

class CricketUrlHandler : PluginCallback {

    override fun shouldHandle(uriStr: String?): Boolean {
        uriStr ?: return false
        val uri = Uri.parse(uriStr)
        val route = "//${uri.authority}${uri.path}"
        return routes.contains(route)
    }

    private val routes = listOf(
        "//cricket/myteam/show",
        "//cricket/main",
        "//cricket/browser",
        "//cricket/player",
        "//cricket/match_detail",
        "//cricket/myteam/edit",
        "//cricket/notification_setting",
        "//cricket/myteam/select",
    )

    override fun isEnabled() = CricketInstaller.isAvailableForManualInstall()

    override fun handle(
        context: Context,
        url: String?,
        bundle: Bundle?,
        flag: Boolean,
        extra: Any?,
    ): Boolean {
        if (!shouldHandle(url)) return false
        if (!CricketInstaller.isAvailableForManualInstall()) {
            ToastUtils.showTextRes(R.string.zn, Toast.LENGTH_SHORT)
            CricketInstaller.install()
            return true
        }
        return false
    }
}
