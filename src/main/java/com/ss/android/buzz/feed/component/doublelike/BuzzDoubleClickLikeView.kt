/*
 * Overlay layout that turns double taps into flying heart images plus a like signal, and passes
 * single taps through to whatever lies beneath. Touches feed a GestureDetector. A single tap
 * either dismisses the guide view or, after doubleTapDelay, replays a synthetic down/up pair to
 * the current activity while this view stops consuming touches. A double tap cancels that pending
 * replay, closes a 500 ms gate and spawns an animated heart at the touch point. It then either
 * dispatches a BuryAction to observers or posts a UserIdEvent on EventBus. Finished hearts return
 * to a reuse queue capped at three, and EventBus registration follows window attach and detach.
 */
package com.ss.android.buzz.feed.component.doublelike

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.core.AppData
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.eventbus.UserIdEvent
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.observer.Observable
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.uilib.blur.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList
import java.util.Queue
import java.util.Random
import kotlin.math.tan

/**
 *
 * 双击喜欢视图
 * 双击爱心飞出，飞出后加入到view复用队列中去。
 */
class BuzzDoubleClickLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) , Observable<ComponentEvent>{

    companion object {
        /**
         * Read once when the companion is initialized; it is the wait in milliseconds before a
         * single tap is replayed.
         */
        var doubleTapDelay: Long = BuzzModelConfig.doubleClickLikeTimeGap.get().toLong()
    }

