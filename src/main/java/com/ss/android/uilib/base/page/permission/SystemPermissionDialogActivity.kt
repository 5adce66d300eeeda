/*
 * Activity that shows a dialog naming the permissions the app needs and offers to open the app's
 * system details settings. It reads the permission names, an optional message and an optional
 * confirm label from its launch extras, and finishes at once when the extras or the names are
 * missing. Without a supplied message, it builds a plural string from the count and each
 * permission's group name. Every way out of the dialog finishes the activity, and both onCreate
 * and finish apply the same transition animation.
 */
package com.ss.android.uilib.base.page.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R

class SystemPermissionDialogActivity : AppCompatActivity() {

    private var permissions: Array<String>? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.at, R.anim.at)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity reads its launch extras again; the saved state never holds them.
        val bundle = intent.extras
        if (bundle == null) {
            finish()
            return
        }
        this.permissions = bundle.getStringArray("permissions")

        val permissions = this.permissions
        // A null or empty array finishes without a dialog, so the plural lookup never gets a count
        // of zero.
        if (permissions.isNullOrEmpty()) {
            finish()
            return
        }

        // With two permissions in different groups, the plural gets quantity 2 and the two group
        // names joined with ", ".
        val dialogMessage = bundle.getString("dialog_message")
            ?: resources.getQuantityString(
                R.plurals.j,
                permissions.size,
                permissions.joinToString {
                    getPermissionSimpleName(it)
                }
            )
        val confirmButton = bundle.getString("confirm_button") ?: kotlin.run {
            getString(R.string.ao4)
        }

        AlertDialog.Builder(this)
            .setMessage(dialogMessage)
            .setNegativeButton(R.string.any) { _, _ ->
                if (!isFinishing) {
                    finish()
                }

            }
            .setOnDismissListener {
                // Back press or an outside touch also finishes the activity; the isFinishing check
                // skips a second finish after a button has already finished it.
                if (!isFinishing) {
                    finish()
                }
            }
            .setPositiveButton(confirmButton) { _, _ ->
                try {
                    val intent = Intent(SETTINGS_APPLICATION_DETAILS).apply {
                        this.data = Uri.fromParts("package", this@SystemPermissionDialogActivity.packageName, null)
                    }
                    val packageManager = packageManager
                    // Settings opens only when some activity resolves the intent, and the intent
                    // is pinned to the first match's package; with no match the activity simply
                    // finishes.
                    val resolveList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    val info = resolveList.firstOrNull()
                    if (info != null) {
                        intent.setPackage(info.activityInfo.packageName)
                        startActivity(intent)
                    }
                } catch (ignore: PackageManager.NameNotFoundException) {
                } finally {
                    // Runs whether settings opened or not, including when the lookup throws.
                    finish()
                }
            }
            .show()
        overridePendingTransition(R.anim.at, R.anim.at)
    }

    /**
     * The name of the permission's group as the user knows it, or the permission's last name part
     * when it has no known group.
     */
    private fun getPermissionSimpleName(permission: String): String {
        val group = try {
            // An unknown permission name gives no group, so the last-segment fallback applies.
            packageManager.getPermissionInfo(permission, 0).group
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // A permission with no group, such as com.example.X, yields X.
        return if (group != null) PermissionGroupNameFunction(this).invoke(group) else permission.substringAfterLast('.')
    }

    companion object {
        private const val SETTINGS_APPLICATION_DETAILS = "android.settings.APPLICATION_DETAILS_SETTINGS"
    }

}
