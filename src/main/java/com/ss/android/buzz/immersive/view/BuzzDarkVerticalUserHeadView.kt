/*
 * Adds close and mute controls to the dark immersive head view and keeps the mute icon in step
 * with the mute state. The icon is set from the hosting BuzzImmersiveFragment's muted flag on bind
 * and after each mute tap. It is also set from BoolFlag events received on EventBus. Registration
 * happens in bindHeadInfo and is undone in onDetachedFromWindow, so events are handled only
 * between a bind and the next detach.
 */
package com.ss.android.buzz.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.ss.android.bean.flag.BoolFlag
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.immersive.BuzzImmersiveFragment
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzDarkVerticalUserHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzDarkUserHeadView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int {
        return R.layout.c6
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * The close button goes back only when the context is a BuzzAbsActivity; with any other
     * context the tap does nothing.
     */
    init {
        findViewById<IconFontImageView>(R.id.close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context?.run {
                    if (this is BuzzAbsActivity)
                    {
                        onBackPressed()
                    }
                }
            }
        })
        findViewById<SSImageView>(R.id.mute)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Posts the mute request, then redraws the icon from the fragment's muted flag, so
                // the icon shows whatever that flag holds when updateMuteIcon runs.
                EventBus.getDefault().post(MuteEvent())
                updateMuteIcon()
            }
        })
    }

    /**
     * With a BuzzImmersiveFragment page, adt is shown when muted and adu otherwise. Any other page
     * falls back to adu.
     */
    fun updateMuteIcon() {
        (presenter.topicBackgroundPresenter.page as? BuzzImmersiveFragment)?.run {
            if (muted ) {
                findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(VectorDrawableCompat.create(this@BuzzDarkVerticalUserHeadView.resources, R.drawable.adt, null))
            } else {
                findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(VectorDrawableCompat.create(this@BuzzDarkVerticalUserHeadView.resources, R.drawable.adu, null))
            }
        } ?: run {
            findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.adu, null))
        }

    }

    /**
     * Both follow-style transitions apply the same style and ignore the interpolator, so the
     * follow button looks the same going in and going out.
     */
    override fun setFollowStyleIn(interceptor: Interpolator) {
        findViewById<FollowView>(R.id.barrier_follow)!!.setMViewStyle(12)
    }

    override fun setFollowStyleOut(interceptor: Interpolator) {
        findViewById<FollowView>(R.id.barrier_follow)!!.setMViewStyle(12)
    }

    /**
     * Delivered on the main thread, so it can update the image view directly. A true value shows
     * the same icon as a muted fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuteChanged(event: BoolFlag) {
        if (event.value) {
            findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.adt, null))
        } else {
            findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.adu, null))
        }
    }

    override fun bindHeadInfo(data: BuzzHeadInfoModel, eventParams: EventParams?) {
        try {
            // Greenrobot's EventBus throws when a subscriber registers twice. Binding again while
            // still registered therefore lands in the empty catch and leaves the existing
            // registration in place.
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
        updateMuteIcon()
        super.bindHeadInfo(data, eventParams)
        // The name color is set after super.bindHeadInfo, so it overrides any color the base
        // binding applies.
        findViewById<SSTextView>(R.id.name)!!.setTextColor(getCtx().getResources().getColor(R.color.sx))
    }
}