    val animateView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.uo,null)
    }
    private var likeDrawable: Drawable? = null

    /**
     * While true, the next single tap dismisses the guide rather than replaying the tap.
     */
    var hasShowDoubleClickGuide: Boolean = false

    var groupID: Long? = null

    private val mObserverList = ArrayList<Observer<ComponentEvent>>()

    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList

    var consumeTouchEvent: Boolean = true

    init {
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // onSingleTapUp also fires for the first tap of a double tap, which is why the
                // replay is delayed and can be cancelled by onDoubleTapEvent.
                if (hasShowDoubleClickGuide) {
                    hasShowDoubleClickGuide = false
                    animateView.visibility = View.GONE
                    (parent as? ViewGroup)?.removeView(animateView)
                } else if(doubleClickGate){
                    clickHandler.postDelayed({
                        // Dispatch is synchronous, so while the flag is false the replayed events
                        // pass through this view's touch listener unclaimed; restoring it right
                        // after resumes normal handling.
                        consumeTouchEvent = false
                        makeDownUP(e.rawX, e.rawY)
                        consumeTouchEvent = true
                    }, doubleTapDelay)
                }

                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                // Drops every pending callback on clickHandler, which cancels the delayed
                // single-tap replay.
                clickHandler.removeCallbacksAndMessages(null)
                // onDoubleTapEvent fires for the down, moves and up of the second tap; the gate
                // lets only the first of them spawn a heart and send a like.
                if(doubleClickGate) {
                    doubleClickGate = false
                    // The gate reopens after 500 ms, so one like per 500 ms at most.
                    this@BuzzDoubleClickLikeView.postDelayed({
                        doubleClickGate = true
                    }, 500)
                    (this@BuzzDoubleClickLikeView as? ViewGroup)?.getLocationOnScreen(leftTopCoor)
                    if(consumeTouchEvent){
                        addLikeView2ParentViewAndAnimate(e.rawX - leftTopCoor[0], e.rawY - leftTopCoor[1])
                    }
                    DoubleLikeGuidePrefs.ALREADY_DOUBLE_TAP_CARD_TO_LIKE.setValue(true)
                    // Observers take precedence; without any, a UserIdEvent carries groupID, or 0
                    // when it is null.
                    if (mObserverList.size > 0) {
                        dispatchAction(BuryAction())
                    } else {
                        EventBus.getDefault().post(UserIdEvent(groupID ?: 0L))
                    }
                }
                return false
            }
        }
        val gestureDetector = GestureDetector(context, gestureListener, Handler(Looper.getMainLooper()))
        this.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (consumeTouchEvent) {
                    gestureDetector.onTouchEvent(event)
                }
                // True claims the whole gesture for this view; false lets events fall through to
                // views behind.
                return consumeTouchEvent
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard prevents a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    val clickHandler = Handler(Looper.getMainLooper())
    var doubleClickGate = true
    /**
     * The initial 10s are overwritten by getLocationOnScreen before any read.
     */
    val leftTopCoor : IntArray = IntArray(2) { 10 }

    private var mLikeViews : Queue<ImageView> = LinkedList<ImageView>()
    private var likeViewHeight : Int = ScreenUtils.dpToPx(72).toInt()
    private var likeViewWidth : Int = ScreenUtils.dpToPx(79).toInt()
    private var random = Random()

    private val maxLikeViews = 3

    // 向当前activity补发一次按下、抬起事件
    private fun makeDownUP(x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        // Both events are dispatched at once; the 200 ms gap exists only in their event times.
        val downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0)
        val upTime = downTime + 200
        val upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP, x, y, 0)
        AppData.inst().currentActivity?.dispatchTouchEvent(downEvent)
        AppData.inst().currentActivity?.dispatchTouchEvent(upEvent)
        // Recycling is done after the synchronous dispatch has returned.
        downEvent.recycle()
        upEvent.recycle()
    }

    private fun addLikeView2ParentViewAndAnimate(x : Float,y : Float) {
        val view = this as? ViewGroup
        // Loaded once and shared by every heart.
        if(likeDrawable == null){
            likeDrawable = context?.resources?.getDrawable(R.drawable.vi)
        }
        val likeView : ImageView = if (mLikeViews.isEmpty()) {
            ImageView(context).apply {
                setImageDrawable(likeDrawable)
            }
        } else {
            mLikeViews.poll()
        }
        // 设置margin 给出爱心显示的范围
        val layoutParams = LayoutParams(likeViewWidth, likeViewHeight)
        // Keeps the heart's bottom at the touch point: with likeViewHeight 180 px, y 400 gives top
        // 220, and y 100 clamps to 0.
        val top =
            if(y < likeViewHeight){
                0
            } else (y - likeViewHeight).toInt()
        // Centers the heart on x: x 300 with width 200 gives left 200; near the left edge this
        // goes negative.
        layoutParams.setMargins((x - likeViewWidth/2).toInt(),top,0,0)
        // 动画
        likeView.visibility = View.INVISIBLE
        view?.let {
            // A reused view still attached keeps its old layout params, since the new ones are
            // passed only to addView.
            if (likeView.parent == null) {
                it.addView(likeView,layoutParams)
            }
        }
        likeView.requestLayout()
        likeView.visibility = View.VISIBLE
        // Tilt is between -20 and 19 degrees.
        val angle = (random.nextInt(40)-20).toFloat()
        likeView.rotation = angle
        AnimationSet(false).apply {
            // For the first 300 ms the heart shrinks from 1.6x to normal size around its center,
            // overshooting slightly.
            val scaleAnim = ScaleAnimation(1.6f,1.0f,1.6f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f).apply{
                fillAfter = true
                interpolator = OvershootInterpolator()
                fillBefore = true
                duration = 300
            }
            // After a 500 ms offset and over 500 ms, the heart grows from its bottom center, fades
            // out and flies upward.
            val riseDrop = AnimationSet(true).apply {
                duration = 500
                startOffset = 500
                fillAfter = true
                interpolator = DecelerateInterpolator()
                // nextInt(10) yields 0 to 9, so endScale is 2.0 to 2.9.
                val endScale = (20 + random.nextInt(10)) / 10.0f
                val scaleAnimEnd = ScaleAnimation(1.6f,endScale,1.6f,endScale,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1.0f)
                val alphaAnim = AlphaAnimation(1.0f,0.0f)
                val length = ScreenUtils.dpToPx(50).toInt()
                // Upward travel of between length and 2*length-1 px.
                val distance = - (length + random.nextInt(length)).toFloat()
                // The horizontal shift uses tan of half the tilt: angle 20 and distance -200 give
                // tan(10°)≈0.176, about -35 px.
                val translateAnim = TranslateAnimation(0f, (distance * tan(angle * Math.PI / 360)).toFloat(),0f, distance)
                addAnimation(scaleAnimEnd)
                addAnimation(alphaAnim)
                addAnimation(translateAnim)
            }
            addAnimation(scaleAnim)
            addAnimation(riseDrop)

            likeView.startAnimation(this)

            setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation) {}

                // Only below maxLikeViews is the heart queued; extra views are dropped after
                // removal.
                override fun onAnimationEnd(animation: Animation) {
                    (view as? ViewGroup)?.post {
                        if(mLikeViews.size < maxLikeViews)  mLikeViews.add(likeView)
                        likeView.clearAnimation()
                        (view as? ViewGroup)?.removeView(likeView)
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                    (view as? ViewGroup)?.postDelayed({
                        likeView.clearAnimation()
                        (view as? ViewGroup)?.removeView(likeView)
                    }, 800)
                }
            })
        }
    }

    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    fun dispatchAction(action: ComponentEvent) {
        // Same event instance to each observer, in order of addition.
        for (obv in this.mObserverList) {
            obv.onAction(action)
        }
    }

    override fun addObserver(observer: Observer<in ComponentEvent>) {
        val o = observer as Observer<ComponentEvent>
        // Equal observers are added once only.
        if (!mObserverList.contains(o))
            mObserverList.add(o)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowDoubleClickLikeAnimEvent(event: TimedEvent.DetailedTimedEvent) {
    }
}
