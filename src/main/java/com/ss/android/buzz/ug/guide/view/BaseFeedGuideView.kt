/*
 * A base bubble view that slides in from above when attached to a window, stays for a fixed time,
 * then slides back out and reports its dismissal. On attach, it builds the slide-in animator. That
 * animator's end listener launches a coroutine that waits STAY_DURATION and then calls slideOut on
 * the main dispatcher. The end of slideOut's animator invokes the LifeCallBack. On detach, the
 * timer and any running animator are cancelled. Subclasses fill in content through onBindArticle
 * and react to display through onGuideShown.
 */
package com.ss.android.buzz.ug.guide.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.component.share.ShareGuidePresenter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseFeedGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /** 气泡停留时间 */
        private const val STAY_DURATION = 5000L

        /**
         * Used for both the slide-in and the slide-out.
         */
        private const val ANIMATION_DURATION = 300L

        /**
         * The property ObjectAnimator drives. The view moves between -height and 0.
         */
        private const val ANIMATION_OFFSET = "translationY"
    }

    var mPresent: ShareGuidePresenter? = null

    var objStart: ObjectAnimator? = null
    var objEnd: ObjectAnimator? = null

    /** 定时隐藏气泡的timer */
    var mJob: Job? = null

    /** 当前视图的声明周期回调 */
    private var lifeCallBack: LifeCallBack? = null

    init {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                // Stops a pending slide-out on a detached view. Cancelling objStart also sets its
                // StartTimerListener's flag, so no new timer starts.
                mJob?.cancel()
                if (objStart?.isStarted == true) {
                    objStart?.cancel()
                }
                if (objEnd?.isStarted == true) {
                    objEnd?.cancel()
                }
            }

            override fun onViewAttachedToWindow(v: View) {
                // Setting a click listener makes the bubble clickable, so taps on it are consumed
                // instead of reaching the views behind it.
                setOnClickListener(GuideClickListener)
                // Rebuilt on every attach, using the height at that moment as the start offset.
                objStart = ObjectAnimator.ofFloat(
                    this@BaseFeedGuideView,
                    ANIMATION_OFFSET, -height.toFloat(), 0f
                )
                objStart?.duration = ANIMATION_DURATION
                objStart?.addListener(StartTimerListener(this@BaseFeedGuideView))
                objStart?.start()

                // Called right after the slide-in starts, once for each attach.
                onGuideShown()
            }
        })
    }

    class StartTimerListener(private val view: BaseFeedGuideView) : Animator.AnimatorListener {

        /**
         * Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
         * slide-in from starting the timer.
         */
        private var cancelled = false

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            if (cancelled) {
                return
            }

            // 启动定时任务
            view.mJob = CoroutineScope(ThreadPools.commonDispatcher).launch {
                delay(STAY_DURATION)
                withContext(Dispatchers.Main) {
                    view.slideOut()
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    private object GuideClickListener : OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    fun slideOut() {

        objEnd =
            ObjectAnimator.ofFloat(
                this@BaseFeedGuideView,
                ANIMATION_OFFSET, 0f, -height.toFloat()
            )
        objEnd?.addListener(object : AnimatorListenerAdapter() {
            // This also runs when the animator is cancelled, because cancel is followed by end. A
            // detach during slide-out therefore still reports dismissal.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                lifeCallBack?.onGuideDismissed(this@BaseFeedGuideView)
            }
        })
        objEnd?.duration = ANIMATION_DURATION
        objEnd?.start()
    }

    // 绑定生命周期回调
    fun setLifeCallBack(lifeCallBack: LifeCallBack) {
        this.lifeCallBack = lifeCallBack
    }

    // 绑定文章
    fun bindArticle(articleModel: BuzzArticle, eventParamHelper: EventParams) {
        // Runs before mPresent is reassigned, so the subclass sees the previous binding's
        // presenter, or null on the first binding.
        onBindArticle(articleModel)
        mPresent = ShareGuidePresenter(context, articleModel, eventParamHelper)
    }

    // 内部具体处理article的逻辑
    abstract fun onBindArticle(articleModel: BuzzArticle)

    abstract fun onGuideShown()
}
