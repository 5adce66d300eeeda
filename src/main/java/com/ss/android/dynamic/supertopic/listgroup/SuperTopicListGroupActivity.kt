/*
 * Shows the supertopic list-group screen: it attaches a SupertopicListGroupFragment that takes the
 * intent's extras (or an empty Bundle) as arguments, and sets up the title bar.
 */
package com.ss.android.dynamic.supertopic.listgroup

import android.os.Bundle
import android.util.TypedValue
import app.buzz.share.lite.R
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.dynamic.supertopic.listgroup.listgroup.SupertopicListGroupFragment

class SuperTopicListGroupActivity : BuzzAbsSlideCloseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t7)
        val bundle = intent?.extras ?: Bundle()
        // Skipped when the container already holds a restored fragment, so no second copy is
        // added.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SupertopicListGroupFragment().apply {
                arguments = bundle
            }).commit()
        }
        findViewById<TitleBarView>(R.id.supertopic_listgroup_title_bar)!!.apply {
            this.resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            val userId = intent?.extras?.getLong("target_user_id") ?: 0L
            // A missing target_user_id reads as 0 and, like the signed-in user's own id, selects
            // the first title; any other id selects the second.
            this.setTitleText(if (userId == 0L || userId == AccountUtils.getUserId()) R.string.a4b else R.string.b22)
            this.setOnBackClickListener {
                finish()
            }
        }
    }
}
