/*
 * Shows a BuzzProfileIconFragment in the container, passing it the launching intent's extras.
 * Above it sits a bold title bar whose back button finishes the activity.
 */
package com.ss.android.buzz.profile

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.uilib.base.SSTextView

class BuzzProfileEntranceListActivity : BuzzAbsSlideCloseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bh)

        // After recreation, the fragment already restored in R.id.container is reused and given
        // the extras again. A new one is created only when none is found.
        val fragment: Fragment = supportFragmentManager.findFragmentById(R.id.container)
            ?: BuzzProfileIconFragment()
        fragment.arguments = intent?.extras

        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        val titleBar = findViewById<View>(R.id.title_bar_layout)!!
        val title: SSTextView = titleBar.findViewById(R.id.title)!!
        title.setText(R.string.aq4)
        title.setTextColor(ContextCompat.getColor(this, R.color.oy))
        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        titleBar.findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
    }
}
