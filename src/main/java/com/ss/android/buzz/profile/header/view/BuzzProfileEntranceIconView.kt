/*
 * Shows a profile entrance icon that can pop a guide bubble above itself and open the icon's url
 * when tapped. When refresh runs with a model set, a main-thread job waits two seconds, checks
 * that the icon is fully visible and near the screen, and asks the guide provider for a bubble.
 * Opening the icon, from the click listener or the bubble, hides the badges and the bubble, routes
 * to the url and marks the entrance consumed. The DAO work for the click and for the bubble show
 * runs on a background dispatcher.
 */
package com.ss.android.buzz.profile.header.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.business.follow.service.FollowGuideProvider
import com.bytedance.i18n.business.follow.service.FollowGuideView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.db.BuzzProfileEntranceDao
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.follow.guide.ArrowDirection
import com.ss.android.buzz.follow.guide.CommonBubbleTouchable
import com.ss.android.buzz.follow.guide.GuideOption
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.profile.BuzzProfileEntranceBean
import com.ss.android.buzz.profile.BuzzProfileIconModel
import com.ss.android.buzz.profile.getUniqueKey
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuzzProfileEntranceIconView(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) :ConstraintLayout(context, attrs, defStyleAttr) {

    companion object{
        /**
         * Shared by ClickListener and the bubble's click callback. Both badge variants are hidden
         * before navigation. A null url is passed to the router as an empty string.
         */
        fun openIcon(view: BuzzProfileEntranceIconView, model: BuzzProfileIconModel) {
            val badgeTextView = view.findViewById<SSTextView>(R.id.badge)
            badgeTextView?.let {
                it.visibility = View.GONE
            }
            val badgeTextViewWithText = view.findViewById<SSTextView>(R.id.badge_with_text)
            badgeTextViewWithText?.let {
                it.visibility = View.GONE
            }
            view.tipPopup?.tryHide()
            SchemaRouter.INSTANCE.openUrl(view.context, model.url ?: "", null, false, view.statisticsTracker)
            // The consumed flag is written in a new scope that is not tied to the view, so the
            // write goes on after the view leaves the screen.
            CoroutineScope(ThreadPools.commonDispatcher).launch {
                try {
                    val dao = ServiceRegistry.getFirst(BuzzProfileEntranceDao::class.java)
                    // Only the first stored row for the key is used. With no row, a bean with the
                    // current time and a show count of 1 is built. insertEntrance stores both new
                    // and existing rows.
                    var entrance = dao.getEntrancesById(model.getUniqueKey()).getOrNull(0)
                    if (entrance == null) {
                        entrance = BuzzProfileEntranceBean(model.getUniqueKey(), System.currentTimeMillis(), 1)
                    }
                    entrance.isConsumed = true
                    dao.insertEntrance(entrance)
                } catch (throwable: Exception) {
                    ExceptionReporter.reportException(throwable)
                }
            }
        }
    }

    /**
     * The delayed job reads this again to decide shouldShow. The bubble's text and type come from
     * the model passed to showTip.
     */
    var iconModel:BuzzProfileIconModel? = null
    var statisticsTracker: EventParams? = null
    var tipPopup: FollowGuideView? = null
    var tipJob: Job? = null
    /**
     * Set after the first bubble and not reset in this class, so each view instance shows at most
     * one bubble.
     */
    var tipShown = false

    init {
        // Inflates into this layout, so the icon and badge children are found with findViewById on
        // this view.
        ConstraintLayout.inflate(context, R.layout.ha, this)
    }

    fun refresh() {
        iconModel?.let {
            showTip(it)
        }
    }

    private fun showTip(buzzIconModel: BuzzProfileIconModel) {
        val view = findViewById<SSImageView>(R.id.icon)!!
        // Cancelling the pending job and hiding the current bubble makes repeated refresh calls
        // restart the two-second wait, so jobs don't pile up.
        tipJob?.cancel()
        tipPopup?.tryHide()
        // Runs on the main dispatcher because it reads view geometry and shows a popup.
        tipJob = GlobalScope.launch(ThreadPools.fastMainDispatcher) {
            delay(2000)
            val loc = IntArray(2)
            view.getLocationInWindow(loc)
            // The tip is only shown when the icon is fully visible
            val isViewCoverRatioEnough = if (view.visibility == VISIBLE) {
                Rect().run {
                    val isLocalVisible = view.getLocalVisibleRect(this)
                    // Only a ratio of 1 passes. With height 100 and a visible rect top of 0 the
                    // ratio is 1. A top of 20 gives 0.8. A negative top with a bottom of 60 gives
                    // 0.6. A bottom equal to the height gives 1.
                    val viewCoverRatio = if (!isLocalVisible) {
                        0f
                    } else if (top >= 0) {
                        val itemHeight = view.height
                        (itemHeight - top) / itemHeight.toFloat()
                    } else if (bottom in 1..view.height) {
                        val itemHeight = view.height
                        bottom / itemHeight.toFloat()
                    } else {
                        0f
                    }
                    viewCoverRatio >= 1f
                }
            } else {
                false
            }
            // The icon's window y must also be below the screen height plus three times the lc
            // dimension.
            if (isViewCoverRatioEnough && loc[1] < ScreenUtils.getScreenHeight(context) + context.resources.getDimensionPixelSize(R.dimen.lc) * 3) {
                if (!tipShown) {
                    // Requires tipType 2 and isShow true on the current model. A null tipInfo or
                    // null model gives false.
                    val shouldShow = iconModel?.tipInfo?.let {
                        it.tipType == 2 && iconModel?.isShow == true
                    } ?: false
                    if (shouldShow) {
                        // Skipped only when the context is an Activity that is finishing. Other
                        // contexts go ahead.
                        if ((context as? Activity)?.isFinishing != true) {
                            tipPopup = ServiceRegistry.getFirst(FollowGuideProvider::class.java).showGuide(
                                context,
                                view,
                                buzzIconModel.iconType,
                                GuideOption(
                                    index = -ScreenUtils.dpToPx(2).toInt(),
                                    touchable = CommonBubbleTouchable.DISABLE,
                                    text = buzzIconModel.tipInfo?.tipText,
                                    arrowDirection = ArrowDirection.DOWN
                                ),
                                listOf("ProfileFragment"),
                                38,
                                object : ShowRules {
                                    override fun isEnabled(): Boolean = true
                                    override fun isRepeatable(): Boolean = true
                                    override fun getMaxShowNumber(): Int = 1
                                    override fun getDelayShowInterval(): Int = 10
                                },
                                {
                                    // A bubble tap does the same as tapping the icon, then logs
                                    // the bubble click.
                                    openIcon(this@BuzzProfileEntranceIconView, buzzIconModel)
                                    sendEvent(BuzzStatEvents.HomepageBubbleClick(buzzIconModel.iconType))
                                }
                            )
                            // Set as soon as the provider returns, even when it returns null, so a
                            // later refresh won't ask again.
                            tipShown = true
                            tipPopup?.show()
                            sendEvent(BuzzStatEvents.HomepageBubbleShow(buzzIconModel.iconType))
                            // The inner launch starts its own scope, so withContext returns
                            // without waiting for the write.
                            withContext(ThreadPools.commonDispatcher) {
                                CoroutineScope(ThreadPools.commonDispatcher).launch {
                                    val dao = ServiceRegistry.getFirst(BuzzProfileEntranceDao::class.java)
                                    var entrance = dao.getEntrancesById(buzzIconModel.getUniqueKey()).getOrNull(0)
                                    // An existing row gets the current show time and its count
                                    // raised by one. A missing row is inserted with a count of 1
                                    // and not consumed.
                                    if (entrance != null) {
                                        entrance.lastShowTime = System.currentTimeMillis()
                                        entrance.showTimes += 1
                                        dao.updateEntrance(entrance)
                                    } else {
                                        dao.insertEntrance(
                                            BuzzProfileEntranceBean(
                                                buzzIconModel.getUniqueKey(),
                                                System.currentTimeMillis(),
                                                1,
                                                false
                                            )
                                        )
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * The throttle period passed to ThrottledClickListener is interval1.
     */
    class ClickListener(
        private val interval:Long,
        interval1: Long,
        private val view: BuzzProfileEntranceIconView,
        private val model:BuzzProfileIconModel,
        private val onEmpty: () -> Unit
    ) :ThrottledClickListener(interval1) {
        override fun onThrottledClick(view1: View?) {
            // A null clicked view is ignored and logs nothing.
            view1 ?: return
            sendEvent(BuzzStatEvents.HomepagePortalClick(model.iconType, model?.url))
            // The portal click is logged first. An iconId of -1 runs onEmpty instead of opening
            // the icon.
            if (model?.iconId == -1) {
                onEmpty()
            } else {
                openIcon(view, model)
            }
        }

    }
}
