/*
 * Hosts the cricket main screen and supplies a CricketMainFragment as its content. On create it
 * tags notification entries, follows an encoded redirect URL passed in the intent, and registers
 * on the default EventBus. Registration happens in onCreate and removal in onDestroy, so upload
 * events reach onUgcPostFinished only while the activity exists. That handler reaches into the
 * fragment's tabs and view pager, so it needs the fragment's view to be created.
 */
package com.ss.android.dynamic.cricket

import android.os.Bundle
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.common.util.IntentUtils
import com.ss.android.dynamic.cricket.base.CricketBaseActivity
import com.ss.android.dynamic.cricket.base.CricketBaseFragment
import com.ss.android.uilib.base.SSViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URLDecoder

class CricketMainActivity : CricketBaseActivity() {

    override fun createContentFragment(): CricketBaseFragment {
        return CricketMainFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a launch whose "position" extra is "from_notification" marks the event params, so
        // later events from this screen report the entrance as "push".
        if (intent?.getStringExtra("position") == "from_notification") {
            ServiceRegistry.getFirst(EventTracker::class.java).setUserId("Click Notification")
            getEventParams()!!.putString("cricket_entrance_position", "push", false)
        }

        if (intent?.hasExtra("extra_redirect") == true) {
            // The redirect extra arrives URL-encoded and is decoded before routing, and the opened
            // route carries this activity's event params.
            val url = URLDecoder.decode(intent!!.getStringExtra("extra_redirect"))
            SmartRouter.buildRoute(this, url)
                .withEventHelper(getEventParams()!!)
                .open()
        }
        TipsGuideModel.incrementPageCount()

        // The isRegistered check stops the same subscriber from being registered a second time.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After normal back handling, if this was the only activity in its task, the app's launch
        // intent is started so the user lands in the app instead of leaving it; a null launch
        // intent is skipped.
        if (isTaskRoot) {
            // last activity of the task, open the app's launch intent
            ServiceRegistry.getFirst(EventTracker::class.java).setUserId("Click Notification")
            val intent = IntentUtils.getLaunchIntent(this, packageName)
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    // switch to the "popular" tab once an upload is done
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUgcPostFinished(event: UploadDoneEvent) {
        // Gives up if the content is not the main fragment, and treats null tabs as an empty list.
        val fragment = contentFragment as? CricketMainFragment ?: return
        val tabs = fragment.tabs ?: mutableListOf()
        if (tabs.isEmpty()) {
            return
        }
        // indexOfFirst gives -1 when no tab has id "popular"; the range check uses the adapter
        // count (0 without an adapter), so with 2 pages an index of 2 is ignored.
        val index = tabs.indexOfFirst {
            it.topTab.id == "popular"
        }
        if (index >= 0 && index < (fragment.requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!.adapter?.count
                ?: 0)
        ) {
            fragment.requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!
                .currentItem = index
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
