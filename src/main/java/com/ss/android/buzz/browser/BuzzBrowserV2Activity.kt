/*
 * Shows a URL in a BrowserDelegate fragment under a title bar, with the URL and title taken
 * URL-encoded from the intent's url and title extras. The fragment is added only while the
 * container is empty, so a recreated activity keeps its restored fragment. The title bar's back
 * button calls onBackPressed.
 */
package com.ss.android.buzz.browser

import android.os.Bundle
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.common.util.replaceFragment
import java.net.URLDecoder

class BuzzBrowserV2Activity : BuzzAbsSlideCloseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ac)
        val fragment = BrowserDelegate()
        fragment.arguments = Bundle().apply {
            // A missing extra decodes to an empty string. Decoding turns %XX sequences and plus
            // signs into characters, so a%20b and a+b both become "a b".
            putString("bundle_url", URLDecoder.decode(intent!!.getStringExtra("url") ?: "", "UTF-8"))
            putBoolean("use_universal_params", true)
        }
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            replaceFragment(fragment, R.id.container)
        }

        val titleBar: TitleBarView? = findViewById(R.id.title_bar)
        titleBar?.run {
            titleBar.setTitleText(URLDecoder.decode(intent!!.getStringExtra("title") ?: "", "UTF-8"))
            setOnBackClickListener {
                onBackPressed()
            }
        }
    }
}
