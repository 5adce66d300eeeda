/*
 * Shows a vertical, full-page immersive ad on top of BuzzAdImmersiveView. The close button calls
 * onBackPressed on the host activity, and the mute button posts a MuteEvent on the default
 * EventBus. Incoming BoolFlag events swap the mute icon, but only while the view is registered:
 * refreshView registers it and reset unregisters it, so registration follows the bind and reset
 * cycle. initTracker grows the call-to-action to 40dp once, and ctaExpanded and ctaAnimator record
 * this so reset can cancel and collapse it. bindCallToAction colors that area from the carrier,
 * the SDK button style or the ad's own fields, and child views are looked up through a lazily
 * built id cache.
 */
package com.ss.android.buzz.feed.ad.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.ss.android.bean.flag.BoolFlag
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.feed.ad.AdFeedCard
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.home.AudioViewPager
import com.ss.android.buzz.immersive.BuzzImmersiveFragment
import com.ss.android.buzz.immersive.BuzzImmersiveVerticalActivity
import com.ss.android.buzz.immersive.ad.ImmersiveAdContract
import com.ss.android.buzz.immersive.view.MuteEvent
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzAdImmersiveVerticalView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzAdImmersiveView(context, attrs, defStyleAttr), ImmersiveAdContract.ImmersiveAdView {
   private var ctaExpanded: Boolean = false
   private var ctaAnimator: ValueAnimator? = null
   private var viewCache: HashMap<Int, View?>? = null
   /**
    * Never changes, so isVisible always returns true.
    */
   private val vertical: Boolean = true

   init {
      (this.findCachedView(R.id.btn_close) as IconFontImageView).setOnClickListener {
         val activityContext = this.getContext()
         // A click from any other host context is ignored.
         if (activityContext != null && activityContext is BuzzAbsActivity) {
            activityContext.onBackPressed()
         }
      }
      (this.findCachedView(R.id.mute) as SSImageView).setOnClickListener {
         // The icon does not change here. It changes only when a BoolFlag comes back through
         // onMuteChanged.
         EventBus.getDefault().post(MuteEvent())
      }
   }

   override fun isVisible(): Boolean {
      return this.vertical
   }

   /**
    * Runs on the main thread, and only between refreshView registering the view and reset
    * unregistering it.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onMuteChanged(event: BoolFlag) {
      this.updateMuteIcon(event.value)
   }

   override fun initTracker() {
      // ctaExpanded turns true only when the animation ends, so a second call made while it is
      // still running starts another animator and replaces ctaAnimator.
      if (!this.ctaExpanded) {
         val animator: ValueAnimator = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(40).toInt())
         animator.addUpdateListener {
            val layoutParams = this.mCallToActionLayout.layoutParams
            // A value that is not an Int leaves the height as it was, but the params are still set
            // again.
            val height = it.animatedValue as? Int
            if (height != null) {
               layoutParams.height = height
            }

            this.mCallToActionLayout.layoutParams = layoutParams
         }
         animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
               // The layout becomes visible as soon as the animation starts, so its growth from
               // height 0 can be seen.
               this@BuzzAdImmersiveVerticalView.mCallToActionLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
         })
         animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
               // Android calls onAnimationEnd after a cancel as well. reset removes the listeners
               // before cancelling, so a cancelled run is not marked as expanded.
               this@BuzzAdImmersiveVerticalView.ctaExpanded = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
         })
         animator.duration = 300L
         this.ctaAnimator = animator
         animator.start()
      }

   }

   /**
    * Only non-null views are added, in the order icon, title, body, label. The call-to-action is
    * left out, and the list itself is never null.
    */
   override fun getClickViews(): List<View>? {
         val clicks = ArrayList<View>()
         val appIcon = this.mAppIcon
         if (appIcon != null) {
            clicks.add(appIcon)
         }

         val titleText = this.mTitleText
         if (titleText != null) {
            clicks.add(titleText)
         }

         val bodyText = this.mBodyText
         if (bodyText != null) {
            clicks.add(bodyText)
         }

         val labelText = this.mLabelText
         if (labelText != null) {
            clicks.add(labelText)
         }

         return clicks
   }

   fun setupListeners() {}

   override fun bindCallToAction() {
      if (this.mAd == null) {
         return
      }
      val ad = this.mAd
      if (ad != null) {
         var textColor: Int? = null
         val bgColor: Int?
         if (ad.getCarrier() != null) {
            val carrier = ad.getCarrier()
            if (carrier == null) {
               bgColor = null
            } else {
               textColor = this.parseColorOrDefault(carrier.getCreativeId(), R.color.bj)
               bgColor = this.parseColorOrDefault(carrier.getCategory(), R.color.bg)
            }
         } else if (ad.sdkData != null) {
            val sdkData = ad.sdkData
            val btnStyle = if (sdkData != null) sdkData.buttonStyle else null
            // The text color comes from the SDK's "before" color, while the background comes from
            // its "after" color.
            textColor = this.parseColorOrDefault(if (btnStyle != null) btnStyle.mButtonTextColorBefore else null, R.color.bj)
            bgColor = this.parseColorOrDefault(if (btnStyle != null) btnStyle.mButtonBgColorAfter else null, R.color.bg)
         } else {
            textColor = this.parseColorOrDefault(ad.textColor ?: "", R.color.bj)
            bgColor = this.parseColorOrDefault(ad.borderColor ?: "", R.color.bg)
         }

         // A null color leaves the button or layout as it was.
         if (textColor != null) {
            this.mCallToActionBtn.setTextColor(textColor)
         }

         if (bgColor != null) {
            // The background is a shape with 20dp rounded corners. A layout that is GONE becomes
            // visible once it has a color.
            val drawable = GradientDrawable()
            drawable.cornerRadius = ScreenUtils.dpToPx(20)
            drawable.setColor(bgColor)
            val ctaLayout: View = this.mCallToActionLayout
            if (ctaLayout.visibility == View.GONE) {
               ctaLayout.visibility = View.VISIBLE
            }

            // API 16 and above uses the background property, and older releases use the older
            // setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               ctaLayout.background = drawable
            } else {
               ctaLayout.setBackgroundDrawable(drawable)
            }
         }
      }
   }

   override fun setViewVisible(visible: Boolean) {
      val params = this.layoutParams
      if (params != null) {
         // The height is collapsed to 0 rather than the view being made GONE. Null params are
         // still written back.
         params.height = if (visible) ViewGroup.LayoutParams.MATCH_PARENT else 0
      }
      this.layoutParams = params
   }

   private fun updateMuteIcon(mute: Boolean) {
      if (mute) {
         (this.findCachedView(R.id.mute) as SSImageView).setImageDrawable(VectorDrawableCompat.create(this.resources, R.drawable.adt, null))
      } else {
         (this.findCachedView(R.id.mute) as SSImageView).setImageDrawable(VectorDrawableCompat.create(this.resources, R.drawable.adu, null))
      }

   }

   override fun getLayoutId(): Int {
         return R.layout.f0
   }

   override fun refreshView(data: BuzzFeedAdItem) {
      super.refreshView(data)
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this)
      }

      // The cast to AdFeedCard is unchecked. A page that is not a BuzzImmersiveFragment shows the
      // unmuted icon.
      val fragment = (this.getPresenter().config as AdFeedCard).basePage as? BuzzImmersiveFragment
      this.updateMuteIcon(fragment != null && fragment.muted)
   }

   override fun reset(viewRecycled: Boolean) {
      super.reset(viewRecycled)
      // Stops any expand animation, collapses the call-to-action and clears the flag so the next
      // initTracker animates it again.
      val animator = this.ctaAnimator
      this.ctaAnimator = null
      if (animator != null) {
         animator.removeAllListeners()
         animator.removeAllUpdateListeners()
         animator.cancel()
      }
      // The call-to-action collapses only if it had finished expanding or an animation was
      // running. Either way, the next initTracker call animates it again.
      if (this.ctaExpanded || animator != null) {
         val layoutParams = this.mCallToActionLayout.layoutParams
         layoutParams.height = 0
         this.mCallToActionLayout.layoutParams = layoutParams
         this.mCallToActionLayout.visibility = View.GONE
         this.ctaExpanded = false
      }

      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this)
      }

   }

   override fun bindDataPayload(data: BuzzFeedAdItem, sourceEvent: Any?) {
      super.bindDataPayload(data, sourceEvent)
      val fragment = (this.getPresenter().config as AdFeedCard).basePage as? BuzzImmersiveFragment
      this.updateMuteIcon(fragment != null && fragment.muted)

      val activity = this.ctx as? BuzzImmersiveVerticalActivity
      if (activity != null) {
         // The flag is negated twice, so a focused item sets type 2 and an unfocused one sets type
         // 0.
         val notFocused = !data.focus
         val pager = activity.viewPager as? AudioViewPager
         if (pager != null) {
            pager.setInterceptType(if (!notFocused) 2 else 0)
         }

      }
   }

   override fun findCachedView(id: Int): View? {
      if (this.viewCache == null) {
         this.viewCache = HashMap()
      }

      val cache = this.viewCache!!
      var view = cache[id]
      // A missing id is stored as null, so it is looked up again on the next call.
      if (view == null) {
         view = this.findViewById<View>(id)
         cache[id] = view
      }

      return view
   }
}
