/*
 * Hosts the article detail screen. It reads the article ids and flags from the launching intent,
 * passes them to a BuzzDetailContentFragment placed in fragment_container, and listens on the
 * EventBus while it exists. An edit-success event for the same article closes it. Back presses are
 * blocked while media plays, and finishing as the last activity of the task starts the app's
 * launch intent.
 */
package com.ss.android.application.article.detail

import android.os.Bundle
import app.buzz.share.lite.R
import com.ss.android.article.ugc.event.UgcEditArticleSuccessEvent
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.eventbus.BusMarker
import com.ss.android.utils.app.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzDetailContentActivity : BuzzAbsSlideCloseActivity() {

    private var groupId: Long = 0L
    private var itemId: Long = 0L
    private var commentId: Long = 0L
    private var replyId: Long = 0L
    private var aggrType: Int = 0
    private var section: String? = null
    private var openInput: Boolean = false

    private var comeFrom: String? = ""
    private var extraAdKey: String? = ""

    private lateinit var mFragment: BuzzDetailContentFragment


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration at the end of onCreate, so onArticleEdited is delivered only
        // between those two calls.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // A new BusMarker is posted on every resume, including the first one.
        EventBus.getDefault().post(BusMarker())
    }

    override fun onBackPressed() {
        // One back interceptor whose media is playing is enough to swallow the back press; an
        // empty list lets it through.
        for (controller in backInterceptors) {
            if (controller.isMediaPlaying) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()

        // Only applies when the activity is really closing and is the last one in its task, so a
        // plain pause or a screen above it does nothing.
        if (isFinishing && isTaskRoot) {
            val intent = AppUtils.getLaunchIntent(this, packageName)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onArticleEdited(event: UgcEditArticleSuccessEvent) {
        // Both groupId and itemId must match; the isFinishing check keeps a second event from
        // calling finish again.
        if (!isFinishing && groupId == event.groupId && itemId == event.itemId) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.d5)

        // Extras missing from the intent fall back to 0, false or null; commentId and replyId are
        // read here but not put in args.
        groupId = intent!!.getLongExtra("group_id", 0L)
        itemId = intent!!.getLongExtra("item_id", 0L)
        commentId = intent!!.getLongExtra("comment_id", 0L)
        replyId = intent!!.getLongExtra("reply_id", 0L)
        aggrType = intent!!.getIntExtra("aggr_type", 0)
        section = intent!!.getStringExtra("section")
        openInput = intent!!.getBooleanExtra("open_input", false)

        comeFrom = intent!!.getStringExtra("come_from")
        extraAdKey = intent!!.getStringExtra("extra_ad_key")

        val args = Bundle()
        // When eventParams is null, args carry only the fields put below.
        eventParams?.attachToBundle(args)
        args.putLong("group_id", groupId)
        args.putLong("item_id", itemId)
        args.putInt("aggr_type", aggrType)
        args.putString("section", section)
        args.putBoolean("open_input", openInput)
        args.putString("come_from", comeFrom)
        args.putString("extra_ad_key", extraAdKey)

        mFragment = BuzzDetailContentFragment()
        mFragment.arguments = args
        // commit() only schedules the transaction, so the fragment is not yet attached when its
        // fields are set just after.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mFragment).commit()

        // The comment and reply ids reach the fragment as mTopCommentId and mTopReplyId, not
        // through args.
        mFragment.mTopCommentId = commentId
        mFragment.mTopReplyId = replyId

        EventBus.getDefault().register(this)


    }

}
