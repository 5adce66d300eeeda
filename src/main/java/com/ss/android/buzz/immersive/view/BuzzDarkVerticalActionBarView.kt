/*
 * A vertical variant of the dark action bar that supplies its own layout, padding, theme and icon
 * drawables. It stacks actions vertically and hides the favorite and repost actions for ad
 * content. It also turns two inherited hooks into no-ops, so the base class's visibility and
 * WhatsApp-share updates do nothing here. Each icon is resolved lazily on first access and then
 * reused.
 */
package com.ss.android.buzz.immersive.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.iconfont.IconDrawableBuilder

class BuzzDarkVerticalActionBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzDarkActionBarView(context, attrs, defStyleAttr) {
	
	/**
	 * The padding color is read from resources once, when the view is constructed.
	 */
	init {
        val res = context.getResources()
        setActionPadding(5f, 0f, 5f, res.getColor(R.color.ba))
    }

    /**
     * Orientation is set here as a side effect, so it is applied whenever the layout id is
     * requested.
     */
    override fun getLayoutId(): Int {
        setOrientation(LinearLayout.VERTICAL)
        return R.layout.c9
    }

    override

    fun getDigFocus(): Drawable {
        return this@BuzzDarkVerticalActionBarView.getContext().getResources().getDrawable(R.drawable.ze)
    }

    override

    fun getDiggedFocus(): Drawable {
        return this@BuzzDarkVerticalActionBarView.getContext().getResources().getDrawable(R.drawable.zf)
    }

    override

    /**
     * The passed model is ignored: the theme is always set to the same value and the WhatsApp
     * animation is always disabled.
     */
    fun updateTheme(data: BuzzActionModel) {
        theme = 5
        setWhatsAppAnimEnable(false)
    }

    override

    /**
     * The base binding runs first, so for ads these two views end up GONE whatever the base class
     * set.
     */
    fun bindData(data: BuzzActionModel) {
        super.bindData(data)
        if (mIsFromAd) {
            favoriteView?.visibility = View.GONE
            repostView?.visibility = View.GONE
        }
    }

    override

    /**
     * This override is empty and does not call super, so the base handling is skipped.
     */
    fun onVisibilityUpdated(visibility: Int) {
    }

    override

    /**
     * Also empty, so the WhatsApp share icon is never updated by this hook.
     */
    fun updateWhatsAppShare(actionType: IBuzzActionBarContract.ActionType, fillWith: Boolean) {
    }

    /**
     * If the resource lookup yields null, an icon-font drawable is built from a style instead; the
     * last line then asserts a non-null result.
     */
    override val mSaveFocus: Drawable by lazy {
        var drawable: Drawable? = getResources().getDrawable(R.drawable.zk)
        if (drawable == null) {
            drawable = IconDrawableBuilder.fromResource(context, R.style.kn)
        }
        drawable!!
    }

    override val mSavedFocus: Drawable by lazy {
        var drawable: Drawable? = getResources().getDrawable(R.drawable.zl)
        if (drawable == null) {
            drawable = IconDrawableBuilder.fromResource(context, R.style.hv)
        }
        drawable!!
    }

    override val mSaveForbidFocus: Drawable by lazy {
        var drawable: Drawable? = getResources().getDrawable(R.drawable.zj)
        if (drawable == null) {
            drawable = IconDrawableBuilder.fromResource(context, R.style.kp)
        }
        drawable!!
    }

    /**
     * These drawables reuse the same resources as the forbidden and saved icons above.
     */
    override val mDownloadForbidDrawableLight: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zj)
    }

    override val mDownloadNormalDrawableSelected: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zl)
    }

    override val mDownloadNormalDrawableLight: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zl)
    }

    /**
     * Every WhatsApp state below maps to one resource, so this icon looks the same in every state.
     */
    override val mWhatsAppNormalDrawable: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zo)
    }

    override val mWhatsAppNormalFocus: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zo)
    }

    override val mWhatsAppNormalUnFocus: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zo)
    }

    override val mWhatsAppForbidFocus: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zo)
    }

    override val mWhatsAppForbidUnFocus: Drawable by lazy {
        context.getResources().getDrawable(R.drawable.zo)
    }
}
