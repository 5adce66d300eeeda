/*
 * Renders the header of a profile screen and keeps it in step with follow changes. The init block
 * inflates the layout and registers the view as an account subscription listener. refresh() reads
 * the current profile, seeds FollowCache and binds every header section: the background, avatar,
 * names, counts, recent visits, action buttons and banners. The arrow button and
 * setRecommendFollowData expand the recommend list, which shares the recommendExpanded flag.
 * onSubscribeStateChanged animates the follow button, may prompt for an alias and adjusts the
 * counts. profile and setEventParamHelper must both be set before refresh(), because binding reads
 * the lateinit mEventParamHelper.
 */
package com.ss.android.buzz.profile.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import app.buzz.share.lite.R

import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.alvabex.touchtileimageview.ImageRectProvider
import com.ss.android.application.app.cycleviewpager.BannerItem
import com.ss.android.application.app.cycleviewpager.BaseCycleViewPager
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.buzz.eventbus.DeleteEvent
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.follow.FollowRequestFlags
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.photoviewer.PhotoViewerFragment2
import com.ss.android.buzz.profile.EditNameDialog
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.header.photoview.BuzzPurePhotoViewActivity
import com.ss.android.buzz.profile.header.view.BuzzProfileFollowInfoView
import com.ss.android.buzz.profile.header.view.BuzzProfileUserInfoView
import com.ss.android.buzz.profile.header.visits.BuzzRecentVisitsActivity
import com.ss.android.buzz.profile.helper.ProfileIconController
import com.ss.android.buzz.profile.more.ProfileMoreNames
import com.ss.android.buzz.profile.more.UserAliasUpdater
import com.ss.android.buzz.profile.title.BuzzProfileTitlePresenter
import com.ss.android.buzz.profile.view.ProfileBannerViewPager
import com.ss.android.buzz.userrecommend.view.BuzzRecommendFollowView
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.toast.ToastUtils
import android.animation.ObjectAnimator
import android.widget.Toast
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.UrlBuilder

import java.io.Serializable
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * Holds the bound profile, a per-id view cache and several flags that outlive a single bind.
 * Because the view is itself an AppSubscribeListener, follow changes from anywhere in the app
 * arrive through onSubscribeStateChanged.
 */
class BuzzProfileHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), AppSubscribeListener {
    // Recommend list, inflated from its stub on first access.
    val recommendView: BuzzRecommendFollowView? by lazy { (findViewById<ViewStub>(R.id.profile_recommend_follow))?.inflate() as? BuzzRecommendFollowView }
    private var clickRecommend = false
    /**
     * True while the recommend list is shown. toggleRecommend sets it, and so does the end of
     * setRecommendFollowData's animation. The arrow click reads it to choose whether to open or
     * close the list.
     */
    private var recommendExpanded = false
    /**
     * Scene root for the delayed transitions. When null, this view is used instead, so the
     * animated layout change stays within the header.
     */
    var transitionRoot: ViewGroup? = null
    var titleViewPresenter: BuzzProfileTitlePresenter? = null
    /**
     * Always reassigned through setEventParamHelper. Reading it first in setBaseInfo,
     * openPendantLink or the recommend animation listener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEventParamHelper: EventParams
    private var recommendListener: ProfileEventListener? = null
    var profile: BuzzProfile? = null
    /**
     * Set by the follow button's state listener. The recommend event in onSubscribeStateChanged
     * fires only while this is true, which separates a follow made from this header from one made
     * elsewhere.
     */
    private var clickFollowView = false
    /**
     * One of the gates for the recommend event; it starts out true.
     */
    private var showState: Boolean = true
    /**
     * Latches after the first recommend event, so that event fires at most once for the life of
     * this view.
     */
    private var hasReported: Boolean = false
    /**
     * Holds the directUrl of each banner whose show event has already been reported; a null
     * directUrl is a valid key.
     */
    private val bannerClickedUrls = HashMap<String, Boolean>()
    var profileHelper: ProfileIconController? = null
    /**
     * Created on first lookup. It maps a view id to the view found under this layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Background image view, looked up through the cache on each read.
     */
    val scaleView: SSImageView
        get() = findCachedViewById(R.id.iv_influence_bg) as SSImageView

    companion object

    /**
     * Receives the profile owner's id and a numeric source code when a follow from this header
     * should trigger recommendations.
     */
    interface ProfileEventListener {
        fun onProfileEvent(userId: Long, source: Long)
    }

