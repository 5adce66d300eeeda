/*
 * Shows the privacy settings screen: it applies the locale, inflates the layout, sets up a title
 * bar whose back button finishes the activity, and puts a new PrivacySettingsFragment into the
 * container view.
 */
package com.ss.android.buzz.privacy.ui

import android.os.Bundle
import android.util.TypedValue
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.framework.page.slideback.AbsSlideBackActivity

class BuzzPrivacySettingActivity : AbsSlideBackActivity() {

    lateinit var mBuzzPrivacySettingFragment: PrivacySettingsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so whatever it sets on this activity is in place
        // when resources load.
        ServiceRegistry.getFirst(LocaleService::class.java).applyLocale(this)
        setContentView(R.layout.h8)
        val titleBar = this.findViewById<TitleBarView>(R.id.title_bar_layout)!!
        titleBar.setTitleText(R.string.ph)
        titleBar.resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        titleBar.setOnBackClickListener {
            finish()
        }

        // A new fragment replaces whatever the container holds on every onCreate, including
        // re-creation from saved state.
        mBuzzPrivacySettingFragment = PrivacySettingsFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, mBuzzPrivacySettingFragment)
            .commit()
    }

}
