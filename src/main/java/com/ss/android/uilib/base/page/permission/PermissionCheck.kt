/*
 * Checks runtime permissions through ContextCompat: one permission gives a Boolean, and an array
 * gives a BooleanArray whose entries follow the input order.
 */
package com.ss.android.uilib.base.page.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun isPermissionGranted(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED


fun arePermissionsGranted(context: Context, permissions: Array<String>) =
    permissions.map {
        isPermissionGranted(
            context,
            it
        )
    }.toBooleanArray()
