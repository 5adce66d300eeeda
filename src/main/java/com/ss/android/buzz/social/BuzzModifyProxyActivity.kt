/*
 * Hosts BuzzModifyProxyDialogFragmentV1 inside a bare FrameLayout. After the activity is
 * recreated, it reuses the fragment tagged "dialog" instead of adding a second one. Activity
 * results are passed on to that fragment. Back presses are ignored while
 * BuzzSPModel.enableForceUploadAvatar is true, and destroying the activity posts an EmptyHolder on
 * the default EventBus.
 */
package com.ss.android.buzz.social

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService
import com.ss.android.application.app.core.util.log.base.Log2
import com.ss.android.application.social.impl.EmptyHolder
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.base.BuzzAbsActivity
import org.greenrobot.eventbus.EventBus

class BuzzModifyProxyActivity : BuzzAbsActivity() {

    lateinit var dialog: BuzzModifyProxyDialogFragmentV1

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(EmptyHolder())
    }

    override fun onBackPressed() {
        if (BuzzSPModel.enableForceUploadAvatar.value == true) {
            return
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the intent has no extras, an empty bundle is used, so loginStyle becomes "default".
        val bundle = intent?.extras ?: Bundle()
        val loginStyle = bundle.getString("login_style", "default")

        setFadeTransition(1)
        super.onCreate(savedInstanceState)

        Log2.warn("BuzzLoginPresenter", "BuzzModifyProxyActivity onCreate")
        ServiceRegistry.getFirst(LocaleService::class.java).applyLocale(this)
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        setContentView(container)

        // A fragment that the manager restored keeps its old arguments and is already attached.
        // Only a new fragment gets fresh event parameters and is added. The style is set on both
        // kinds, because it lives on the instance.
        val restored = supportFragmentManager.findFragmentByTag("dialog") as? BuzzModifyProxyDialogFragmentV1
        dialog = restored ?: BuzzModifyProxyDialogFragmentV1()
        if (restored == null) dialog.arguments = Bundle().also { getEventParamHelper().fillBundle(it) }
        dialog.setDialogStyle(loginStyle)
        if (restored == null) supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.ar, R.anim.`as`).add(R.id.fragment_container, dialog, "dialog").commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The lateinit dialog is assigned in onCreate, and results are delivered only after
        // onCreate has run.
        dialog.onActivityResult(requestCode, resultCode, data)
    }
}
