/*
 * Shows the zodiac options from the first registered ProfileOptionProvider in a vertical list,
 * marks the option named by the "zodiac" intent extra as selected, and closes the screen when the
 * close icon is tapped.
 */
package com.ss.android.buzz.social

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.profile.ProfileOptionProvider
import com.ss.android.buzz.profile.ZodiacOption
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView

class BuzzChooseZodiacActivity : BuzzAbsSlideCloseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ae)
        val options: List<ZodiacOption> = ServiceRegistry.getFirst(ProfileOptionProvider::class.java).getZodiacOptions(this)
        val zodiac = intent!!.getStringExtra("zodiac")
        // A null or empty extra leaves every option unselected. Only the first match is marked,
        // and the option name is trimmed but the extra is not, so an option " Leo" matches the
        // extra "Leo".
        if (!zodiac.isNullOrEmpty()) {
            options.firstOrNull { it.name.trim() == zodiac }?.apply { selected = true }
        }

        findViewById<RecyclerView>(R.id.rv_zodiac)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_zodiac)!!.adapter = ZodiacAdapter(this, options)
        // The throttled listener drops repeated taps that fall within the double-tap timeout.
        findViewById<SSImageView>(R.id.iv_close)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v ?: return
                finish()
            }
        })
    }
}
