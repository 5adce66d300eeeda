package com.ss.android.framework.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.uilib.base.page.slideback.SlideBackManager

/**
 * The base of the pages that slide back: the transition mode it sets picks the animation its
 * finish plays, and slideBackController is its status bar and slide controller.
 * The page shows getLayoutId() (by default a title bar over a fragment container) and then
 * initViews() binds the title bar's views; a page that sets its own content later replaces it.
 */
abstract class BaseActivity : BuzzAbsActivity() {
    @JvmField
    var transitionMode = 0

    @JvmField
    var titleBar: View? = null

    @JvmField
    var backView: View? = null

    @JvmField
    var titleView: TextView? = null

    @JvmField
    var moreIconView: ImageView? = null

    val slideBackController: SlideBackManager?
        get() = slideBackHelper

    override fun getTransitionType(): Int = transitionMode

    open fun getLayoutId(): Int = R.layout.activity_base_page

    open fun initViews() {
        titleBar = findViewById(R.id.title_bar)
        backView = findViewById(R.id.back)
        titleView = findViewById(R.id.title)
        moreIconView = findViewById(R.id.top_more_title)
        backView?.setOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of zero or less means no content view, and initViews is never called.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
            initViews()
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleView?.text = title
    }
}
