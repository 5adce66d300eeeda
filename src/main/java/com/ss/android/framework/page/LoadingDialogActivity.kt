/*
 * The screen listens on the default EventBus from onCreate to onDestroy, so it reacts to a
 * CloseEvent posted in that window. Its whole content is a ProgressBar built in code.
 */
package com.ss.android.framework.page

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The loading page (route //buzz/view/loading): a spinner over the page until a CloseEvent is posted. */
class LoadingDialogActivity : AppCompatActivity() {
    class CloseEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, so finish runs there whatever thread posted
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(event: CloseEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
