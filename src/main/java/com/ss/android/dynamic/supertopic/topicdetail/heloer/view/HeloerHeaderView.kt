/*
 * Builds a topic header whose layout holds a RecyclerView of admins, and adds the click handling
 * around that list. The header only inflates its layout and exposes the list through adminView,
 * where a caller attaches an AdminAdapter. That adapter inflates one item per admin, binds its
 * avatar and name, and opens the user's profile on tap. AdminApplyClickListener reports the click,
 * asks for login from the current activity and opens the admin apply route once login succeeds.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.router.openUserProfile
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.synthetic.main.of.view.admin_name
import kotlinx.android.synthetic.main.of.view.avatar
import kotlinx.android.synthetic.main.oj.view.admin_recyclerview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HeloerHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {

        inflate(context, R.layout.oj, this)
    }

    /**
     * Lets callers reach the inflated admin list so they can attach an AdminAdapter to it.
     */
    val adminView: RecyclerView
        get() = admin_recyclerview

    companion object

    /**
     * Shows one item per entry of adminList and reads that list directly, so changes to it appear
     * only after the caller notifies the adapter.
     */
    class AdminAdapter(
        val context: Context,
        val adminList: ArrayList<BuzzUser>,
        val statisticTracker: EventParams?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return adminList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.of, parent, false)
            return AdminViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val adminViewHolder = holder as AdminViewHolder
            // With exactly two admins, each item takes half the width if both names fit
            if (adminList.size == 2) {
                // The available width is the screen width minus 52dp, halved. For example, a
                // 1080px screen at density 3 gives (1080 - 156) / 2 = 462px per item.
                val parentWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(
                    context,
                    52
                ).toInt()) / 2
                // Subtracting 57dp leaves room for the name label: 462 - 171 = 291px in that
                // example. Both names, measured with the label's own paint, must fit within this
                // width.
                val maxLabelWidth = parentWidth - ScreenUtils.dpToPx(context, 57).toInt()
                val nameLabelPaint = adminViewHolder.root.admin_name.paint
                if (nameLabelPaint.measureText(adminList[0].name) <= maxLabelWidth && nameLabelPaint.measureText(adminList[1].name) <= maxLabelWidth) {
                    val layoutParams = adminViewHolder.root.layoutParams
                    layoutParams.width = parentWidth
                    adminViewHolder.root.layoutParams = layoutParams
                }
            }
            // Binding runs for any number of admins; only the width step above is limited to
            // exactly two.
            adminViewHolder.bind(adminList[position], statisticTracker)
        }

        class AdminViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
            fun bind(user: BuzzUser, statisticTracker: EventParams?) {

                root.avatar.getAvatarIcon().placeholderRes(R.drawable.so)
                    .loadImage(user.avatar)

                root.admin_name.text = user.name

                // A new listener is set on each bind, so a recycled holder opens the profile of
                // the user it shows now.
                root.setOnClickListener(AdminClickListener(user))
            }

            private class AdminClickListener(val user: BuzzUser) : View.OnClickListener {
                override fun onClick(v: View) {
                    // The profile is opened with new event params named after HeloerHeaderView.
                    openUserProfile(
                        user,
                        EventParams(HeloerHeaderView::class.java.simpleName)
                    )
                }
            }

        }
    }

    class AdminApplyClickListener(
        private val headerView: HeloerHeaderView,
        private val topicId: Long,
        private val topicName: String
    ) : View.OnClickListener {
        /**
         * The click is reported first, so it is counted even when no AppCompatActivity is current
         * or the user declines to log in.
         */
        override fun onClick(v: View?) {
            EventReporter.report(BuzzStatEvents.AdminApplyClick(topicId, topicName))
            val activity = AppData.inst().currentActivity
            if (activity is AppCompatActivity) {
                // The await below suspends, so the login flow runs in a coroutine on the main
                // dispatcher rather than blocking the click handler.
                CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                    val activity = AppData.inst().currentActivity as AppCompatActivity
                    activity.let {
                        val signed = AccountServiceHolder.accountService.showLogin(it, "topic")

                        // Only a login result of true opens the admin apply route with topic_id;
                        // topicName is used only in the reported event.
                        if (signed.await()) {
                            SmartRouter.buildRoute(headerView.context, "//supertopic/admin_apply")
                                .withParam("topic_id", topicId)
                                .open()
                        }
                    }

                }
            }
        }

    }
}
