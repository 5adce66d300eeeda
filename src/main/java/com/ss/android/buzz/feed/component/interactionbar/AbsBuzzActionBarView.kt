/*
 * Implements the shared behaviour of a horizontal action bar with dig, WhatsApp share, comment,
 * repost, favorite and say-helo items, inflating a subclass-supplied layout and finding each item
 * by a fixed id. bindData copies the model's ActionSwitch and groupId into fields, wires click
 * listeners that forward an ActionType to the presenter, and paints the items through the
 * bind*State methods; updateAction later repaints single items through the same methods. Every
 * bind*State picks icon and text color from the integer theme and from whether the action is
 * allowed. Attaching to a window or becoming shown registers a scroll listener that tracks whether
 * the bar is fully visible, and starts or stops the WhatsApp share animation through
 * WhatsAppAnimationStrategy when that changes. presenter and locale are lateinit and must be
 * assigned before a click or a count formatting reaches them.
 */
package com.ss.android.buzz.feed.component.interactionbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.sdk.bridge.BridgeLogger
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationStrategy
import com.ss.android.buzz.util.BuzzUtils
import com.ss.android.iconfont.IconDrawableBuilder
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.DetailActionItemView
import com.ss.android.utils.app.CountFormatter
import com.ss.android.view.BuzzSayHeloView
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

/**
 * Implements the contract's ActionBarView and LayoutContainer; containerView returns this view, so
 * synthetic view lookups search this bar's own children.
 */
abstract class AbsBuzzActionBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IBuzzActionBarContract.ActionBarView, LayoutContainer {
    companion object {
        /**
         * Each id is looked up once in init; a layout without one of them leaves the matching view
         * property null, and every method that touches that item skips it through a safe call.
         */
        private val digViewId: Int = R.id.action_bar_dig
        private val whatsAppShareViewId: Int = R.id.action_bar_whats_app_share
        private val commentViewId: Int = R.id.action_bar_comment
        private val repostViewId: Int = R.id.action_bar_repost
        private val favoriteViewId: Int = R.id.action_bar_favorite
        private val sayHeloViewId: Int = R.id.action_bar_say_helo
        val actionBarViewId: Int = R.id.action_bar_view
    }

