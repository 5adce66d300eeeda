/*
 * Opens the cricket notification settings screen as an activity that can be closed by sliding,
 * with CricketNotificationFragment placed in its container.
 */
package com.ss.android.dynamic.cricket.notification

import android.os.Bundle
import com.ss.android.buzz.base.BaseDynamicFeatureSlideCloseActivity
import com.ss.android.dynamic.cricket.R

class CricketNotificationActivity : BaseDynamicFeatureSlideCloseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_notification_activity)

        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept and no second copy is stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment = CricketNotificationFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container,fragment)
            transaction.commit()
        }
    }
}
