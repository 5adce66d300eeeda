/*
 * Hosts a screen with a single fragment and a title bar: onCreate sets the layout, fills
 * fragment_container and then sets up the bar. The fragment's arguments are the launching intent's
 * extras, or an empty bundle, with the activity's event parameters attached. The title is read
 * from that same bundle. The bar's more button opens search and its back button finishes the
 * activity.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.TitleBarView

class KOLUserCategoryActivity : BuzzAbsSlideCloseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fg)

        val fm = supportFragmentManager
        val fragmentById = fm.findFragmentById(R.id.fragment_container)
        // A fragment already in the container, as after the activity is recreated, is reused
        // instead of creating a new KOLExploreCenterFragment.
        val finalFragment: Fragment = fragmentById ?: KOLExploreCenterFragment()
        val bundle = intent?.extras ?: Bundle()
        eventParams!!.attachToBundle(bundle)
        finalFragment.arguments = bundle
        fm.beginTransaction().replace(R.id.fragment_container, finalFragment).commit()
        // A missing "title" extra gives an empty title text.
        val title = bundle.getString("title", "")
        findViewById<TitleBarView>(R.id.title_bar_layout)?.let { titleBar ->
            titleBar.setTitleText(title)
            titleBar.resetTitleSize(2, 16f)
            titleBar.setRightMore(R.drawable.tm)
            titleBar.setRightMorePadding(titleBar.context)
            titleBar.setOnRightMoreClickListener {
                // These values go into eventParams before the route is built, so withEventHelper
                // passes them on to the search screen along with the trace id.
                eventParams!!.putString("follow_source", "search_list", false)
                eventParams!!.putString("enter_profile_click_by", "search_list", false)
                val route = SmartRouter.buildRoute(context, "//buzz/search")
                    .withParam("style", 3)
                    .withParam("from", "")
                route.withBundle(Bundle().apply {
                    putString("trace_id", eventParams!!.getString("trace_id"))
                })
                    .withEventHelper(eventParams!!).buildIntent().apply {
                        putExtra("search_from", "rec_card")
                        // Request code 0 is used, and no result handling is set up in this class.
                        startActivityForResult(this, 0)
                    }
            }
            titleBar.setOnBackClickListener {
                finish()
            }
        }
    }

}
