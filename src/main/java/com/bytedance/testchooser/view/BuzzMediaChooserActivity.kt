/*
 * Hosts the media chooser: on create it shows the chooser fragment under a fixed tag with custom
 * enter and exit animations, and it forwards activity results to that fragment and permission
 * results to the permission manager.
 */
package com.bytedance.testchooser.view

import android.content.Intent
import android.os.Bundle
import app.buzz.share.lite.R
import com.ss.android.article.ugc.base.page.PageExempt
import com.ss.android.framework.permission.PermissionManager
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.utils.ExceptionReporter

class BuzzMediaChooserActivity : AbsActivity(), PageExempt {

    companion object {}

    override fun finish() {
        super.finish()
        // The exit animation is set after finish so it replaces the default closing transition.
        overridePendingTransition(R.anim.at, R.anim.a_)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.a7, R.anim.at)

        try {
            // After recreation the fragment manager restores the tagged fragment, so this check
            // stops a second copy from being shown; onActivityResult and PreviewFragment find it
            // by the same tag.
            if (supportFragmentManager.findFragmentByTag("media_chooser_fragment") == null) {
                val fragment = MediaChooserFragment()
                fragment.show(supportFragmentManager, "media_chooser_fragment")
            }
        } catch (e: Exception) {
            ExceptionReporter.report(java.lang.RuntimeException("media chooser activity show fragment failed!"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on by hand so the chooser fragment receives them; if it is gone,
        // nothing happens.
        val fragment = supportFragmentManager.findFragmentByTag("media_chooser_fragment") ?: return
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.getInstance().checkResults(this, permissions, grantResults)
    }

    override fun getPageId(): String {
        return "bz_media_choose"
    }
}
