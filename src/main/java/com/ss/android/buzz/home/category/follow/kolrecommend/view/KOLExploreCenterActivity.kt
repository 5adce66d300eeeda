/*
 * Hosts the explore-people fragment on a slide-to-close screen and sets up its title bar from the
 * scene in the intent. onCreate reuses a fragment already in the container, or else creates one.
 * It gives the fragment the intent extras plus the event parameters, then replaces the container's
 * content with it. For any scene other than NEARBY, the title bar gets a more button that tags the
 * event parameters and opens the search route for a result. Every scene gets the 16sp title size
 * and a back button that finishes the activity.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.os.Bundle
import android.util.TypedValue
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.TitleBarView

class KOLExploreCenterActivity : BuzzAbsSlideCloseActivity() {

    // region override funs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f9)
        var exploreFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (exploreFragment == null) {
            exploreFragment = KOLExploreCenterFragment()
        }
        // Falls back to an empty Bundle when there are no extras, so the event parameters always
        // have a bundle to attach to.
        val args = intent?.extras ?: Bundle()
        // eventParams must already be non-null here, or the !! throws before the fragment is
        // added.
        eventParams!!.attachToBundle(args)

        exploreFragment.arguments = args

        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, exploreFragment).commit()


        // Defaults to 1 when the intent or the extra is missing; only equality with
        // KOLScene.NEARBY.sceneId is tested below.
        val sceneId = intent?.getIntExtra("scene_id", 1) ?: 1

        val topBar = findViewById<TitleBarView>(R.id.title_bar_layout)
        if (topBar != null) {
            if (sceneId != KOLScene.NEARBY.sceneId) {
                topBar.setTitleText(R.string.my)
                topBar.setRightMore(R.drawable.tm)
                topBar.setRightMorePadding(topBar.context)
                // The tags are written into the shared eventParams at click time, just before the
                // search route is built, so the search screen gets them through withEventHelper.
                topBar.setOnRightMoreClickListener {
                    eventParams!!.putString(
                        "follow_source",
                        "search_list",
                        false
                    )
                    eventParams!!.putString(
                        "enter_profile_click_by",
                        "search_list",
                        false
                    )
                    eventParams!!.putString(
                        "search_enter_from",
                        "recommend_follow_list",
                        false
                    )
                    // Copies the current trace_id into an extra bundle, marks the intent with
                    // search_from, and starts search with request code 0.
                    SmartRouter.buildRoute(context, "//buzz/search")
                        .withParam("style", 3)
                        .withParam("from", "")
                        .withBundle(Bundle().apply {
                            putString(
                                "trace_id",
                                eventParams!!.getString("trace_id")
                            )
                        })
                        .withEventHelper(eventParams!!)
                        .buildIntent().apply {
                            putExtra("search_from", "rec_card")
                        }.run { startActivityForResult(this, 0) }
                }
            } else if (sceneId == KOLScene.NEARBY.sceneId) {
                topBar.setTitleText(R.string.om)
            }
            // Applied whatever the scene: the title is forced to 16sp and back simply finishes the
            // activity.
            topBar.resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            topBar.setOnBackClickListener {
                finish()
            }
        }
    }

    // endregion
}