    /**
     * Returns the cached view when one is present. Otherwise it calls findViewById and stores the
     * result. A null result is stored too, but get then returns null again, so a missing id is
     * looked up afresh on every call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()

        val cachedView = viewCache?.get(id)
        if (cachedView != null) {
            return cachedView
        } else {
            val newView = findViewById<View>(id)
            viewCache?.put(id, newView)
            return newView
        }
    }

    /**
     * Inflates the header layout into this ConstraintLayout. It then subscribes to follow-state
     * changes, which arrive in onSubscribeStateChanged.
     */
    init {
        inflate(context, R.layout.view_buzz_profile_header, this)
        SubscribeServiceHolder.INSTANCE.account.addListener(this)
    }

    /**
     * Does nothing while profile is null. It updates the follow cache before binding, so follow
     * widgets bound afterwards see the current state. It also hides the influence view on every
     * refresh.
     */
    fun refresh() {
        profile?.let {
            updateFollowState(it)
            setBaseInfo(it)
            (findCachedViewById(R.id.profile_influence_view) as? BuzzProfileInfluenceInfoView)?.visibility = View.GONE
        }
    }

    fun setClickFollowView(clicked: Boolean) {
        clickFollowView = clicked
    }

    fun setClickRecommend(clicked: Boolean) {
        clickRecommend = clicked
    }

    fun setShowState(show: Boolean) {
        showState = show
    }

    fun setGetRecommendListener(listener: ProfileEventListener) {
        recommendListener = listener
    }

    /**
     * Wraps the caller's params in a new EventParams tagged with this class name and does not
     * store the argument itself.
     */
    fun setEventParamHelper(helper: EventParams) {
        mEventParamHelper = EventParams(helper, BuzzProfileHeaderView::class.java.name)
    }

    /**
     * Hit-tests each touch against the recommend list in screen coordinates, then always passes
     * the event to the normal dispatch. Reading recommendView inflates its stub on the first
     * touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x: Int = ev.rawX.toInt()
        val y: Int = ev.rawY.toInt()
        // Remembers whether the touch landed inside the recommend list.
        var isIn = false
        recommendView?.let { view ->
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            val left = location[0]
            val top = location[1]
            val right = left + view.measuredWidth
            val bottom = top + view.measuredHeight
            // The bounds are inclusive. For example, a list at screen (0, 500) measured 1080×300
            // counts y = 800 as inside and y = 801 as outside.
            isIn = top <= y && bottom >= y && left <= x && x <= right
        }

        clickRecommend = isIn
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The 300 ms AutoTransition must begin before the visibility changes, so that the change is
     * animated instead of applied at once.
     */
    fun toggleRecommend(show: Boolean) {
        val target = transitionRoot ?: this
        val autoTransition = AutoTransition()
        autoTransition.setDuration(300L)
        TransitionManager.beginDelayedTransition(target, autoTransition)
        recommendExpanded = show
        setViewVisible(recommendView, show)
    }

