/*
 * Drives the title bar shown above a user's profile page and switches its buttons between the
 * viewer's own profile and someone else's. bindProfile must be called first: it picks the self or
 * other setup, wires the back, share, settings, report, invite and upgrade buttons, and fills the
 * name and avatar. As the page scrolls, onScroll fades the blurred background, the title info, the
 * follow button and the share button in and out against two pixel thresholds, using fadeView and
 * its per-view animator map. For other users, a follow card built by FollowActionHandler is kept
 * in followListener, and onSubscribeStateChanged pushes follow changes for the shown user into it
 * and into profile.isFollowing.
 */
package com.ss.android.buzz.profile.title

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.social.account.profile.view.ConfirmDialog
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.PresenterView
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.block.ProfileActionDialog
import com.ss.android.buzz.block.ActionDialogDismissListener
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.live.config.AreaLive
import com.ss.android.buzz.profile.BuzzNativeProfileActivity
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.buzz.view.dialog.DialogHostFragment
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.blur.BlurUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppUtils
import kotlinx.android.synthetic.main.gk.view.*
import java.lang.ref.WeakReference

class BuzzNativeProfileTitleView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attr, defStyleAttr), AppSubscribeListener, PresenterView<BuzzProfileTitlePresenter> {
    /**
     * Set from outside through setPresenter; the share, settings and report click handlers read
     * it, so a click before it is set throws.
     */
    private lateinit var presenter: BuzzProfileTitlePresenter

    override fun getPresenter(): BuzzProfileTitlePresenter = presenter

    override fun setPresenter(presenter: BuzzProfileTitlePresenter) {
        this.presenter = presenter
    }

    override fun getCtx(): Context = context

    /**
     * Recomputed on each bindProfile from whether the profile's userId is the current account.
     */
    var isSelf = false

    //升级相关逻辑
    lateinit var lifecycleOwner: LifecycleOwner //生命周期
    /**
     * Read only in initSelfProfile, so it has to be set before bindProfile to affect the settings
     * badge.
     */
    var isGPChannel = false //是否是GP渠道
    /**
     * Set to true by setBlurBackground once a blurred bitmap is in place.
     */
    var backgroundLoaded = false //是否背景加载完了
    var first = true

    /**
     * Scroll distance in pixels at which the title info appears: 136 − 48 + 40 = 128 dp converted
     * to pixels.
     */
    val titleInfoThreshold = ScreenUtils.dpToPx(136) - ScreenUtils.dpToPx(48) + ScreenUtils.dpToPx(40)
    /**
     * Scroll distance at which the blurred background appears: 136 − 48 = 88 dp in pixels, so the
     * blur comes in 40 dp before the title info.
     */
    val blurThreshold = ScreenUtils.dpToPx(136) - ScreenUtils.dpToPx(48)

    /**
     * Holds the follow card built in initOtherProfile; it stays null for the viewer's own profile
     * or when no statistics were passed, and onSubscribeStateChanged then does nothing.
     */
    private var followListener: FollowContract.FollowPresenter? = null

    /**
     * Keyed by view, it holds the last fade animator started for that view and whether that
     * animator fades in (true) or out (false).
     */
    private val fadeAnimators = HashMap<View, Pair<ObjectAnimator, Boolean>>()

    /**
     * Last profile passed to bindProfile; onScroll and onSubscribeStateChanged read it, and
     * onSubscribeStateChanged also writes its isFollowing.
     */
    var profile: BuzzProfile? = null
    /**
     * Together with isGPChannel, it gates the settings badge in initSelfProfile and must be set
     * before bindProfile.
     */
    var badgeShow = false

    init {
        View.inflate(context, R.layout.gk, this)
    }