    // Whether the scroll listener is currently registered on the view tree observer.
    private var isAttached: Boolean = false
    /**
     * Selects the branch in every bind*State method and the strategy argument in
     * updateWhatsAppShare; assigning it repaints nothing until the next bind or update, and a
     * value no when-branch handles keeps the defaults set before the when.
     */
    override var theme: Int = 0
    /**
     * Receives every click as an ActionType; because it is lateinit, a click before assignment
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: IBuzzActionBarContract.ActionBarPresenter
    /**
     * When true, bindFavoriteState draws the favorite item in its disallowed style even if the
     * switch allows saving.
     */
    override var mIsFromAd: Boolean = false
    /**
     * Backs the locale property; lateinit, so reading locale before it is assigned throws.
     */
    private lateinit var mLocale: Locale
    // Whether the WhatsApp share button is currently visible on screen.
    private var isWhatsAppShareVisible: Boolean = false
    /**
     * Copied from the model in bindData and passed to WhatsAppAnimationStrategy.scheduleStrategy
     * when the share item scrolls in.
     */
    private var groupId: Long = 0
    /**
     * Switch from the last bound model; updateWhatsAppShare consults it, while the bind*State
     * methods use their own ActionSwitch parameter of the same name, which shadows this field.
     */
    private var actionControl: ActionSwitch = ActionSwitch()
    /**
     * These labels are shown in place of a number when the matching count is zero or negative.
     */
    private var whatsAppLabel: String = "WhatsApp"
    private var commentLabel: String = context.getString(R.string.c5)
    private var digLabel: String = context.getString(R.string.c6)
    /**
     * Each drawable below is built on first access and reused afterwards; a subclass that
     * overrides an open property with its own getter never reads the private Lazy, so the base
     * drawable is not loaded.
     */
    private val whatsAppNormalFocusLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.gy) }
    open val mWhatsAppNormalFocus: Drawable by whatsAppNormalFocusLazy
    private val whatsAppNormalUnFocusLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.gz) }
    open val mWhatsAppNormalUnFocus: Drawable by whatsAppNormalUnFocusLazy
    private val whatsAppForbidFocusLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.h1) }
    open val mWhatsAppForbidFocus: Drawable by whatsAppForbidFocusLazy
    private val whatsAppForbidUnFocusLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.h2) }
    open val mWhatsAppForbidUnFocus: Drawable by whatsAppForbidUnFocusLazy
    /**
     * Goes through the open getDigFocus, so a subclass override supplies the drawable; it is
     * resolved at first use rather than while the constructor runs.
     */
    private val digFocusLazy = lazy { getDigFocus() }
    val mDigFocus: Drawable by digFocusLazy
    private val digUnFocusLazy = lazy { getDigUnFocus() }
    val mDigUnFocus: Drawable by digUnFocusLazy
    private val diggedFocusLazy = lazy { getDiggedFocus() }
    val mDiggedFocus: Drawable by diggedFocusLazy
    /**
     * Nullable because VectorDrawableCompat.create can return null.
     */
    private val repostDrawableLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.a92, null) }
    open val mRepostDrawable: VectorDrawableCompat? by repostDrawableLazy
    private val repostForbidDrawableLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.a94, null) }
    open val mRepostForbidDrawable: VectorDrawableCompat? by repostForbidDrawableLazy
    /**
     * Falls back to an icon-font drawable when VectorDrawableCompat.create returns null, which
     * keeps this property non-null.
     */
    private val savedFocusLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.aao, null) ?: IconDrawableBuilder.fromResource(context, R.style.hv) }
    open val mSavedFocus: Drawable by savedFocusLazy
    private val saveFocusLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.aap, null) ?: IconDrawableBuilder.fromResource(context, R.style.kn) }
    open val mSaveFocus: Drawable by saveFocusLazy
    private val saveUnFocusLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.kt) }
    val mSaveUnFocus: Drawable by saveUnFocusLazy
    private val saveForbidFocusLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.aan, null) ?: IconDrawableBuilder.fromResource(context, R.style.kp) }
    open val mSaveForbidFocus: Drawable by saveForbidFocusLazy
    private val saveForbidUnFocusLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.kr) }
    val mSaveForbidUnFocus: Drawable by saveForbidUnFocusLazy
    private val downloadForbidDrawableLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.aan, null) }
    open val mDownloadForbidDrawable: VectorDrawableCompat? by downloadForbidDrawableLazy
    private val downloadForbidDrawableLightLazy = lazy { context.resources.getDrawable(R.drawable.yg) }
    open val mDownloadForbidDrawableLight: Drawable by downloadForbidDrawableLightLazy
    private val downloadNormalDrawableLazy = lazy { context.resources.getDrawable(R.drawable.ye) }
    private val mDownloadNormalDrawable: Drawable by downloadNormalDrawableLazy
    private val downloadNormalDrawableSelectedLazy = lazy { context.resources.getDrawable(R.drawable.yi) }
    open val mDownloadNormalDrawableSelected: Drawable by downloadNormalDrawableSelectedLazy
    private val downloadNormalDrawableLightLazy = lazy { context.resources.getDrawable(R.drawable.yh) }
    open val mDownloadNormalDrawableLight: Drawable by downloadNormalDrawableLightLazy
    private val whatsAppForbidDrawableLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.h0) }
    open val mWhatsAppForbidDrawable: Drawable by whatsAppForbidDrawableLazy
    private val whatsAppForbidDrawableLightLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.h3) }
    private val mWhatsAppForbidDrawableLight: Drawable by whatsAppForbidDrawableLightLazy
    private val whatsAppNormalDrawableLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.gw) }
    open val mWhatsAppNormalDrawable: Drawable by whatsAppNormalDrawableLazy
    private val whatsAppNormalDrawableLightLazy = lazy { IconDrawableBuilder.fromResource(context, R.style.h5) }
    private val mWhatsAppNormalDrawableLight: Drawable by whatsAppNormalDrawableLightLazy
    /**
     * bindCommentState reads both comment vectors through ?.let, so a null result leaves the
     * item's previous image in place.
     */
    private val commentForbidDrawableLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.a8y, null) }
    open val mCommentForbidDrawable: VectorDrawableCompat? by commentForbidDrawableLazy
    private val commentNormalDrawableLazy = lazy { VectorDrawableCompat.create(resources, R.drawable.a8w, null) }
    open val mCommentNormalDrawable: VectorDrawableCompat? by commentNormalDrawableLazy
    /**
     * These properties have no initializer and are assigned in init before any other use; they are
     * mutable, and reassigning one repaints nothing until the next bindData.
     */
    var digView: DetailActionItemView?
    var whatsAppShareView: DetailActionItemView?
    var commentView: DetailActionItemView?
    var repostView: DetailActionItemView?
    var favoriteView: DetailActionItemView?
    final override var sayHeloView: BuzzSayHeloView?

    init {
        // View.inflate with this as root adds the inflated children directly to this LinearLayout,
        // so they line up in a single row.
        orientation = LinearLayout.HORIZONTAL
        // getLayoutId runs during construction, before a subclass's own property initializers, so
        // its result must not depend on subclass fields.
        View.inflate(context, getLayoutId(), this)
        digView = findViewById(digViewId)
        whatsAppShareView = findViewById(whatsAppShareViewId)
        commentView = findViewById(commentViewId)
        repostView = findViewById(repostViewId)
        favoriteView = findViewById(favoriteViewId)
        sayHeloView = findViewById(sayHeloViewId)
    }

    /**
     * When false, updateWhatsAppShare returns at once, while refreshWhatsAppShareState and
     * onVisibilityUpdated still keep isWhatsAppShareVisible in step.
     */
    private var animEnable: Boolean = true

    /**
     * Fires on any scroll in the window's view tree; refreshWhatsAppShareState acts only when full
     * visibility flips, so a scroll with no change costs one visibility check.
     */
    private val scrollChangedListener: ViewTreeObserver.OnScrollChangedListener = object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            refreshWhatsAppShareState()
        }
    }

    override var locale: Locale
        get() = mLocale
        set(value) {
            mLocale = value
        }

    override val containerView: View?
        get() = this

    override val ctx: Context
        get() = context

    /**
     * Maps the contract's visibility onto this View's own visibility field.
     */
    override var vVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }

    /**
     * Only this layout's enabled flag changes; the child items keep their own enabled state and
     * click listeners.
     */
    override fun setVEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    open fun setAnimEnable(enable: Boolean) {
        animEnable = enable
    }

    abstract fun getLayoutId(): Int

    abstract fun getTagString(): String

    /**
     * Starts tracking scrolls once in a window; if onVisibilityUpdated already registered the
     * listener, the isAttached guard keeps this call from adding it twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachScrollListener()
    }

    /**
     * Pairs with onAttachedToWindow, so the listener is not left on the view tree observer after
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachScrollListener()
    }

    /**
     * A call while isAttached is already true does nothing, so the attach and visibility paths
     * never add the listener twice; detachScrollListener mirrors this for removal.
     */
    private fun attachScrollListener() {
        if (!isAttached) {
            isAttached = true
            viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        }
    }

    private fun detachScrollListener() {
        if (isAttached) {
            isAttached = false
            viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        }
    }

    /**
     * Edge-triggered: updateWhatsAppShare runs only when the fully-visible result differs from the
     * stored flag, so going from false to true starts the scroll-in animation once and a further
     * true does nothing.
     */
    fun refreshWhatsAppShareState() {
        val currentVisible = WhatsAppAnimationStrategy.isFullyVisible(this)
        if (isWhatsAppShareVisible != currentVisible) {
            isWhatsAppShareVisible = currentVisible
            updateWhatsAppShare(ActionType.WHATSAPP_SHARE_VIEW, currentVisible)
        }
    }

    /**
     * Open so a subclass can swap the icon; it is read once through digFocusLazy, so later changes
     * to what it returns are not picked up.
     */
    open fun getDigFocus(): Drawable = context.resources.getDrawable(R.drawable.vk)

    fun getDigUnFocus(): Drawable = context.resources.getDrawable(R.drawable.vl)

    open fun getDiggedFocus(): Drawable = context.resources.getDrawable(R.drawable.vj)

    /**
     * Reads the integer tag that updateWhatsAppShare resets to 0 on scroll-out; a missing view,
     * image view or tag, or a tag that is not an Int, yields 0.
     */
    fun getWhatsAppShareViewTag(): Int {
        return whatsAppShareView?.imageView?.getTag(R.integer.k) as? Int ?: 0
    }

    /**
     * Stores the switch and groupId before painting, so a later updateWhatsAppShare uses this
     * model's values; listeners are set again on every bind, replacing any earlier ones, and
     * repostView is not bound here.
     */
    override fun bindData(data: BuzzActionModel) {
        actionControl = data.userAction
        groupId = data.groupId
        setDigView(data)
        setCommentView(data)
        setFavoriteView(data)
        setWhatsAppShareView(data)
        setSayHeloView(data)
    }

    fun setCommentView(data: BuzzActionModel) {
        commentView?.apply {
            setOnClickListener {
                presenter.bindAction(ActionType.COMMENT_VIEW)
            }
            // Comments are painted as not selected and not animated, whatever the model holds.
            bindCommentState(data.commentNum, false, data.userAction, false)
        }
    }

    fun setDigView(data: BuzzActionModel) {
        digView?.apply {
            setOnClickListener {
                presenter.bindAction(ActionType.DIG_VIEW)
            }
            // userDig is passed as isSame, which chooses the digged icon and the selected text
            // color.
            bindDigState(data.digNum, data.userDig, data.userAction, false)
        }
    }

    fun setFavoriteView(data: BuzzActionModel) {
        favoriteView?.apply {
            setOnClickListener {
                BridgeLogger.bridgeError("setFavoriteView", "presenter.doAction")
                presenter.bindAction(ActionType.FAV_VIEW)
            }
            // userFavorite is passed as isSame, which chooses the saved icon in themes that
            // distinguish it.
            bindFavoriteState(data.favoriteNum, data.userFavorite, data.userAction, false)
        }
    }

    fun setWhatsAppShareView(data: BuzzActionModel) {
        whatsAppShareView?.apply {
            setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    presenter.bindAction(ActionType.WHATSAPP_SHARE_VIEW)
                }
            })
            // The share item is bound with isSame false and without animation; its count comes
            // from shareNum.
            bindWhatsAppState(data.shareNum, false, data.userAction, false)
        }
    }

    fun setActionBackground(resId: Int) {
        whatsAppShareView?.setBackgroundResource(resId)
        digView?.setBackgroundResource(resId)
        commentView?.setBackgroundResource(resId)
        repostView?.setBackgroundResource(resId)
        favoriteView?.setBackgroundResource(resId)
    }

    /**
     * Visibility and the click listener change only when the cached article has a user; otherwise
     * the item keeps its previous visibility and listener. The current user's own item is made
     * INVISIBLE, so it keeps its space in the row, and its listener does nothing.
     */
    fun setSayHeloView(data: BuzzActionModel) {
        sayHeloView?.apply {
            data.cacheArticle?.user?.let { user ->
                if (AccountServiceHolder.accountService.isCurrentUser(user.authorId)) {
                    visibility = View.INVISIBLE
                    setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                        override fun onThrottledClick(v: View?) {
                            // Hidden for the own user, so clicks are ignored.
                        }
                    })
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                        override fun onThrottledClick(v: View?) {
                            // The presenter is called only when a view argument is present.
                            v?.let { presenter.bindAction(ActionType.SAY_HELO) }
                        }
                    })
                }
            }
            // showHeloIcon is an Int flag: any non-zero value, such as 2, shows the icon, and 0
            // hides it.
            setIconVisible(data.showHeloIcon != 0)
            // A null greetText keeps the text already on the view.
            data.greetText?.let {
                setText(it)
            }
        }

    }

    /**
     * View calls this for changes to this view or to an ancestor, so hiding a parent also stops
     * the share tracking.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibilityUpdated(visibility)
    }

    /**
     * isShown also requires every ancestor to be visible and the view to be attached, so VISIBLE
     * alone is not enough. On show, the listener is attached and visibility rechecked only when
     * the flag says hidden; on hide, the scroll-out path runs once and the flag resets, so the
     * next show can trigger the scroll-in again.
     */
    open fun onVisibilityUpdated(visibility: Int) {
        if (visibility == View.VISIBLE && this.isShown) {
            attachScrollListener()
            if (!isWhatsAppShareVisible) {
                refreshWhatsAppShareState()
            }
        } else {
            detachScrollListener()
            if (isWhatsAppShareVisible) {
                updateWhatsAppShare(ActionType.WHATSAPP_SHARE_VIEW, false)
                isWhatsAppShareVisible = false
            }
        }
    }

    /**
     * Returns early when animation is off, the share view is absent or the last bound switch
     * forbids sharing. A scroll-in schedules the strategy for themes 0, 1, 2 and 5 only, while a
     * scroll-out restores the theme's action style, stops the view and resets the tag read by
     * getWhatsAppShareViewTag.
     */
    open fun updateWhatsAppShare(actionType: ActionType, isScrollIn: Boolean) {
        if (animEnable) {
            when (actionType) {
                ActionType.WHATSAPP_SHARE_VIEW -> {
                    val targetView = whatsAppShareView ?: return
                    if (!actionControl.isShareEnabled()) {
                        return
                    }
                    // With the strategy config closed, only the icon is animated; with it open,
                    // the whole item is, and the style, stop and tag below then apply to the item.
                    val animImageView: View? = if (!WhatsAppAnimationStrategy.config.isOpenStrategy) targetView.imageView else targetView
                    if (animImageView == null) {
                        return
                    }
                    if (isScrollIn) {
                        when (theme) {
                            0 -> WhatsAppAnimationStrategy.scheduleStrategy(animImageView, groupId, 0)
                            1 -> WhatsAppAnimationStrategy.scheduleStrategy(animImageView, groupId, 1)
                            2 -> WhatsAppAnimationStrategy.scheduleStrategy(animImageView, groupId, 2)
                            5 -> WhatsAppAnimationStrategy.scheduleStrategy(animImageView, groupId, 5)
                        }
                    } else {
                        animImageView.apply {
                            WhatsAppAnimationStrategy.applyActionStyle(this, theme, false)
                            WhatsAppAnimationStrategy.stopView(this)
                        }
                        animImageView.setTag(R.integer.k, 0)
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Final, so every subclass routes updates through the same per-type bind methods; data is the
     * new count and isSame the user's own state, so DIG_VIEW with 12 and true repaints the dig
     * item as digged with 12 formatted by CountFormatter. Other action types are ignored.
     */
    final override fun updateAction(actionType: ActionType, data: Int, isSame: Boolean, actionControl: ActionSwitch, isAnimate: Boolean) {
        when (actionType) {
            ActionType.DIG_VIEW -> bindDigState(data, isSame, actionControl, isAnimate)

            ActionType.FAV_VIEW -> bindFavoriteState(data, isSame, actionControl, isAnimate)

            ActionType.WHATSAPP_SHARE_VIEW -> bindWhatsAppState(data, isSame, actionControl, isAnimate)

            ActionType.COMMENT_VIEW -> bindCommentState(data, isSame, actionControl, isAnimate)

            else -> {
            }
        }
    }

    fun setActionPadding(leftPadding: Float, rightPadding: Float, topPadding: Float, flag: Int) {
        whatsAppShareView?.applyTextShadow(5f, 0f, 5f, flag)
        digView?.applyTextShadow(5f, 0f, 5f, flag)
        commentView?.applyTextShadow(5f, 0f, 5f, flag)
        repostView?.applyTextShadow(5f, 0f, 5f, flag)
        favoriteView?.applyTextShadow(5f, 0f, 5f, flag)
    }

    /**
     * A count of zero or below shows digLabel, and a positive count such as 1500 shows
     * CountFormatter's compact form. Themes 0 and 1 swap icons by resource id; themes 2, 4 and 5
     * use the lazy drawables and set the image directly; theme 3 clears any running animation and
     * always shows the unfocused icon.
     */
    fun bindDigState(data: Int, isSame: Boolean, actionControl: ActionSwitch, isAnimate: Boolean) {
        digView?.apply {
            val id: String = if (data <= 0) {
                digLabel
            } else {
                CountFormatter.formatCompact(context, data.toLong(), locale)
            }
            var normalColor: Int = context.resources.getColor(R.color.f7)
            // The selected state is applied before the theme picks icons, so the animate helpers
            // below run against the new selection.
            this.setSelectedWithAnim(isSame, isAnimate)
            when (theme) {
                0 -> {
                    animateIconResources(R.drawable.vj, R.drawable.vm)
                }

                1 -> {
                    animateIconResources(R.drawable.vj, R.drawable.vn)
                    normalColor = context.resources.getColor(R.color.eq)
                }

                2 -> {
                    animateIconDrawables(mDiggedFocus, mDigFocus)
                    if (isSame) {
                        setImage(mDiggedFocus)
                    } else {
                        setImage(mDigFocus)
                    }
                    normalColor = context.resources.getColor(R.color.d9)
                }

                4 -> {
                    animateIconDrawables(mDiggedFocus, mDigFocus)
                    if (isSame) {
                        setImage(mDiggedFocus)
                        normalColor = context.resources.getColor(R.color.eq)
                    } else {
                        setImage(mDigFocus)
                        normalColor = context.resources.getColor(R.color.eq)
                    }
                }

                3 -> {
                    imageView?.clearAnimation()
                    setImage(mDigUnFocus)
                    normalColor = context.resources.getColor(R.color.dh)
                }

                5 -> {
                    animateIconDrawables(mDiggedFocus, mDigFocus)
                    if (isSame) {
                        setImage(mDiggedFocus)
                    } else {
                        setImage(mDigFocus)
                    }
                    normalColor = context.resources.getColor(R.color.d_)
                }
            }
            // The selected state overrides every theme's text color, so a digged item uses one
            // color whichever theme is set.
            if (isSame) {
                normalColor = context.resources.getColor(R.color.fb)
            }
            setTextColor(normalColor)
            setText(id)
        }
    }

    /**
     * A count of zero or below shows whatsAppLabel. The allowed and disallowed branches each cover
     * themes 0 to 5, and themes 2 and 4 tint one shared focus drawable with the text color.
     */
    fun bindWhatsAppState(data: Int, isSame: Boolean, actionControl: ActionSwitch, isAnimate: Boolean) {
        whatsAppShareView?.apply {
            var normalColor: Int = context.resources.getColor(R.color.f7)
            val id: String = if (data <= 0) {
                whatsAppLabel
            } else {
                CountFormatter.formatCompact(context, data.toLong(), locale)
            }
            setText(id)
            // The shown text is also kept as a view tag under R.integer.s.
            setTag(R.integer.s, id)
            // The check uses the ActionSwitch parameter, not the field, so updateAction can
            // repaint with a newer switch than the one last bound.
            if (actionControl.isShareEnabled()) {
                when (theme) {
                    0 -> {
                        setImage(mWhatsAppNormalDrawable)
                    }

                    1 -> {
                        setImage(mWhatsAppNormalDrawableLight)
                        normalColor = context.resources.getColor(R.color.eq)
                    }

                    2 -> {
                        setImage(BuzzUtils.tintDrawable(mWhatsAppNormalFocus, context.resources.getColor(R.color.d9)))
                        normalColor = context.resources.getColor(R.color.d9)
                    }

                    4 -> {
                        setImage(BuzzUtils.tintDrawable(mWhatsAppNormalFocus, context.resources.getColor(R.color.eq)))
                        normalColor = context.resources.getColor(R.color.eq)
                    }

                    3 -> {
                        setImage(mWhatsAppNormalUnFocus)
                        normalColor = context.resources.getColor(R.color.dh)
                    }

                    5 -> {
                        setImage(mWhatsAppNormalDrawable)
                        normalColor = context.resources.getColor(R.color.d_)
                    }
                }
            } else {
                // This base color stays only for theme 0 and unhandled themes; every other handled
                // theme overrides it below.
                normalColor = context.resources.getColor(R.color.f9)
                when (theme) {
                    0 -> {
                        setImage(mWhatsAppForbidDrawable)
                    }

                    1 -> {
                        setImage(mWhatsAppForbidDrawableLight)
                        normalColor = context.resources.getColor(R.color.eq)
                    }

                    2 -> {
                        setImage(BuzzUtils.tintDrawable(mWhatsAppForbidFocus, context.resources.getColor(R.color.d9)))
                        normalColor = context.resources.getColor(R.color.d9)
                    }

                    4 -> {
                        setImage(BuzzUtils.tintDrawable(mWhatsAppForbidFocus, context.resources.getColor(R.color.t5)))
                        normalColor = context.resources.getColor(R.color.t5)
                        // In the disallowed state, theme 4 also sets the item's background.
                        setBackgroundResource(R.color.s7)
                    }

                    3 -> {
                        setImage(mWhatsAppForbidUnFocus)
                        normalColor = context.resources.getColor(R.color.du)
                    }

                    5 -> {
                        setImage(mWhatsAppForbidFocus)
                        normalColor = context.resources.getColor(R.color.d_)
                    }
                }
            }
            setTextColor(normalColor)
        }
    }

    /**
     * When comments are off, the item always shows the same string as commentLabel, whatever the
     * count; when on, zero or below falls back to commentLabel and a positive count is formatted.
     * Themes 0, 1 and 4 tint a shared vector with the text color, while themes 2, 3 and 5 load
     * their own drawable on each call.
     */
    fun bindCommentState(data: Int, isSame: Boolean, actionControl: ActionSwitch, isAnimate: Boolean) {
        commentView?.apply {
            var normalColor: Int = ContextCompat.getColor(context, R.color.f7)
            // Only enableComment decides the branch; isSame and isAnimate are not read in this
            // method.
            if (!actionControl.enableComment) {

                normalColor = context.resources.getColor(R.color.f9)
                setText(context.resources.getString(R.string.c5))
                when (theme) {
                    0 -> {
                        mCommentForbidDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    1 -> {
                        normalColor = ContextCompat.getColor(context, R.color.eq)
                        mCommentForbidDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    2 -> {
                        normalColor = ContextCompat.getColor(context, R.color.d9)
                        setImage(VectorDrawableCompat.create(resources, R.drawable.a8z, null))
                    }

                    4 -> {
                        normalColor = ContextCompat.getColor(context, R.color.eq)
                        setBackgroundResource(R.color.s7)
                        mCommentForbidDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    3 -> {
                        normalColor = ContextCompat.getColor(context, R.color.du)
                        setImage(VectorDrawableCompat.create(resources, R.drawable.a90, null))
                    }

                    5 -> {
                        normalColor = ContextCompat.getColor(context, R.color.d_)
                        setImage(context.resources.getDrawable(R.drawable.zc))
                    }
                }
            } else {
                val id: String = if (data <= 0) {
                    commentLabel
                } else {
                    CountFormatter.formatCompact(context, data.toLong(), locale)
                }
                setText(id)
                when (theme) {
                    0 -> {
                        mCommentNormalDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    1 -> {
                        normalColor = ContextCompat.getColor(context, R.color.eq)
                        mCommentNormalDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    2 -> {
                        normalColor = ContextCompat.getColor(context, R.color.d9)
                        setImage(VectorDrawableCompat.create(resources, R.drawable.a8x, null))
                    }

                    4 -> {
                        normalColor = ContextCompat.getColor(context, R.color.eq)
                        mCommentNormalDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    3 -> {
                        normalColor = ContextCompat.getColor(context, R.color.dh)
                        setImage(VectorDrawableCompat.create(resources, R.drawable.a91, null))
                    }

                    5 -> {
                        normalColor = ContextCompat.getColor(context, R.color.d_)
                        setImage(context.resources.getDrawable(R.drawable.zd))
                    }
                }
            }
            setTextColor(normalColor)
        }
    }

    /**
     * Saving that the switch forbids and ad items both take the disallowed branch. The text is
     * always the same string, so the count passed in never appears.
     */
    fun bindFavoriteState(data: Int, isSame: Boolean, actionControl: ActionSwitch, isAnimate: Boolean) {
        favoriteView?.apply {
            // Selection is applied first in both branches, so the icon animation in the allowed
            // branch starts from the new state.
            setSelectedWithAnim(isSame, isAnimate)
            var normalColor: Int = ContextCompat.getColor(context, R.color.f7)
            if (!actionControl.isSaveEnabled() || mIsFromAd) {
                normalColor = ContextCompat.getColor(context, R.color.f9)
                when (theme) {
                    0 -> {
                        mDownloadForbidDrawable?.let {
                            setImage(BuzzUtils.tintDrawable(it, normalColor))
                        }
                    }

                    1 -> {
                        normalColor = context.resources.getColor(R.color.eq)
                        setImage(mDownloadForbidDrawableLight)
                    }

                    2 -> {
                        imageView?.clearAnimation()
                        setImage(BuzzUtils.tintDrawable(mSaveForbidFocus, context.resources.getColor(R.color.d9)))
                        normalColor = context.resources.getColor(R.color.d9)
                    }

                    4 -> {
                        setImage(BuzzUtils.tintDrawable(mSaveForbidFocus, context.resources.getColor(R.color.t5)))
                        normalColor = context.resources.getColor(R.color.t5)
                        setBackgroundResource(R.color.s7)
                    }

                    3 -> {
                        imageView?.clearAnimation()
                        setImage(mSaveForbidUnFocus)
                        normalColor = context.resources.getColor(R.color.du)
                    }

                    5 -> {
                        imageView?.clearAnimation()
                        setImage(mSaveForbidFocus)
                        normalColor = context.resources.getColor(R.color.d_)
                    }
                }
            } else {
                when (theme) {
                    0 -> {
                        // Theme 0 relies on animateIconDrawables alone, with no setImage call, so
                        // the icon depends on the selection set above.
                        animateIconDrawables(mDownloadNormalDrawableSelected, mDownloadNormalDrawable)
                    }

                    4 -> {
                        animateIconDrawables(mSavedFocus, mSaveFocus)
                        if (isSame) {
                            setImage(BuzzUtils.tintDrawable(mSavedFocus, context.resources.getColor(R.color.dq)))
                            normalColor = context.resources.getColor(R.color.dq)
                        } else {
                            setImage(BuzzUtils.tintDrawable(mSaveFocus, context.resources.getColor(R.color.eq)))
                            normalColor = context.resources.getColor(R.color.eq)
                        }
                    }

                    // Theme 2 keeps one text color whether or not the item is saved, unlike theme
                    // 4, which switches color with isSame.
                    2 -> {
                        animateIconDrawables(mSavedFocus, mSaveFocus)
                        if (isSame) {
                            setImage(BuzzUtils.tintDrawable(mSavedFocus, context.resources.getColor(R.color.dq)))
                        } else {
                            setImage(BuzzUtils.tintDrawable(mSaveFocus, context.resources.getColor(R.color.d9)))
                        }
                        normalColor = context.resources.getColor(R.color.d9)
                    }

                    // Theme 1 tints the saved or unsaved icon without calling
                    // animateIconDrawables.
                    1 -> {
                        normalColor = context.resources.getColor(R.color.eq)
                        if (isSame) {
                            setImage(BuzzUtils.tintDrawable(mSavedFocus, context.resources.getColor(R.color.dq)))
                        } else {
                            setImage(BuzzUtils.tintDrawable(mSaveFocus, context.resources.getColor(R.color.eq)))
                        }
                    }

                    3 -> {
                        imageView?.clearAnimation()
                        setImage(mSaveUnFocus)
                        normalColor = context.resources.getColor(R.color.dh)
                    }

                    5 -> {
                        animateIconDrawables(mSavedFocus, mSaveFocus)
                        if (isSame) {
                            setImage(mSavedFocus)
                        } else {
                            setImage(mSaveFocus)
                        }
                        normalColor = context.resources.getColor(R.color.d_)
                    }
                }
            }
            setTextColor(normalColor)
            // The text is set last and does not depend on data.
            setText(context.getString(R.string.c9))
        }
    }

}
