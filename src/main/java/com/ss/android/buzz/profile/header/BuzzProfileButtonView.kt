/*
 * Renders a profile header button row whose follow button and follow-message layout are resized by
 * animation, along with the click and follow callbacks that drive it. The nested listener classes
 * hold a reference to the view and reach its children through findViewById, so they only work once
 * the layout inflated in init exists. LayoutRunnable sizes the follow button from the measured
 * message layout and stores half its usable width in followMessageWidth. AnimationUpdateListener
 * then shrinks both children while a ValueAnimator runs, and FollowAnimatorListener reports the
 * new follow state to followListener when the animation ends. The other listeners open the profile
 * editor or an upgrade dialog.
 */
package com.ss.android.buzz.profile.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.application.social.account.profile.view.ConfirmDialog
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.buzz.intercept.SchemaRouter

class BuzzProfileButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Assigning layoutParams back to itself makes the view request a new layout, so the
         * changed width takes effect; the receiver is not used.
         */
        fun BuzzProfileButtonView.setViewWidth(view: View, width: Int) {
            view.layoutParams.width = width
            view.layoutParams = view.layoutParams

        }
    }

    var profile: BuzzProfile? = null
    var expanded = false
    var followListener: FollowContract.FollowPresenter? = null
    var followMessageWidth = 0
    var collapsedWidth = 0
    /**
     * Cancelled when the view leaves the window, so update callbacks stop resizing the detached
     * children.
     */
    var animator: ValueAnimator? = null

    var animatorListener: Animator.AnimatorListener? = null

    init {
        inflate(context, R.layout.hc, this)
        collapsedWidth = ScreenUtils.dpToPx(30).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    class ProfileEditClickListener(private val buttonView: BuzzProfileButtonView, private val profile: BuzzProfile?) : OnClickListener {
        override fun onClick(view: View) {
            SmartRouter.buildRoute(buttonView.context, "//topbuzz/buzz/edit_profile")
                    .withParam("style", 1)
                    .withParam("key_profile_info", profile as Parcelable)
                    .open(123)
        }
    }

    class ShowDialogClickListener(private val buttonView: BuzzProfileButtonView) : OnClickListener {
        override fun onClick(view: View) {
            val dialog = ConfirmDialog.Builder().title(buttonView.resources.getString(R.string.ap3))
                .content(buttonView.resources.getString(R.string.ap2))
                .cancelable(true)
                .confirmText(buttonView.resources.getString(R.string.aoy))
                .cancelText(buttonView.resources.getString(R.string.aoz)).build()
            dialog.confirmListener = UpgradeDialogListener(dialog)
            // The event is reported and the dialog shown only when the context resolves to an
            // activity with a fragment manager; showNow adds the dialog synchronously.
            buttonView.context.getActivity()?.supportFragmentManager?.also {
                EventReporter.report(BuzzStatEvents.LiteUpgradeWindowShowEvent("message"))
                dialog.showNow(it, "profile button view")
            }

        }

        /**
         * Back and cancel both report the same cancel click; only discard opens the download link
         * and dismisses the dialog.
         */
        class UpgradeDialogListener(private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
            override fun onCancel() {
                EventReporter.report(BuzzStatEvents.LiteUpgradeWindowClickEvent("message", "cancel"))
            }

            override fun onDiscard() {
                EventReporter.report(BuzzStatEvents.LiteUpgradeWindowClickEvent("message", "download"))
                SchemaRouter.INSTANCE.openUrl(dialog.requireContext(), "https://upgrade.example/download")
                dialog.dismiss()
            }

            override fun onBack() {
                EventReporter.report(BuzzStatEvents.LiteUpgradeWindowClickEvent("message", "cancel"))
            }
        }
    }

    /**
     * Adapts a plain lambda to a click listener, as FollowStateListener does for follow toggles.
     */
    class InvokeClickListener(private val action: () -> Unit) : OnClickListener {
        override fun onClick(view: View) {
            action.invoke()
        }
    }

    class FollowStateListener(private val action: (isFollowing: Boolean) -> Unit) : FollowView.FollowClickListener {
        override fun onFollowChanged(isFollowing: Boolean) {
            action.invoke(isFollowing)
        }
    }

    /**
     * At animation end, sends followListener a model built from the captured values, with pending
     * taken from the current profile's follow state, or false when no profile is set.
     */
    class FollowAnimatorListener(private val buttonView: BuzzProfileButtonView, private val following: Boolean, private val sourceId: Long, private val sourceName: String) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            buttonView.followListener?.onModelChanged(FollowModel(following, sourceId, sourceName).apply {
                this.pending = buttonView.profile?.isFollowing ?: false
            })
        }
    }

    class AnimationUpdateListener(private val buttonView: BuzzProfileButtonView, private val listenerAdapter: AnimatorListenerAdapter, private val followTargetWidth: Int, private val messageTargetWidth: Int) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            // Frames whose value is not an Int are skipped, and negative values are clamped to
            // zero so the widths never exceed their targets.
            var value = animator.animatedValue as? Int ?: return
            if (value < 0) {
                value = 0
            }

            val followButton = buttonView.findViewById<FollowView>(R.id.btn_follow)!!
            // Each child's width is its target minus the animated value: a target of 264 px with a
            // value of 100 gives 164 px, and at value 0 both children reach their targets.
            followButton.layoutParams?.width = followTargetWidth - value
            followButton.requestLayout()

            val linearLayout = buttonView.findViewById<LinearLayout>(R.id.follow_message_layout)!!
            linearLayout.layoutParams?.width = messageTargetWidth - value
            linearLayout.requestLayout()

            // Rotation follows 180 × (1 − fraction)², so the arrow turns from 180 degrees at the
            // start, through 45 at the midpoint, to 0 at the end.
            buttonView.findViewById<SSImageView>(R.id.btn_arrow)!!.rotation =
                180 * (1.0f - animator.animatedFraction) * (1 - animator.animatedFraction)

            // Once the value reaches zero, the follow button starts its own width animation toward
            // 30 dp.
            if (value <= 0) {
                val followButton = buttonView.findViewById<FollowView>(R.id.btn_follow)!!
                followButton.animateWidth(ScreenUtils.dpToPx(30).toInt(), null, 300, 0)
            }
        }
    }

    class LayoutRunnable(private val buttonView: BuzzProfileButtonView, private val profile: BuzzProfile) : Runnable {
        override fun run() {
            val layout = buttonView.findViewById<LinearLayout>(R.id.follow_message_layout)!!
            // measuredWidth is only meaningful after a measure pass, so this must run once the
            // layout has been measured.
            val width = layout.measuredWidth
            // Subtracts 24 dp and halves the rest: 600 px at a density of 3 gives (600 − 72) / 2 =
            // 264 px.
            val halfWidth =
                ((width - ScreenUtils.dpToPx(24)) / 2f).toInt()

            // A followed profile gets the collapsed 30 dp button; otherwise the button takes the
            // half width.
            if (profile.isFollowing) {
                val followButton = buttonView.findViewById<FollowView>(R.id.btn_follow)!!
                buttonView.setViewWidth(followButton, buttonView.collapsedWidth)
            } else {
                val followButton = buttonView.findViewById<FollowView>(R.id.btn_follow)!!
                buttonView.setViewWidth(followButton, halfWidth)
            }

            buttonView.followMessageWidth = halfWidth
        }
    }
}