    fun bindProfile(
        profile: BuzzProfile,
        statistics: EventParams?,
        backAction: (() -> Unit)? = null,
        firstPage: Boolean = true
    ) {
        this.profile = profile

        // A missing userId is checked as 0.
        isSelf = AccountServiceHolder.accountService.isCurrentUser(profile.userId ?: 0L)
        if (isSelf) {
            initSelfProfile()
        } else {
            // This sets the back button to visible, and the firstPage branch below may then hide
            // it again, so the order matters.
            initOtherProfile(profile, statistics, backAction)
        }

        if (firstPage) {
            buzz_profile_back?.visibility = View.GONE
            // With the back button gone, the title info gets a 10 dp left padding in its place.
            buzz_profile_title_info.setPadding(ScreenUtils.dpToPx(10).toInt(), 0, 0, 0)
        } else {
            buzz_profile_back?.visibility = View.VISIBLE
        }

        buzz_profile_back.setOnDebounceClickListener(1000L) {
            backAction?.invoke()
        }

        bindTitleInfo(profile)
        // The share click reads the presenter's profile rather than the one passed here, and it
        // does nothing unless the title view's context is an Activity.
        buzz_profile_share_btn.setOnDebounceClickListener(1000L) {
            val titlePresenter = presenter
            val shareProfile = titlePresenter.profile
            if (shareProfile != null) {
                val isOwner = AccountServiceHolder.accountService.isCurrentUser(shareProfile.userId ?: 0L)
                val mediaId = titlePresenter.profile?.mediaId ?: 0L
                val userId = titlePresenter.profile?.userId ?: 0L
                val activity = titlePresenter.titleView?.context as? Activity
                if (activity != null) {
                    // Writes the homepage type, media id and user id into the shared statistics
                    // object before it goes to the share sheet; a missing media id or user id
                    // becomes 0.
                    titlePresenter.statistics?.apply {
                        putString("homepage_type", if (isOwner) "own_user_homepage" else "other_user_homepage", false)
                        putLong("media_id", mediaId)
                        putLong("user_id", userId)
                    }
                    val shareUrl = shareProfile.shareUrl ?: ""
                    titlePresenter.detailActionService.showProfileShare(
                        activity,
                        shareProfile,
                        shareUrl,
                        DetailActionRegistry.DetailActions.homePage,
                        titlePresenter.statistics
                    )
                }
            }
        }
        buzz_profile_share_btn.visibility = View.VISIBLE

        // Runs after the share button was made visible, so for a blocked profile the follow, share
        // and report buttons all end up gone.
        if (profile.isBlocked) {
            buzz_profile_title_follow.visibility = View.GONE
            buzz_profile_share_btn.visibility = View.GONE
            buzz_profile_report_btn.visibility = View.GONE
        }
    }

    /**
     * Shows the settings, invite and upgrade entries for the viewer's own page and hides follow
     * and report.
     */
    private fun initSelfProfile() {
        buzz_profile_title_follow?.visibility = View.GONE
        buzz_profile_setting_layout?.visibility = View.VISIBLE
        buzz_profile_report_btn?.visibility = View.GONE
        buzz_profile_ugc?.visibility = View.VISIBLE
        buzz_profile_setting_btn.setOnDebounceClickListener(1000L) {
            presenter.titleView?.context?.let {
                sendEvent(BuzzStatEvents.SettingsClickEvent("me_tab"))
                SmartRouter.buildRoute(it, "//topbuzz/setting").open()
            }
        }
        // Clears any report click left from an earlier bind for another user's page, since the
        // same view can be bound again.
        buzz_profile_report_btn.setOnClickListener(null)

        // The badge shows only when both flags are set and the installed versionCode is below the
        // configured one; for example, installed 100 against configured 105 shows it, while 105
        // against 105 leaves it as it was.
        if (isGPChannel && badgeShow) { // 只在gp渠道有
            val cv = BuzzModelConfig.buzzUpdateConfig.value.versionCode
            if (FrameworkGlobals.versionCode < cv) { //如果当前版本低于配置值，显示小红点
                buzz_profile_setting_btn_icon_badge?.visibility = View.VISIBLE
            }
        }

        // 邀请好友
        buzz_profile_invite_contact.setOnDebounceClickListener {
            SmartRouter.buildRoute(context, "//buzz/invite").withParam("extra_from", "invite_friend_page").open()
            EventReporter.report(BuzzStatEvents.InviteFriendClick("mine"))
        }

        // 红人申请入口
        buzz_profile_ugc.setOnDebounceClickListener {
            // Builds a confirm dialog; confirming opens the upgrade link and dismisses the dialog,
            // while cancel and back only report a "cancel" click.
            var dialog = ConfirmDialog.Builder()
                .title(resources.getString(R.string.ap1))
                .content(resources.getString(R.string.ap0))
                .confirmText(resources.getString(R.string.aoy))
                .cancelText(resources.getString(R.string.aoz))
                .cancelable(true)
                .build()
            dialog.confirmListener = object : ConfirmDialog.ConfirmListener {

                override fun onDiscard() {
                    EventReporter.report(BuzzStatEvents.LiteUpgradeWindowClickEvent("ugc", "download"))
                    SchemaRouter.INSTANCE.openUrl(
                        dialog.requireContext(),
                        "https://app-upgrade.example/LINK_ID?af_web_dp=https://play.google.com/store/apps/details?id=com.example.app&af_dp=exampleapp://topbuzz/buzz/main&pid=lite_upgrade_app"
                    )
                    dialog.dismiss()
                }

                override fun onCancel() {
                    EventReporter.report(BuzzStatEvents.LiteUpgradeWindowClickEvent("ugc", "cancel"))
                }

                override fun onBack() {
                    EventReporter.report(BuzzStatEvents.LiteUpgradeWindowClickEvent("ugc", "cancel"))
                }
            }

            // The dialog is shown only if the context resolves to an activity; showNow adds it at
            // once under the given tag.
            val activity = context.getActivity()
            activity?.supportFragmentManager?.let { fragmentManager ->
                EventReporter.report(BuzzStatEvents.LiteUpgradeWindowShowEvent("ugc"))
                dialog.showNow(fragmentManager, "click_profile_im_message")
            }
        }

        // Every liveStatus emission while lifecycleOwner is active hides the settings badge,
        // whatever value it carries.
        ServiceRegistry.getFirst(AreaLive::class.java).liveStatus.observe(lifecycleOwner, Observer {
            if (it != true && ServiceRegistry.getFirst(AreaLive::class.java).config.value == true) {
                ServiceRegistry.getFirst(LiveService::class.java)
            }
            setViewVisible(buzz_profile_setting_btn_icon_badge, false)
        })
    }

