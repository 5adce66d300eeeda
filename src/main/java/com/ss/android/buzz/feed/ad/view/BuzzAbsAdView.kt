/*
 * An abstract feed-ad view that inflates a layout chosen by its subclass, finds the shared ad
 * widgets by fixed ids and fills them from a BuzzNativeAd. The entry point is bindAd. It stores
 * the ad and binds the icon, title, body, label and call-to-action text. It then lets the subclass
 * bind its own content, shows either the media container or a cover image, sets up the ad-choice
 * container and registers the view for interaction. reset undoes that binding so the view can be
 * reused for another ad. The call-to-action is bound at most once between resets.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.ad.symphony.util.AdSourceUtils
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.bytedance.i18n.business.framework.legacy.service.debug.DebugService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.click.ClickListenerSet
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.utils.safeSetText
import com.ss.android.uilib.utils.safeSetVisibility
import com.ss.android.utils.kit.string.StringUtils

abstract class BuzzAbsAdView : ImpressionFrameLayout, AdView {
    /**
     * The ad now bound. Only bindAd sets it, and only for a loaded ad; reset clears it after
     * unregistering this view.
     */
    var mAd: BuzzNativeAd? = null
    private var adClickListeners: ClickListenerSet? = null
    var mCallToActionColorChanged = false
    /**
     * Makes setCallToActionBtn run at most once until reset sets it back to false;
     * resetCallToAction does not check it.
     */
    var mHasSetCallToAction = false
    /**
     * reset does not clear this; BuzzAdDetailView sets it after its first bind and then ignores
     * any later bind.
     */
    var mDuplicateBind = false
    lateinit var mContext: Context
    /**
     * Read from the runtime class on each access, so a subclass logs under its own simple name.
     */
    val logTag: String
        get() = this::class.java.simpleName
    lateinit var mRootView : View
    var mAppIcon: SSImageView? = null
    var mTitleText: TextView? = null
    var mBodyText: TextView? = null
    var mLabelText: TextView? = null
    var mPopIcon: ImageView? = null
    /**
     * The cover image's placeholder. bindAd replaces it with a per-ad placeholder, and reset
     * restores this starting resource.
     */
    private var defaultImageResId: Int = R.drawable.qk
    var mDefaultAvatar: Int = R.drawable.zx
    open val DEFAULT_FB_BG_COLOR: Int = R.color.hp

    var mBottomDividerView: View? = null
    var mTopDividerView: View? = null
    var mChoiceContainer: FrameLayout? = null
    var mGroupActionBar: AbsBuzzActionBarView? = null
    lateinit var mCallToActionBtn: TextView
    lateinit var mCallToActionLayout: FrameLayout
    lateinit var mCallToActionImage : ImageView
    var mCustomBottomDivider:View ?=null
    lateinit var mImageView: SSImageView
    var mVideoPlayIcon: SSImageView? = null
    var mVideoDurationLabel: SSTextView? = null
    lateinit var mMediaContainer : ViewGroup
    var mAdChoiceIcon: com.ss.android.uilib.base.SSImageView? = null

    /**
     * The root is inflated with attachToRoot false and then added as a child by hand. The lookups
     * marked !! require every layout from getLayoutId to contain the call-to-action button, layout
     * and image, the content image and the media container; if one is missing, construction
     * throws. The other views are optional. getLayoutId and initViews run inside this superclass
     * constructor, before a subclass's own property initializers, so they must not rely on those
     * properties.
     */
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        mRootView =
            LayoutInflater.from(mContext).inflate(this.getLayoutId(), this, false)
        mAppIcon = mRootView.findViewById(ID_AD_APP_ICON)
        mTitleText = mRootView.findViewById(ID_AD_TITLE)
        mBodyText = mRootView.findViewById(ID_AD_BODY)
        mLabelText = mRootView.findViewById(ID_AD_LABEL)
        mPopIcon = mRootView.findViewById(ID_AD_POP_ICON)
        mBottomDividerView = mRootView.findViewById(ID_BOTTOM_AD_DIVIDER)
        mTopDividerView = mRootView.findViewById(ID_AD_TOP_DIVIDER)
        mChoiceContainer = mRootView.findViewById(ID_AD_CHOICE_CONTAINER)
        mGroupActionBar = mRootView.findViewById(ID_AD_GROUP_ACTION_BAR)
        mCallToActionBtn = mRootView.findViewById(ID_AD_CALL_TO_ACTION_BUTTON)!!
        mCallToActionLayout = mRootView.findViewById(ID_AD_CALL_TO_ACTION_LAYOUT)!!
        mCallToActionImage = mRootView.findViewById(ID_AD_CALL_TO_ACTION_IMAGE)!!
        mCustomBottomDivider = mRootView.findViewById(ID_AD_CUSTOM_BOTTOM_DIVIDER)
        mImageView = mRootView.findViewById(ID_AD_IMAGE)!!
        mVideoPlayIcon = mRootView.findViewById(ID_AD_VIDEO_PLAY_ICON)
        mVideoDurationLabel = mRootView.findViewById(ID_AD_VIDEO_DURATION_LABEL)
        mMediaContainer =mRootView.findViewById(ID_AD_MEDIA_CONTENT_CONTAINER)!!
        addView(mRootView)
        // Runs after all lookups, so subclasses can already use the lateinit view fields.
        initViews()
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun bindContent()
    abstract fun bindCallToAction()

    /** Starts the call-to-action's colour change; the large views time it, others have none. */
    open fun scheduleColorUpdate() {}

    /** A child view by id; the large views keep the found views. */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /** A layout for the ad's media; the DSP views add one to their media container. */
    open fun createMediaLayout(): ImpressionFrameLayout? = null

    override fun getCallToActionButton(): TextView {
        return mCallToActionBtn
    }

    override fun getPinView(): ViewGroup {
        return mMediaContainer
    }

    open fun getClickViews(): List<View>? {
        return null
    }

    open fun getActionBar(): AbsBuzzActionBarView? {
        return this.mGroupActionBar
    }

    /**
     * Makes the icon visible first, so an icon hidden for an earlier ad comes back. An empty or
     * missing URL hides it only when hideIfEmpty is true; otherwise loadUrl is still called with
     * the empty string and mDefaultAvatar as the option.
     */
    fun setAppIcon(hideIfEmpty: Boolean) {
        val iconUrl = mAd?.iconUrl ?: ""
        val imageView: SSImageView = mAppIcon ?: return
        imageView.visibility = View.VISIBLE
        if (iconUrl.isEmpty() && hideIfEmpty) {
            imageView.visibility = View.GONE
            return
        }
        imageView.setIntegerOption(mDefaultAvatar).enableAutoRelease().loadUrl(iconUrl)
    }

    /**
     * Does nothing while no ad is bound. After the text is set, the subclass hook runs. The colour
     * flag is then cleared so the colour change can happen again for this binding.
     */
    fun setCallToActionBtnInternal(hideIfEmpty: Boolean) {
        mAd?.let {
            bindText(mCallToActionBtn, it.callToAction, hideIfEmpty)

            bindCallToAction()

            mCallToActionColorChanged = false

            mCustomBottomDivider?.visibility = View.VISIBLE
        }
    }

    /**
     * Used by bindAd so that a view already bound keeps its call-to-action until reset.
     */
    private fun setCallToActionBtn(hideIfEmpty: Boolean) {
        if (mHasSetCallToAction) return
        mHasSetCallToAction = true
        setCallToActionBtnInternal(hideIfEmpty)
    }

    /**
     * Rebinds the call-to-action whatever mHasSetCallToAction holds, and never hides empty text.
     */
    fun resetCallToAction(force: Boolean) {
        setCallToActionBtnInternal(false)
    }

    open fun clearImage() {
        mImageView.setImageDrawable(null)
    }

    fun setBody(hideIfEmpty: Boolean) {
        bindText(mBodyText, mAd?.description, hideIfEmpty)
    }

    fun setTitle(hideIfEmpty: Boolean) {
        bindText(mTitleText, mAd?.title, hideIfEmpty)
    }

    /**
     * Hides the container, drops its click listener and children, and hides the video duration and
     * play icon. The safe helpers take the nullable views as they are.
     */
    fun clearMediaContainer() {
        mMediaContainer.visibility = View.GONE
        mMediaContainer.setOnClickListener(null)
        mMediaContainer.removeAllViews()
        mVideoDurationLabel.safeSetVisibility(View.GONE)
        mVideoDurationLabel.safeSetText("")
        mVideoPlayIcon.safeSetVisibility(View.GONE)
    }


    /**
     * The clickable check matters because Android's setOnClickListener makes a view clickable even
     * when given null. Without the check, clearing would turn static views into click targets.
     * Each view type gets its matching empty value.
     */
    private fun clearView(view: View?) {
        view ?: return
        if (view.isClickable) {
            view.setOnClickListener(null)
        }
        when(view) {
            is ImageView -> view.setImageDrawable(null)
            is TextView -> view.text = ""
            is RatingBar -> view.rating = 0.0f
        }
    }

    /**
     * Returns the view to a reusable state. The ad is unregistered before mAd is nulled so it no
     * longer tracks this view. Clearing mHasSetCallToAction lets the next bindAd bind the
     * call-to-action again.
     */
    override fun reset(forced: Boolean) {
        defaultImageResId = R.drawable.qk

        clearView(mAppIcon)
        clearImage()
        clearView(mTitleText)
        clearView(mLabelText)
        clearMediaContainer()

        mBottomDividerView?.visibility = View.GONE
        mTopDividerView?.visibility = View.GONE

        mGroupActionBar?.visibility = View.GONE
        mCallToActionBtn.setOnClickListener(null)
        mHasSetCallToAction = false

        mAd?.unregisterView(this)
        mAd = null
    }

    /**
     * Facebook native and banner ads get DEFAULT_FB_BG_COLOR, which subclasses may override; every
     * other source passes resource 0, which removes the background.
     */
    fun setBackgroundIfNeed(ad: BuzzNativeAd) {
        if (AdSourceUtils.isFacebookNativeAd(ad) || AdSourceUtils.isFacebookBannerAd(ad)) {
            mRootView.setBackgroundResource(DEFAULT_FB_BG_COLOR)
        } else {
            mRootView.setBackgroundResource(0)
        }
    }

    fun setLabel(hideIfEmpty: Boolean) {
        var labelText = mAd?.labelText
        // Appends the placement priority when the debug option is on
        if (!StringUtils.isEmpty(labelText)
            && ServiceRegistry.getFirst(DebugService::class.java).isDebugModeEnabled()) {
            labelText += ",${mAd?.placement}"
        }
        bindText(mLabelText, labelText, hideIfEmpty)
    }

    /**
     * Trims first, so whitespace-only text counts as empty. For example, "  Install " shows
     * "Install", and "   " hides the view when hideIfEmpty is true. When the text is empty and
     * hideIfEmpty is false, the view stays visible and keeps its old text.
     */
    fun bindText(view: TextView?, text: String?, hideIfEmpty: Boolean) {
        val trimmedText = text?.trim()
        view?.run {
            visibility = View.VISIBLE
            if (!StringUtils.isEmpty(trimmedText)) {
                this.text = trimmedText
            } else {
                if (hideIfEmpty) {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Null and unloaded ads are ignored, leaving the earlier binding in place. mAd is set first
     * because every setter below reads it. The body hides when empty; the icon, title and label
     * stay visible.
     */
    open fun bindAd(ad: BuzzNativeAd?) {
        ad ?: return
        if (!ad.isLoaded) {
            return
        }
        mAd = ad
        // The key is the ad id plus "_ad"; for example, id 42 gives "42_ad".
        defaultImageResId = PlaceholderResolver.getDrawableResIdForKey("${ad.adId}_ad")

        setAppIcon(false)
        setTitle(false)
        setBody(true)
        setLabel(false)
        mPopIcon?.visibility = View.VISIBLE
        setCallToActionBtn(false)

        bindContent()
        // When the media container is not used, the cover image is loaded in its place.
        if (!bindMediaContainer()) {
            loadImage()
        }
        mAd?.let {
            // Non-in-house ads show the choice container and have the ad bind its choice logo
            // there; in-house ads hide it.
            if (!BuzzNativeAd.isInhouseAd(it)) {
                mChoiceContainer?.visibility = View.VISIBLE
                it.bindView(mChoiceContainer, ID_AD_CHOICE_LOGO)
            } else {
                mChoiceContainer?.visibility = View.GONE
            }
        }
        // getClickViews returns null in this class; subclasses may name extra click views.
        ad.registerViewForInteraction(this, mCallToActionBtn, getClickViews())
        setBackgroundIfNeed(ad)
    }

    /**
     * The show event is sent before the media decision, so each call reports a show even when the
     * media ends up hidden. The method returns true when the container is shown and registered. It
     * returns false after clearing the container, and bindAd then loads the cover image.
     */
    open fun bindMediaContainer(): Boolean {
        mAd?.let {
            it.sendShowEvent(it.isVideoAd, true)
        }
        return if (shouldShowMedia()) {
            mMediaContainer.visibility = View.VISIBLE
            mAd?.registerView(mMediaContainer)
            true
        } else {
            clearMediaContainer()
            false
        }
    }

    // Media of restricted ads is shown only when the ad settings allow it
    open fun shouldShowMedia(): Boolean {
        // Example: content present, ad restricted and settings disallowing it gives false. Content
        // present and ad not restricted gives true. Null content or no bound ad gives false.
        return mAd?.content != null
                && !(mAd?.let { AdSourceUtils.isRestrictedMediaAd(it) } == true
                && !AdServiceLocator.getAdSettings().isRestrictedMediaAllowed())
    }

    /**
     * The URL comes from the ad's bytedanceAd. When it is empty or missing, the method returns
     * false and mImageView is left as it was. Otherwise the image is shown with defaultImageResId
     * as its placeholder.
     */
    open fun loadImage(): Boolean {
        val url = mAd?.bytedanceAd?.getCoverUrl()
        return if (!StringUtils.isEmpty(url)) {
            mImageView.visibility = View.VISIBLE
            mImageView.setIntegerOption(defaultImageResId).loadUrl(url)
            true
        } else {
            false
        }
    }

    open fun setAdClickListeners(clickListeners: ClickListenerSet?) {
        this.adClickListeners = clickListeners
    }

    companion object {
        @JvmField
        val ID_AD_GROUP_ACTION_BAR = R.id.ad_group_action_bar
        @JvmField
        val ID_AD_APP_ICON = R.id.ad_app_icon
        @JvmField
        val ID_AD_TITLE = R.id.ad_title
        @JvmField
        val ID_AD_BODY = R.id.ad_body
        @JvmField
        val ID_AD_LABEL = R.id.ad_label
        @JvmField
        val ID_AD_POP_ICON = R.id.ad_pop_icon
        @JvmField
        val ID_BOTTOM_AD_DIVIDER = R.id.bottom_ad_divider
        @JvmField
        val ID_AD_TOP_DIVIDER = R.id.ad_top_divider
        @JvmField
        val ID_AD_CHOICE_CONTAINER = R.id.ad_choice_container
        @JvmField
        val ID_AD_CALL_TO_ACTION_BUTTON = R.id.ad_call_to_action_button
        @JvmField
        val ID_AD_CALL_TO_ACTION_LAYOUT = R.id.call_to_action_layout
        @JvmField
        val ID_AD_CALL_TO_ACTION_IMAGE = R.id.ad_call_to_action_img
        @JvmField
        val ID_AD_CUSTOM_BOTTOM_DIVIDER = R.id.ad_custom_bottom_divider
        @JvmField
        val ID_AD_IMAGE = R.id.ad_content_image

        @JvmField
        val ID_AD_VIDEO_PLAY_ICON = R.id.ad_video_play_icon
        @JvmField
        val ID_AD_VIDEO_DURATION_LABEL = R.id.ad_video_duration_label
        @JvmField
        val ID_AD_MEDIA_CONTENT_CONTAINER = R.id.ad_media_content_container
        @JvmField
        val ID_AD_CHOICE_LOGO = R.id.ad_choice_logo
    }
}
