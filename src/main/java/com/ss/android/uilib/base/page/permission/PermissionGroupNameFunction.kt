/*
 * Maps an Android permission group name to a label for display. Seven groups resolve through
 * string resources of the given Context, three get fixed English text, and any other name is
 * returned unchanged. As a Function1 it can be passed wherever a String-to-String function is
 * expected.
 */
package com.ss.android.uilib.base.page.permission

import android.Manifest
import android.content.Context
import app.buzz.share.lite.R

class PermissionGroupNameFunction(private val context: Context) : Function1<String, String> {
    override fun invoke(groupName: String) = when (groupName) {
        Manifest.permission_group.STORAGE -> context.getString(
            R.string.d
        )
        Manifest.permission_group.CAMERA -> context.getString(
            R.string.b
        )
        Manifest.permission_group.CONTACTS -> context.getString(
            R.string.c
        )
        Manifest.permission_group.LOCATION -> context.getString(
            R.string.e
        )
        Manifest.permission_group.MICROPHONE -> context.getString(
            R.string.g
        )
        Manifest.permission_group.PHONE -> context.getString(
            R.string.f
        )
        Manifest.permission_group.SMS -> context.getString(
            R.string.h
        )
        // These three labels are fixed English strings, so unlike the resource-backed ones above
        // they are not localised.
        Manifest.permission_group.CALENDAR -> "Calendar"
        Manifest.permission_group.CALL_LOG -> "Call Log"
        Manifest.permission_group.SENSORS -> "Sensors"
        else -> groupName
    }
}
