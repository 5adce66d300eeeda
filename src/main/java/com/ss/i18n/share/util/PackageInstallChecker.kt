/*
 * Reports whether an app package is installed by asking PackageManager for its info.
 */
package com.ss.i18n.share.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 包安装检测器
 * 用于检测WhatsApp等应用是否已安装
 */
object PackageInstallChecker {

    /**
     * 检测WhatsApp是否已安装
     */
    fun isWhatsAppInstalled(context: Context): Boolean {
        return isPackageInstalled(context, "com.whatsapp")
    }

    /**
     * 检测指定包是否已安装
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // PackageManager throws NameNotFoundException for an absent package; that and any
            // other exception yield false.
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null
        } catch (e: Exception) {
            false
        }
    }
}
