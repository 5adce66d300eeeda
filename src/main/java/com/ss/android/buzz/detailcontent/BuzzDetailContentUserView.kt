/*
 * A ConstraintLayout header row that shows a post author's avatar, pendant, name and follow
 * button, acting as the view side of BuzzHeadContract. init inflates its children, and
 * setPresenter must be called before the row is clicked, because headPresenter is lateinit.
 * bindHeadInfo fills the row and attaches one throttled click listener to both the avatar and the
 * name, and that listener calls into the presenter. onLayout places the optional topic background
 * image by hand after the normal constraint pass. Several contract methods are empty or return
 * null here.
 */
package com.ss.android.buzz.detailcontent

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import app.buzz.share.lite.R

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.loadImage
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopicBackground
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.profile.more.ProfileMoreNames
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.dipToPx

import kotlinx.android.extensions.LayoutContainer

import java.util.Locale

class BuzzDetailContentUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), BuzzHeadContract.HeadView, LayoutContainer {
    private lateinit var headPresenter: BuzzHeadContract.HeadPresenter

    override fun getPresenter(): BuzzHeadContract.HeadPresenter = headPresenter

    override fun setPresenter(presenter: BuzzHeadContract.HeadPresenter) {
        headPresenter = presenter
    }

    private var locale: Locale?
    var enableShowTopicBackground = BuzzModelConfig.topicCardBackground.isEnabled

    init {
        // Inflates into this view as parent, so the findViewById calls below find the row's
        // children.
        inflate(getContext(), R.layout.d7, this)
        // Lets children draw into the padding; onLayout gives the topic background a negative top.
        clipToPadding = false
        // The locales list exists only from API 24 (N); older versions fall back to the JVM
        // default locale, and setLocale can replace the value later.
        locale = (if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else Locale.getDefault())
    }

    fun getVVisibility(): Int {
        return visibility
    }

    override fun setVVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun setVEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun setLocale(locale: Locale) {
        this.locale = locale
    }

    override fun bindRecommendFollow(model: RecommendFollowModel?, mHelper: EventParams) { }
    override fun setExpanded(
        isExpanded: Boolean,
        callback: () -> Unit
    ) { }
    /**
     * enableShowTopicBackground is read at every layout pass, so changing it takes effect on the
     * next layout. For example, with right 1080, no margins, paddingLeft 0, paddingTop 16, and
     * topicRowHeight and topicColumnWidth converting to 40 and 100 px, the background spans left
     * 1040, top -16, right 1080, bottom 84.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Lay the topic background out over the full row width, shifted up past the padding and top margin
        if(enableShowTopicBackground) {
            getTopicBackgoundView()?.layout(
                right + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) -
                    ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) -
                    paddingLeft - BuzzTopicBackground.topicRowHeight.dipToPx(context).toInt(),
                -paddingTop - ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0),
                right + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) -
                    ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) - paddingLeft,
                BuzzTopicBackground.topicColumnWidth.dipToPx(context).toInt() -
                    paddingTop - ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            )
        }
    }

    override fun bindHeadInfo(data: BuzzHeadInfoModel, mHelper: EventParams?) {
        // Loads the author's avatar with a placeholder drawable; every lookup of
        // live_avatar_container uses !! and throws if the layout lacks it.
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
            it.placeholderRes(R.drawable.so).loadImage(data.user?.avatar)
        }
        if(data.cacheArticle?.listStyle == 67 && data.liveRoomInfo != null) {
           ServiceRegistry.getFirst(LiveService2::class.java)
        }
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(data.user?.getAuthType())
        (findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.findViewById<SSImageView>(R.id.avatar_pendant_bg) as ImageLoaderView)
            .loadImage(data.user?.pendant)

        // Prefers an entry in ProfileMoreNames.names keyed by authorId and falls back to the
        // user's name; with no user, the text is null.
        findViewById<SSTextView>(R.id.name)!!.text =
            ProfileMoreNames.names[data.user?.authorId] ?: data.user?.name

        // One listener built with 1000L is shared by avatar and name; with a live room it calls
        // presenter.attach with the clicked view's context, otherwise presenter.onStart.
        object : ThrottledClickListener(1000L) {
            override fun onThrottledClick(view: View?) {
                if (data.liveRoomInfo != null) {
                    presenter.attach(view!!.context)
                } else {
                    presenter.onStart()
                }
            }
        }.run {
            findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setOnClickListener(this)
            findViewById<SSTextView>(R.id.name)!!.setOnClickListener(this)
        }
    }

    /**
     * Throws if the inflated layout has no follow view.
     */
    override fun getFollowView(): FollowContract.FollowView2 {
        return findViewById<FollowView>(R.id.follow)!!
    }

    /**
     * Returns this view as the container used for LayoutContainer view lookups.
     */
    override val containerView: View
        get() = this

    override fun getCtx(): Context {
        return context
    }

    override fun getArrowView(): SSImageView? {
        return null
    }

    override fun resetState() {
    }

    /**
     * May return null; onLayout uses a safe call, so a missing image is skipped.
     */
    override fun getTopicBackgoundView(): View? = findViewById<SSImageView>(R.id.topic_background_image)

    fun getRecommendViewStub(): ViewStub? {
        return null
    }
}
