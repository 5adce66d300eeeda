/*
 * A ConstraintLayout that inflates layout c2 into itself and shows a fans-broadcast entrance. It
 * reads the category name and click handling from a presenter, which must be set before bindData.
 * For each bind with a link, it reports a show event and builds a FansBroadcastGuide that runs the
 * click action. When the guide is current, it queues that guide with LayerScheduler and watches
 * scrolls to cancel it. Clicks on the whole view are throttled and forwarded to the presenter's
 * bindFansA.
 */
package com.ss.android.buzz.feed.component.fans

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.fans.guide.FansBroadcastGuide
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastInsightsParams
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.uilib.ThrottledClickListener
import kotlinx.android.synthetic.main.c2.view.*

/**
 * 粉丝广播组件
 *
 * 1. 支持 label 展示
 * 2. 支持点击事件
 * 3. 支持外部主动触发 label 展示
 */
class BuzzFansBroadcastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), FansContract.FansView {


    /**
     * 展示组件
     */
    private var guide: FansBroadcastGuide? = null

    lateinit var fansPresenter: FansContract.FansPresenter
    override fun getPresenter(): Any? = fansPresenter
    override fun setPresenter(presenter: Any?) {
        // An argument that is not a FansContract.FansPresenter throws ClassCastException here.
        fansPresenter = presenter as FansContract.FansPresenter
    }

    override fun getCtx(): Context = context

    /**
     * initial view
     */
    init {
        inflate(context, R.layout.c2, this)
    }


    /**
     * 是否开启了监听事件
     */
    private var listening: Boolean = false
    // Any scroll in this window's view tree calls onShowFailed on whichever guide was bound most
    // recently.
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        guide?.onShowFailed()
    }

    /**
     * 注册监听
     */
    private fun registerScrollListener() {
        // The flag keeps repeated bindData calls from adding the same listener more than once.
        if (!listening) {
            listening = true
            viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * 脱离界面
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the flag lets a later bindData register the listener again after the view is
        // re-attached.
        if (listening) {
            listening = false
            viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * bind data, 拉起展示 label
     */
    fun bindData(data: FansBroadcastParams) {
        // 没有配置 link 直接隐藏
        if (TextUtils.isEmpty(data.fansBroadcastLink)) {
            // With no link, the arrows are hidden, any earlier click listener is cleared, and the
            // show event and guide are skipped.
            tv_entrance_arrow.visibility = View.GONE
            iv_entrance_arrow.visibility = View.GONE
            setOnClickListener(null)
            isClickable = false
            return
        }
        tv_entrance_arrow.visibility = View.VISIBLE
        iv_entrance_arrow.visibility = View.VISIBLE

        // 上报埋点
        EventReporter.report(
            context,
            BuzzStatEvents.BroadcastInsightsShow(
                data.groupId?.toString() ?: "",
                fansPresenter.getFansState().categoryName
            )
        )

        // 点击事件
        val clickAction: () -> Unit = {
            fansPresenter.bindFansA(
                FansBroadcastInsightsParams(
                    data.fansBroadcastLink ?: "",
                    fansPresenter.getFansState().categoryName,
                    data.groupId?.toString() ?: ""
                )
            )
        }

        // 创建 guide
        val currentGuide = FansBroadcastGuide(context, this)
        // The action reads categoryName when it is clicked, not when it is bound. A null groupId
        // becomes "", and 123 becomes "123".
        currentGuide.clickAction = clickAction
        // Each bind replaces the previous guide, so the scroll listener only reaches the newest
        // one.
        guide = currentGuide

        // 加入弹层调度
        if (currentGuide.isCurrent()) {
            // A guide is queued and scroll tracking starts only when isCurrent() returns true.
            // Otherwise the click listener is still set.
            LayerScheduler.enqueueViewAsync(currentGuide)

            // 注册滑动监听
            registerScrollListener()

        }


        // Taps closer together than DOUBLE_TAP_TIMEOUT are throttled into a single bindFansA call.
        setOnClickListener(ClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT, presentedView = this, data = data))
    }

    class ClickListener(
        interval: Long,
        presentedView: BuzzFansBroadcastView,
        data: FansBroadcastParams
    ) : ThrottledClickListener(interval) {

        private val data = data
        private val presentedView = presentedView
        override fun onThrottledClick(v: View) {
            v?.let {
                // Builds the same parameters as the guide's click action. The presenter is read
                // when the view is clicked, so the most recently set presenter handles it.
                presentedView.fansPresenter.bindFansA(
                    FansBroadcastInsightsParams(
                        data.fansBroadcastLink ?: "",
                        presentedView.fansPresenter.getFansState().categoryName,
                        data.groupId?.toString() ?: ""
                    )
                )
            }
        }

    }

}