    /**
     * Shows a blurred copy of the bitmap behind the title bar and marks the background as loaded.
     */
    fun setBlurBackground(bitmap: Bitmap) {
        blur_bg.setImageBitmap(BlurUtils.blur(bitmap, 7, 0.05f))
        backgroundLoaded = true
    }

    private fun bindTitleInfo(profile: BuzzProfile) {
        profile_title_name.text = profile.name

        // Makes the avatar visible, shows a placeholder while the URL loads, and sets the level
        // icon from authType.
        profile_title_avatar.run {
            visibility = View.VISIBLE
            getAvatarIcon().placeholderRes(R.drawable.zx)
                .load(profile.avatarUrl)
            loadLevelIcon(profile.authType, null)
        }
    }

    /**
     * Fades a view to shown or hidden over 100 ms of linear alpha change, then sets its visibility
     * when the animation ends.
     */
    private fun fadeView(view: View, show: Boolean) {
        // If a fade toward the same target is still running, nothing is restarted; if one toward
        // the other target is running, it is cancelled first so the two animators don't fight over
        // alpha.
        fadeAnimators[view]?.let { (running, target) ->
            if (running.isRunning) {
                if (target == show) return
                running.cancel()
            }
        }
        // Skips views already in the requested state; a view that is INVISIBLE matches neither
        // case and is always animated.
        if ((view.visibility == View.VISIBLE && show) || (view.visibility == View.GONE && !show)) {
            return
        }

        val end = if (show) 1.0f else 0.0f
        val start = if (show) 0.0f else 1.0f

        // Stops any ViewPropertyAnimator on the view so it doesn't change alpha alongside the new
        // ObjectAnimator.
        view.animate()?.cancel()
        val animation = ObjectAnimator().apply {
            setTarget(view)
            setPropertyName("alpha")
            setFloatValues(start, end)
            interpolator = LinearInterpolator()
            duration = 100
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    setViewVisible(view, show)
                }
            })
        }
        // Recorded before start so the next call can tell whether this fade is still running and
        // where it is heading.
        fadeAnimators[view] = Pair(animation, show)
        animation.start()
    }

    var scrollOffset = 0f

    /**
     * scrollY is compared in pixels with the two thresholds; for example, a scrollY between 88 dp
     * and 128 dp shows the blur but keeps the title info hidden.
     */
    fun onScroll(offset: Float, scrollY: Int) {
        scrollOffset = offset
        val isMine = AccountServiceHolder.accountService.isCurrentUser(profile?.userId ?: 0L)

        // handle blur background
        fadeView(blur_bg, scrollY >= blurThreshold)
        fadeView(blur_shape_bg, scrollY >= blurThreshold)

        // handle title info & action button
        val showTitleInfo = scrollY >= titleInfoThreshold
        fadeView(buzz_profile_title_info, showTitleInfo)
        if (showTitleInfo) {
            // Once the title info is shown on another user's unblocked page, follow and share
            // swap: follow shows when the profile is null or not followed, and share shows only
            // when it is followed.
            if (!isMine && profile?.isBlocked != true) {
                fadeView(buzz_profile_title_follow, profile == null || profile?.isFollowing == false)
                fadeView(buzz_profile_share_btn, profile?.isFollowing == true )
            }
        } else {
            // Back above the threshold, another user's unblocked page hides follow and shows share
            // again.
            if (!isMine && profile?.isBlocked != true) {
                fadeView(buzz_profile_title_follow, false)
                fadeView(buzz_profile_title_info, false)
                fadeView(buzz_profile_share_btn, true)
            }
        }
    }

    /**
     * Ignores changes for the signed-in account and for any user other than the one shown, and
     * needs both a follow card and a profile name before it updates.
     */
    override fun onSubscribeStateChanged(userId: Long, follow: Boolean) {
        if (userId == AccountServiceHolder.accountService.userId) return
        if (profile?.userId == null || profile?.userId != userId) return
        val listener = followListener ?: return
        val name = profile?.name ?: return
        val model = FollowModel(follow, userId, name)
        // Stored on the profile so the next onScroll picks the right follow or share button.
        profile?.isFollowing = follow
        listener.onModelChanged(model)
    }

    /**
     * Sets up the title bar for someone else's page: follow and report instead of settings, invite
     * and upgrade.
     */
    private fun initOtherProfile(
        profile: BuzzProfile,
        statistics: EventParams?,
        backAction: (() -> Unit)? = null
    ) {
        buzz_profile_title_follow?.visibility = View.GONE
        buzz_profile_setting_layout?.visibility = View.GONE
        buzz_profile_report_btn?.visibility = View.VISIBLE
        buzz_profile_invite_contact?.visibility = View.GONE
        buzz_profile_back?.visibility = View.VISIBLE
        buzz_profile_ugc?.visibility = View.GONE
        statistics?.let {
            // Adds the profile's logExtra to the caller's statistics object, which the follow card
            // then receives.
            it.putString("recommend_log_extra", profile.logExtra, false)
            followListener = ServiceRegistry.getFirst(FollowActionHandler::class.java).buildCard(
                buzz_profile_title_follow,
                it,
                1,
                false,
                null
            )
                .apply {
                    profile.userId?.let {
                        // Passes the name through Html.fromHtml so that markup in it doesn't reach
                        // the follow model.
                        val name = Html.fromHtml(profile.name).toString()

                        // Seeds the follow card with the profile's current follow state; with no
                        // userId the card is built but not seeded.
                        onModelChanged(FollowModel(profile.isFollowing, it, name))
                    }
                }
        }

        // Clears any settings click left from an earlier bind for the viewer's own page.
        buzz_profile_setting_btn.setOnClickListener(null)
        buzz_profile_report_btn.setOnDebounceClickListener(1000L) {
            val titlePresenter = presenter
            val activity = titlePresenter.titleView?.context as? Activity
            // The report sheet opens only when the context is BuzzNativeProfileActivity, since it
            // needs that activity's blockState and eventParams; missing eventParams fall back to
            // params named after the presenter class.
            if (activity is BuzzNativeProfileActivity) {
                val reportProfile = titlePresenter.profile
                if (reportProfile != null) {
                    val blockState = activity.blockState
                    val eventParams = activity.eventParams ?: EventParams(titlePresenter.javaClass.name)
                    val dialogHelper = ActionDialogDismissListener(activity, eventParams, reportProfile, blockState)
                    // close a dialog that is still open before showing a new one
                    dialogHelper.dialogRef?.get()?.let { AppUtils.dismissSafely(it) }
                    val dialog = ProfileActionDialog(
                        dialogHelper.mActivity,
                        R.style.a2i,
                        dialogHelper.profileInfo,
                        dialogHelper.blockManager
                    )
                    // The new dialog is kept on the activity and by a weak reference in the
                    // helper, and the helper also acts as its dismiss listener; a
                    // DialogHostFragment then shows it.
                    dialog.listener = ActionDialogDismissListener.ReportCallback(dialogHelper)
                    (dialogHelper.mActivity as? BuzzNativeProfileActivity)?.dialog = dialog
                    dialogHelper.dialogRef = WeakReference(dialog)
                    dialog.setOnDismissListener(dialogHelper)
                    DialogHostFragment(dialog, null).show((dialogHelper.mActivity as FragmentActivity).supportFragmentManager, "dialog_host_fragment")
                }
            }
        }
        // Registers this view for follow state changes, which arrive in onSubscribeStateChanged.
        SubscribeServiceHolder.delegate.account.addListener(this)
    }
}
