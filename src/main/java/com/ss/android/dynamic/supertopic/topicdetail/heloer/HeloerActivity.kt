/*
 * Hosts a single TopicDetailFragment and decides, on each touch-down, whether slide-to-close may
 * start. onCreate copies the topic id and admin flags from the launching intent into the
 * fragment's arguments and keeps only a weak reference to it as a TopicDetailCallback.
 * dispatchTouchEvent then asks that callback where the touch lands. getCachedView memoises
 * findViewById lookups by id.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer

import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import app.buzz.share.lite.R

import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity

class HeloerActivity : BuzzAbsSlideCloseActivity() {

    private var viewCache: java.util.HashMap<Int, View?>? = null
    lateinit var slideableFragmentRef: java.lang.ref.WeakReference<TopicDetailCallback>

    /**
     * Only ACTION_DOWN re-evaluates, so the setting chosen there holds for the rest of that
     * gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            val fragment = slideableFragmentRef.get()
            val slideable = fragment?.canMove(x, y) ?: false
            val editing = fragment?.canSwap(x, y) ?: false
            // The elvis binds tighter than ||, so the result is: off if the touch is in the admin
            // view, otherwise on if the fragment reports isEditing or the touch is in the header.
            // For example, pager idle on tab 2 with a touch on the list gives false && ... →
            // disabled. If the fragment reference is cleared, both checks are false and isEditing
            // defaults to true, so slide-close is on.
            setSlideCloseEnabled(!editing && (fragment?.isEditing() ?: true || slideable))
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ak)
        // Missing extras fall back to topic 0 and false flags; the fragment reads these arguments
        // back in onViewCreated.
        val topicId = this.intent!!.getLongExtra("topic_id", 0L)
        val enableApplyAdmin = intent!!.getBooleanExtra("enable_apply_admin", false)
        val isAdmin = intent!!.getBooleanExtra("is_admin", false)
        val fragment = TopicDetailFragment()
        fragment.arguments = Bundle().apply {
            putLong("topic_id", topicId)
            putBoolean("enable_apply_admin", enableApplyAdmin)
            putBoolean("is_admin", isAdmin)
        }
        // Set before the transaction commits, so dispatchTouchEvent has a reference as soon as
        // onCreate returns; being weak, it does not keep the fragment reachable.
        slideableFragmentRef = java.lang.ref.WeakReference<TopicDetailCallback>(fragment)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    /**
     * The map is created on first use; an id absent from the layout makes findViewById!! throw
     * instead of returning null.
     */
    fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var targetView = viewCache!!.get(Integer.valueOf(i))
        if (targetView == null) {
            targetView = findViewById(i)!!
            viewCache!!.put(Integer.valueOf(i), targetView)
        }
        return targetView
    }
}