    /**
     * Marks the button expanded and reveals the arrow. It then animates a value from 0 to 38 dp
     * over 300 ms, after a 100 ms delay. When that animation ends, a 150 ms transition shows and
     * binds the recommend list, and recommendExpanded is set.
     */
    fun setRecommendFollowData(data: RecommendFollowModel) {
        val buttonView = findCachedViewById(R.id.btn_profile_view) as BuzzProfileButtonView
        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                super.onAnimationEnd(anim)
                val target = transitionRoot ?: this@BuzzProfileHeaderView
                val autoTransition = AutoTransition()
                autoTransition.setDuration(150L)
                TransitionManager.beginDelayedTransition(target, autoTransition)

                recommendView?.visibility = View.VISIBLE

                val params = EventParams(mEventParamHelper, BuzzRecommendFollowView::class.java.name)
                params.putString("follow_source", "homepage_follow", false)
                params.putString("card_show_position", "other_homepage_button", false)
                params.putString("enter_profile_click_by", "homepage_follow", false)
                params.putString("category_name", "486", false)
                recommendView?.bindData(data, params, false, isFromRecommend = true)
                recommendExpanded = true
            }
        }
        buttonView.expanded = true
        val width = ScreenUtils.dpToPx(38)
        val arrowContainer = buttonView.findViewById<View>(R.id.follow_arrow_layout) as? LinearLayout
        arrowContainer?.visibility = View.VISIBLE
        val messageContainer = buttonView.findViewById<View>(R.id.follow_message_layout) as LinearLayout
        // Measured widths are read before the animation starts and passed to the update listener.
        // They are 0 if the views have not been measured yet.
        val msgWidth = messageContainer.measuredWidth
        val followContainer = buttonView.findViewById<View>(R.id.btn_follow) as FollowView
        val followWidth = followContainer.measuredWidth
        val animator = ValueAnimator.ofInt(0, width.toInt()).apply {
            startDelay = 100
            duration = 300
            addListener(listener)
            addUpdateListener(BuzzProfileButtonView.AnimationUpdateListener(buttonView, listener, followWidth, msgWidth))
        }
        animator.start()
        buttonView.animator = animator
        // Lowers collapsedWidth by 19 dp. That is the width the follow button is animated back to
        // on unfollow.
        buttonView.collapsedWidth -= ScreenUtils.dpToPx(19).toInt()
    }

    /**
     * Skipped when the profile has no userId. Otherwise it records isFollowing for that user in
     * FollowCache.
     */
    private fun updateFollowState(profile: BuzzProfile) {
        profile.userId?.let {
            FollowCache.setFollowState(it, profile.isFollowing)
        }
    }

    /**
     * Opens profile editing for the user's own profile. For other users with an avatar URL, it
     * opens the full-screen photo viewer with that single image. For other users without an avatar
     * URL, it does nothing.
     */
    inner class AvatarClickListener(private val outer: BuzzProfileHeaderView, private val profile: BuzzProfile) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (profile.isSelf()) {
                profile.toProfileEdit(context)
            } else if (!profile.avatarUrl.isNullOrEmpty()) {
                val intent = Intent(context, BuzzPurePhotoViewActivity::class.java)
                intent.putExtra("ImageList", arrayListOf(profile.avatarUrl) as Serializable)
                intent.putExtra("enter_from", "profile_avatar")
                context.startActivity(intent)
                // Sets the viewer's shared rectProvider right after startActivity, so the viewer
                // can locate the header avatar as its source view.
                PhotoViewerFragment2.rectProvider = AvatarImageProvider()
            }
        }

        /**
         * Returns the header avatar for any index, because the viewer is given only one image.
         */
        inner class AvatarImageProvider : ImageRectProvider {
            override fun getTargetView(index: Any?): View? {
                return outer.findCachedViewById(R.id.iv_profile_header_img) as AvatarView
            }
        }
    }

    /**
     * Reports how long the background took to load, measured from the startTime captured just
     * before the request.
     */
    inner class BackgroundImageLoadListener(private val startTime: Long, private val url: String?) :
        ImageTarget<Bitmap> {
        override fun onLoadPlaceholder(drawable: android.graphics.drawable.Drawable?) {
        }

        /**
         * The flag reported here is true only when url is non-null and blank.
         */
        override fun onLoadCleared(clear: Boolean, runningTask: ImageLoadTask?) {
            EventReporter.report(BuzzStatEvents.ProfileBackgroundLoadEvent(System.currentTimeMillis() - startTime,
                    url != null && url.isBlank()))
        }
        /**
         * Shows the bitmap as the header background and passes the same bitmap to the title bar
         * for its blurred background.
         */
        override fun onResourceReady(resource: Bitmap, fromMemory: Boolean, runningTask: ImageLoadTask?) {
            (findCachedViewById(R.id.iv_influence_bg) as SSImageView).setImageBitmap(resource)
            titleViewPresenter?.titleView?.setBlurBackground(resource)

            EventReporter.report(BuzzStatEvents.ProfileBackgroundLoadEvent(System.currentTimeMillis() - startTime, true))
        }
    }


    /**
     * Hides the pager and returns when the list is null or empty. Indicators are configured only
     * for two or more banners.
     */
    private fun bindBanners(profile: BuzzProfile) {
        val validBanners = profile.profileBanners?.takeIf { it.isNotEmpty() } ?: run {
            (findCachedViewById(R.id.profile_banner) as? ProfileBannerViewPager)?.visibility = View.GONE
            return
        }
        validBanners.takeIf { it.size > 1 }
            ?.let {
                (findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager).setIndicatorDrawables(R.drawable.banner_indicator_selected, R.drawable.banner_indicator_normal)
                (findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager).setIndicatorBottomMargin(ScreenUtils.dpToPx(context, 6).toInt())
            }


        // childCount is checked before setData below, so it reflects the items from the previous
        // bind.
        if ((findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager).childCount > 0) {
            ((findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager)).setDelay(3000)
        }

        (findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager).setItemOnClickListener(object : BaseCycleViewPager.OnItemClickListener {
            // A null directUrl becomes an empty string for both the route and the click event.
            override fun onItemClick(info: BannerItem, pos: Int, view: View) {
                context?.let { ctx ->
                    SchemaRouter.INSTANCE.openUrl(ctx, info.directUrl ?: "")

                    EventReporter.report(BuzzStatEvents.ProfileBannerClickEvent(info.directUrl ?: ""))
                }
            }
        })
        (findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager).setItemOnShowListener(object : BaseCycleViewPager.OnItemShowListener {
            override fun onItemShow(it: BannerItem) {
                // Reports each URL's show event only once per view instance, even as the pager
                // cycles back to the same banner.
                if (!bannerClickedUrls.containsKey(it.directUrl)) {
                    EventReporter.report(BuzzStatEvents.ProfileBannerShowEvent(it.directUrl ?: ""))
                    bannerClickedUrls[it.directUrl] = true
                }
            }
        })
        (findCachedViewById(R.id.profile_banner) as ProfileBannerViewPager).setData(profile.profileBanners
            ?.filter { it.banner_image != null && it.banner_click_url != null }
            ?.map { v ->
                BannerItem(v.banner_image?.getFirstUrl(), v.banner_click_url)
            }, 0)
    }

    /**
     * Binds every header section from the profile. Each branch sets visibility both ways, so a
     * rebind with different data does not leave stale views showing.
     */
    private fun setBaseInfo(profile: BuzzProfile) {
        (findCachedViewById(R.id.iv_influence_bg) as SSImageView).also {
            it.setOnClickListener(ProfileBackgroundClickListener(this, profile))
        }
        // Starts the background load. The callback sets the image and title blur, then reports
        // timing.
        profile.backgroundUrlOfDefault.let {
            val startTime = System.currentTimeMillis()
            ImageLoaderServiceManager.getDefaultLoader().with(context).asBitmap().loadUrl(it).setCallback(BackgroundImageLoadListener(startTime, it)).target
        }

        val othersHomepageListener = OthersHomepageClickListener(profile)
        val enterProfileListener = ProfileClickListener()
        val avatarClickListener = AvatarClickListener(this, profile)
        (findCachedViewById(R.id.iv_profile_header_img) as AvatarView)
            .setVisibility(View.INVISIBLE)
        (findCachedViewById(R.id.live_avatar_container) as? HeloLiveAvatarView)
            ?.setVisibility(View.INVISIBLE)
        if (!profile.isSelf() && profile.isBroadcastingLive) {
            ServiceRegistry.getFirst(LiveService::class.java)
        }
        // Shows the avatar with its placeholder and level icon, a 3 dp border and the avatar click
        // listener.
        val avatarView = (findCachedViewById(R.id.iv_profile_header_img) as AvatarView).also {
            it.setVisibility(View.VISIBLE)
            it.getAvatarIcon().setBackgroundResource(R.drawable.bg_profile_avatar)
            it.getAvatarIcon().placeholderRes(R.drawable.ic_avatar_placeholder).load(profile.avatarUrl)
            it.loadLevelIcon(profile.authType, null)
            it.setIconBorder(ScreenUtils.dip2px(it.context, 3f), ContextCompat.getColor(it.context, R.color.profile_avatar_border))
            it.setOnClickListener(avatarClickListener)
        }
        // The pendant is applied only when the user is not broadcasting live.
        if (!profile.isBroadcastingLive) {
            avatarView.findViewById<AvatarView>(R.id.iv_profile_header_img)!!.setAvatarPendant(profile.avatarPendantUrl)
        }
        // The pendant tap area for other users is wired only when a pendant URL exists and the
        // remote config allows the entrance.
        if (!profile.isSelf() && !profile.avatarPendantUrl.isNullOrEmpty()) {
            if (BuzzSPModel.avatarPendantConfig.value.allowOthersPendantEntrance) {
                avatarView.findViewById<AvatarView>(R.id.iv_profile_header_img)!!.setAvatarClickAreaListener(othersHomepageListener)
            }
        }
        (findCachedViewById(R.id.user_info_layout) as BuzzProfileUserInfoView).also {
            it.profile = profile
            // With no alias, the title shows the name and the secondary name rows are hidden. With
            // an alias, the title shows the alias and user_name shows the real name.
            if (profile.alias.isNullOrBlank()) {
                (it.findViewById<View>(R.id.user_name) as? SSTextView)?.setVisibility(View.GONE)
                (it.findViewById<View>(R.id.pre_user_name) as? SSTextView)?.setVisibility(View.GONE)

                (it.findViewById<View>(R.id.tv_profile_name) as TextView).also { v ->
                    v.text = profile.name
                }
            } else {
                (it.findViewById<View>(R.id.user_name) as? SSTextView)?.setVisibility(View.VISIBLE)
                (it.findViewById<View>(R.id.pre_user_name) as? SSTextView)?.setVisibility(View.VISIBLE)
                (it.findViewById<View>(R.id.tv_profile_name) as TextView).also { v ->
                    v.text = profile.alias
                }
                (it.findViewById<View>(R.id.user_name) as SSTextView).also { v ->
                    v.text = profile.name
                }
            }

            (it.findViewById<View>(R.id.tv_profile_helo_id) as SSTextView).also { v ->
                setViewVisible(v, BuzzSPModel.buzzHeloIdEnable.value && !TextUtils.isEmpty(profile.searchId))
                // The text is set even when the row is hidden by the check above.
                v.text = "Helo ID : " + profile.searchId
                v.setOnClickListener(BuzzProfileUserInfoView.CopySearchIdClickListener(it, profile))
            }

            // Shows the ID explanation icon and its click handler only while the guidance switch
            // is on.
            when (BuzzSPModel.enableHeloIdGuidance.value) {
                true -> {
                    (it.findViewById<View>(R.id.heloIdExplain) as? SSImageView)?.visibility = View.VISIBLE
                    (it.findViewById<View>(R.id.heloIdExplain) as SSImageView).setOnClickListener(BuzzProfileUserInfoView.ProfileNavigationClickListener(it))
                }
                else -> (it.findViewById<View>(R.id.heloIdExplain) as? SSImageView)?.visibility = View.GONE
            }
            (it.findViewById<View>(R.id.tv_profile_helo_description) as? SSTextView)?.visibility = View.GONE

            // An empty description hides the text. In that case the guide prompt appears only on
            // the user's own profile.
            if (profile.description.isNullOrEmpty()) {
                (it.findViewById<View>(R.id.tv_profile_desc) as? SSTextView)?.visibility = View.GONE
                setViewVisible(it.findViewById<View>(R.id.tv_profile_desc_guide) as? SSTextView, profile.isSelf())
            } else {
                (it.findViewById<View>(R.id.tv_profile_desc) as? SSTextView)?.visibility = View.VISIBLE

                (it.findViewById<View>(R.id.tv_profile_desc) as SSTextView).also { v ->
                    v.text = profile.description
                }
                (it.findViewById<View>(R.id.tv_profile_desc_guide) as? SSTextView)?.visibility = View.GONE
            }
            (it.findViewById<View>(R.id.tv_profile_desc_guide) as SSTextView).setOnClickListener(BuzzProfileUserInfoView.ProfileActionClickListener(it, profile))
            // Shows the contact row whenever contactInfo has any text.
            if (profile.contactInfo.isNotEmpty()) {
                (it.findViewById<View>(R.id.contact_lable) as? SSTextView)?.visibility = View.VISIBLE
                (it.findViewById<View>(R.id.contact_lable_icon) as? SSImageView)?.visibility = View.VISIBLE
                (it.findViewById<View>(R.id.contact_lable) as SSTextView).also { v ->
                    v.text = profile.contactInfo
                }
            } else {
                (it.findViewById<View>(R.id.contact_lable_icon) as? SSImageView)?.visibility = View.GONE
                (it.findViewById<View>(R.id.contact_lable) as? SSTextView)?.visibility = View.GONE
            }
            // A non-empty authType shows the verified icon and info. Both open the auth intro,
            // each through its own listener.
            if (!profile.authType.isNullOrEmpty()) {
                (it.findViewById<View>(R.id.iv_profile_verified_icon) as SSImageView).apply {
                    visibility = View.VISIBLE
                }
                (it.findViewById<View>(R.id.tv_profile_verified_info) as SSTextView).apply {
                    visibility = View.VISIBLE
                }

                (it.findViewById<View>(R.id.tv_profile_verified_info) as SSTextView).also { v ->
                    v.text = profile.authInfos
                }
                (it.findViewById<View>(R.id.iv_profile_verified_icon) as SSImageView).setOnClickListener(BuzzProfileUserInfoView.AuthIntroClickListener(it, profile))
                (it.findViewById<View>(R.id.tv_profile_verified_info) as SSTextView).setOnClickListener(BuzzProfileUserInfoView.AuthIntroClickListenerAlt(it, profile))

            } else {
                (it.findViewById<View>(R.id.iv_profile_verified_icon) as? SSImageView)?.visibility = View.GONE
                (it.findViewById<View>(R.id.tv_profile_verified_info) as? SSTextView)?.visibility = View.GONE
            }
            it.bindTags(profile)
            when {
                // The switch-account entry appears only when the switch value is exactly 1 and the
                // profile is the user's own. Otherwise the listeners are cleared, so a rebound
                // view keeps no earlier handler.
                BuzzSPModel.buzzSwitchAccount.value.enableSwitch == 1 && profile.isSelf() -> {
                    (it.findViewById<View>(R.id.iv_switch_account_btn) as SSImageView).apply {
                        visibility = View.VISIBLE
                        setOnClickListener(BuzzProfileUserInfoView.ThrottledSwitchAccountClickListener(
                                ThrottledClickListener.DOUBLE_TAP_TIMEOUT, ThrottledClickListener.DOUBLE_TAP_TIMEOUT, it))
                    }
                    (it.findViewById<View>(R.id.tv_profile_name) as TextView).apply {
                        setOnClickListener(BuzzProfileUserInfoView.ThrottledSwitchAccountClickListenerAlt(
                                ThrottledClickListener.DOUBLE_TAP_TIMEOUT, ThrottledClickListener.DOUBLE_TAP_TIMEOUT, it))
                    }
                }
                else -> {
                    (it.findViewById<View>(R.id.iv_switch_account_btn) as SSImageView).visibility = View.GONE
                    (it.findViewById<View>(R.id.iv_switch_account_btn) as SSImageView).setOnClickListener(null)
                    (it.findViewById<View>(R.id.tv_profile_name) as TextView).setOnClickListener(null)
                }
            }
        }
        (findCachedViewById(R.id.fl_profile_following) as BuzzProfileFollowInfoView).also {
            it.profile = profile
            it.setFollowingCount(profile.followingsCount)
            it.setFollowersCount(profile.followersCount)
            it.setTopicsCount(profile.forumFollowingsCount)
        }

        // When userId is null, the visits view is left as it was.
        profile.userId?.let {
            when {
                profile.isSelf() && BuzzSPModel.buzzProfileRecentVisitsEnable.value -> {
                    (findCachedViewById(R.id.view_profile_visits) as? BuzzProfileRecentVisitsView)?.apply {
                        visibility = View.VISIBLE
                        this.bindVisitors(profile)
                        setOnClickListener(RecentVisitsClickListener(profile))
                    }
                }
                else -> (findCachedViewById(R.id.view_profile_visits) as? BuzzProfileRecentVisitsView)?.let { v ->
                    v.visibility = View.GONE
                }
            }
        }

        // This is the same object as mEventParamHelper, so the follow_source put below is also
        // visible to later uses of the field.
        val eventParamHelper = mEventParamHelper
        (findCachedViewById(R.id.btn_profile_view) as BuzzProfileButtonView).also {
            it.profile = profile
            // Your own profile gets only the edit button. Other profiles get message, arrow and
            // follow controls.
            if (profile.isSelf()) {
                (it.findViewById<View>(R.id.btn_profile_edit) as? TextView)?.visibility = View.VISIBLE
                (it.findViewById<View>(R.id.follow_message_layout) as? LinearLayout)?.visibility = View.GONE
                (it.findViewById<View>(R.id.btn_arrow) as? SSImageView)?.visibility = View.GONE
                (it.findViewById<View>(R.id.btn_profile_edit) as TextView).setOnClickListener(BuzzProfileButtonView.ProfileEditClickListener(it, profile))
            } else {
                (it.findViewById<View>(R.id.btn_profile_edit) as? TextView)?.visibility = View.GONE
                (it.findViewById<View>(R.id.follow_message_layout) as? LinearLayout)?.visibility = View.VISIBLE

                (it.findViewById<View>(R.id.btn_profile_message) as TextView).also { v ->
                    v.setOnClickListener(BuzzProfileButtonView.ShowDialogClickListener(it))
                }
                (it.findViewById<View>(R.id.follow_arrow_layout) as LinearLayout).also { v ->
                    // Rotates the arrow and expands or collapses the recommend list.
                    v.setOnClickListener(BuzzProfileButtonView.InvokeClickListener {
                        // Rotates the arrow in the direction opposite to the current state and
                        // toggles the list. recommendExpanded flips inside toggleRecommend.
                        when (recommendExpanded) {
                            false -> {
                                val arrowRotation = ObjectAnimator.ofFloat(it.findViewById<View>(R.id.btn_arrow) as SSImageView, "rotation", 180f, 0f)
                                arrowRotation.setDuration(250L)
                                arrowRotation.start()
                                toggleRecommend(true)
                            }
                            true -> {
                                val arrowRotation = ObjectAnimator.ofFloat(it.findViewById<View>(R.id.btn_arrow) as SSImageView, "rotation", 0f, 180f)
                                arrowRotation.setDuration(250L)
                                arrowRotation.start()
                                toggleRecommend(false)
                            }
                        }
                    })
                }
                (it.findViewById<View>(R.id.btn_follow) as FollowView).also { v ->
                    v.setFollowViewClickListener(BuzzProfileButtonView.FollowStateListener { follow ->
                        clickFollowView = follow
                    })
                }
                if (!profile.isSelf()) {
                    eventParamHelper.putString("follow_source", "other_homepage_button", false)
                }
                // Builds the follow presenter for the button. It is stored as followListener so
                // that later follow changes can push models to it.
                val followEnablerPresenter = ServiceRegistry.getFirst(FollowActionHandler::class.java)
                        .buildCard(it.findViewById<View>(R.id.btn_follow) as FollowView,
                                eventParamHelper,
                                9,
                                false,
                                FollowRequestFlags(true, false))
                it.followListener = followEnablerPresenter
                // Seeds the button only when both userId and name are present. pending is taken
                // from isFollowed.
                profile.userId?.let { authorId ->
                    val followData = profile.name?.let { authorName ->
                        FollowModel(profile.isFollowing, authorId, authorName).apply {
                            pending = profile.isFollowed
                        }
                    }
                    if (followData != null) {
                        it.followListener?.onModelChanged(followData)
                    }
                }
            }
            // Posting defers the layout work until after the message layout has been laid out and
            // measured.
            if (!it.expanded) {
                (it.findViewById<View>(R.id.follow_message_layout) as LinearLayout).post(BuzzProfileButtonView.LayoutRunnable(it, profile))
            }
        }

        // Banners appear only on your own profile without an authType.
        if (profile.authType.isNullOrEmpty() && profile.isSelf()) {
            (findCachedViewById(R.id.profile_banner) as? ProfileBannerViewPager)?.visibility = View.VISIBLE
            bindBanners(profile)
        } else {
            (findCachedViewById(R.id.profile_banner) as? ProfileBannerViewPager)?.visibility = View.GONE
        }
    }

    /**
     * Appends enter_from and from_uid to the configured pendant link, then routes it with an empty
     * bundle and this view's event params.
     */
    fun openPendantLink(enterFrom: String, uid: Long) {
        val bundle = Bundle()
        val schema = UrlBuilder(BuzzSPModel.avatarPendantConfig.value.pendantEntranceLink)
        schema.addParam("enter_from", enterFrom)
        schema.addParam("from_uid", uid)
        SchemaRouter.INSTANCE.openUrl(context, schema.build(), bundle, false, mEventParamHelper)
    }

    /**
     * Tapping the background always opens profile editing, with no self check.
     */
    inner class ProfileBackgroundClickListener(private val outer: BuzzProfileHeaderView, private val profile: BuzzProfile) : View.OnClickListener {
        override fun onClick(v: View?) {
            profile.toProfileEdit(outer.context)
        }
    }

    /**
     * Opens the recent visitors screen. The UID extra is added only when userId is non-null.
     */
    inner class RecentVisitsClickListener(private val profile: BuzzProfile) : View.OnClickListener {
        override fun onClick(v: View?) {
            context.startActivity(Intent(context, BuzzRecentVisitsActivity::class.java).apply {
                profile.userId?.toLong()?.let {
                    putExtra("UID", it)
                }
            })
        }
    }

    inner class OthersHomepageClickListener(private val profile: BuzzProfile) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Passes 0 as the uid when the profile has no userId.
            openPendantLink("others_homepage", profile.userId ?: 0L)
        }
    }

    /**
     * Opens the pendant link with enter_from set to profile and a uid of 0.
     */
    inner class ProfileClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            openPendantLink("profile", 0L)
        }
    }

    /**
     * Ignores changes that concern the signed-in account. It then handles the recommend event, the
     * follow button animation, the alias prompt and the count updates, in that order.
     */
    override fun onSubscribeStateChanged(authorId: Long, followState: Boolean) {
        if (authorId == AccountServiceHolder.accountService.userId) {
            return
        }

        // This check compares mediaId, whereas the blocks below compare userId. The event source
        // code is 27.
        if (profile?.mediaId == authorId && showState && !hasReported && followState && clickFollowView) {
            hasReported = true
            recommendListener?.onProfileEvent(authorId, 27L)
        }

        if (profile?.userId == authorId) {
            val sourceName = profile?.name ?: ""
            (findCachedViewById(R.id.btn_profile_view) as BuzzProfileButtonView).run {
                animatorListener = BuzzProfileButtonView.FollowAnimatorListener(this, followState, authorId, sourceName)
                // On follow, an expanded button shrinks the follow view to 30 dp, while a
                // collapsed one pushes a new FollowModel to the presenter. On unfollow, the follow
                // view widens back to collapsedWidth.
                if (followState) {
                    if (expanded) {
                        (findCachedViewById(R.id.btn_follow) as FollowView)
                                .animateWidth(ScreenUtils.dpToPx(30).toInt(), animatorListener, 300L, 100L)
                    } else {
                        followListener?.let { presenter ->
                            val followData = FollowModel(followState, authorId, sourceName)
                            followData.pending = this.profile?.isFollowed ?: false
                            presenter.onModelChanged(followData)
                        }
                    }
                } else {
                    (findCachedViewById(R.id.btn_follow) as FollowView)
                            .startWidthAnimation(collapsedWidth, animatorListener, 300L, 100L)
                }
            }
            // After following a contact friend who has no alias, this offers a dialog prefilled
            // with the name. It is shown only when the context is a FragmentActivity.
            if (followState) {
                if (profile?.isContactFriend == true) {
                    if (TextUtils.isEmpty(profile?.alias)) {
                        profile?.userId?.let { uid ->
                            EditNameDialog().let {
                                it.currentName = profile?.alias
                                it.prefillName = profile?.name
                                it.setConfirmCallback { alias ->
                                    UserAliasUpdater.updateAlias(uid, alias, {
                                        // On success, it stores the entered alias, or the profile
                                        // name when the alias is empty, and posts a DeleteEvent
                                        // for the uid. On failure, it shows a toast.
                                        when {
                                            !TextUtils.isEmpty(alias) -> ProfileMoreNames.names.put(uid, alias)
                                            else -> ProfileMoreNames.names.put(uid, profile?.name ?: "")
                                        }
                                        DeleteEvent(uid).let { ev ->
                                            EventBus.getDefault().post(ev)
                                        }
                                    }, {
                                        ToastUtils.showText(context.getString(R.string.profile_alias_update_failed), Toast.LENGTH_SHORT)
                                    })
                                }
                                (context as? FragmentActivity)?.let { activity ->
                                    it.show(activity.supportFragmentManager, "")
                                }
                            }
                        }
                    }
                }
            }
        }

        (findCachedViewById(R.id.fl_profile_following) as? BuzzProfileFollowInfoView)?.also { view ->
            val ownerId = view.profile?.userId
            // A change for the viewed profile moves its followers count by one from the stored
            // count. For example, 10 followers become 11 on follow.
            if (ownerId != null && authorId == ownerId) {
                if (followState) {
                    view.profile?.let { user -> view.setFollowersCount(user.followersCount + 1L) }
                } else {
                    view.profile?.let { user -> view.setFollowersCount(user.followersCount - 1L) }
                }
            } else if (view.profile?.let { it.isSelf() } == true) {
                if (followState) {
                    view.profile?.let { user -> view.setFollowingCount(user.followingsCount + 1L) }
                } else {
                    view.profile?.let { user -> view.setFollowingCount(user.followingsCount - 1L) }
                }
            }
        }
    }
}
