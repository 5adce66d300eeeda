/*
 * Renders a feed card's header row. It shows an avatar (a live avatar or a topic image in some
 * cases), a name, a description line, a status badge, a follow button, a settings icon and an
 * arrow that opens an inline recommended-follow panel. The layout is inflated in init, and clicks
 * go to a presenter that must be set through setPresenter before any listener fires. bindHeadInfo
 * is the main entry: it chooses the forum or user branch, delegates to bindDescription and
 * bindStatus, applies theme colors and installs the arrow handler. setExpanded animates the follow
 * button's margin and keeps its animator so detaching can cancel it, while onLayout places the
 * topic background by hand.
 */
package com.ss.android.buzz.feed.component.head.userhead

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.transition.TransitionManager
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzTopicBackground
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.getUserLabels
import com.ss.android.buzz.isPinedInMyPost
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.profile.more.ProfileMoreNames
import com.ss.android.buzz.userrecommend.RecommendFollowState
import com.ss.android.buzz.userrecommend.view.BuzzRecommendFollowView
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import java.util.Locale

open class BuzzUserHeadView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr), LifecycleObserver, BuzzHeadContract.HeadView {
  /**
   * Read by bindHeadInfo, so set it before binding: 0 applies the default colors, 1 applies the
   * alternate palette, and any other non-zero value leaves the colors as they are.
   */
  var theme = 0
  /**
   * Every click listener reads this through getPresenter, so a click before setPresenter throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mPresenter: BuzzHeadContract.HeadPresenter
  override fun getPresenter(): BuzzHeadContract.HeadPresenter = mPresenter
  override fun setPresenter(presenter: BuzzHeadContract.HeadPresenter) {
    mPresenter = presenter
  }
  /**
   * Holds the most recent expand animator so onDetachedFromWindow can cancel it; a new
   * setExpanded(true) call overwrites it without cancelling the earlier one.
   */
  private var animator: ValueAnimator? = null
  /**
   * Stays null until bindRecommendFollow inflates the stub; after that, resetState and the arrow
   * handler show and hide it.
   */
  var followRecommendView: BuzzRecommendFollowView? = null
  /**
   * Read once from config at construction; onLayout checks it on every layout pass.
   */
  var enableShowTopicBackground = BuzzModelConfig.topicCardBackground.value
  /**
   * Initialized in init from the configuration and replaced by setLocale.
   */
  private lateinit var locale: Locale
  /**
   * Called from init, so an override runs before a subclass's own fields are initialized and must
   * not depend on them.
   */
  open fun getLayoutResId(): Int {
    return R.layout.c4
  }

  init {
    // Passing this as root attaches the inflated children to this view, which every findViewById
    // below depends on.
    ConstraintLayout.inflate(context, getLayoutResId(), this)
    val barrier = this.findViewById<Barrier>(R.id.barrier_right)
    // The barrier follows whichever of the follow button and settings icon reaches further right;
    // the !! throws if the layout has no barrier_right.
    barrier!!.setReferencedIds(intArrayOf(R.id.barrier_follow, R.id.barrier_setting))
    // Lets children draw outside this view's bounds, which the topic background needs because
    // onLayout gives it a negative top.
    this.clipToPadding = false
    this.clipChildren = false
    (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    // Avatar and name area share one rule: clicks are throttled to one per 1000 ms and reach
    // onStart only while expanded and with no topic background shown.
    this.findViewById<AvatarView>(R.id.avatar)!!.setOnClickListener(object : ThrottledClickListener(1000L) {
      override fun onThrottledClick(view: View) {
        if (presenter.isExpanded() && !presenter.isTopicBackgroundShown()) {
          presenter.onStart()
        }
      }
    })
    this.findViewById<View>(R.id.name_space)!!.setOnClickListener(object : ThrottledClickListener(1000L) {
      override fun onThrottledClick(view: View) {
        if (presenter.isExpanded() && !presenter.isTopicBackgroundShown()) {
          presenter.onStart()
        }
      }
    })
    // The settings icon calls onStop whenever the presenter reports expanded; unlike the avatar,
    // it ignores the topic background.
    this.findViewById<SSImageView>(R.id.barrier_setting)!!.setOnClickListener(object : ThrottledClickListener(1000L) {
      override fun onThrottledClick(view: View) {
        if (presenter.isExpanded()) {
          presenter.onStop()
        }
      }
    })
    // Passes the follow button's visibility changes straight to the presenter.
    this.findViewById<FollowView>(R.id.barrier_follow)!!.setFollowViewClickListener(object : FollowView.FollowClickListener {
      override fun onFollowChanged(visible: Boolean) {
        presenter.setVisible(visible)
      }
    })
    // On API 24 and later this takes the first configured locale; older releases fall back to the
    // JVM default locale.
    locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      context.resources.configuration.locales[0]
    } else {
      Locale.getDefault()
    }
  }

  /**
   * Pairs with the removal in onDetachedFromWindow, so a view attached again observes the
   * lifecycle again.
   */
  public override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
  }

  public override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    // Cancelling a running expand animation fires onAnimationCancel, which shows the arrow and
    // runs the callback if that has not happened yet.
    animator?.cancel()
  }

  /**
   * Once the stub is inflated it leaves the hierarchy, so after the first inflate this returns
   * null.
   */
  fun getRecommendViewStub(): ViewStub? {
    return this.findViewById<ViewStub>(R.id.vs_recommend_follow);
  }

  override fun getArrowView(): SSImageView? {
    return this.findViewById<SSImageView>(R.id.barrier_arrow)
  }

  /**
   * A missing or detached stub means the panel was already inflated, so only then is there a panel
   * to hide.
   */
  override fun resetState() {
    val recommendViewStub = getRecommendViewStub()
    if (recommendViewStub == null || recommendViewStub.parent == null) {
      followRecommendView?.setVisibility(View.GONE)
    }
  }

  /**
   * Sets enabled on this ViewGroup only; setEnabled does not propagate to its children.
   */
  override fun setVEnabled(enable: Boolean) {
    isEnabled = enable
  }

  open fun getVVisibility(): Int {
    return visibility
  }

  override fun setVVisibility(visibility: Int) {
    this.visibility = visibility
  }

  override fun getTopicBackgoundView(): View? {
    return this.findViewById<SSImageView>(R.id.topic_background_image)
  }

  override fun getCtx(): Context {
    return this.context
  }

  /**
   * The !! throws if the layout has no barrier_follow.
   */
  override fun getFollowView(): FollowContract.FollowView2 {
    return this.findViewById<FollowView>(R.id.barrier_follow)!!
  }

  override fun setLocale(locale: Locale) {
    this.locale = locale
  }

  /**
   * Does nothing unless the follow view's params are margin params; requestLayout is needed
   * because editing a params field does not trigger a layout.
   */
  fun setFollowRightMargin(rightMargin: Int) {
    (getFollowView() as? View)?.let {
      (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = rightMargin
      it.requestLayout()
    }
  }

  /**
   * Inflates the panel on the first call only. If the stub is missing or yields another view type,
   * followRecommendView stays null and the whole call does nothing.
   */
  override fun bindRecommendFollow(recommendFollowModel: RecommendFollowModel?, mHelper: EventParams) {
    if (followRecommendView == null) {
      val inflate = getRecommendViewStub()?.inflate()
      followRecommendView = inflate as? BuzzRecommendFollowView
    }
    followRecommendView?.setVisibility(View.VISIBLE)
    // A null model still shows the panel but leaves whatever data it was bound with before.
    recommendFollowModel?.let {
      followRecommendView?.bindData(it, mHelper, false)
    }
  }

  /**
   * Only expanded == true acts: the follow button's right margin animates from 36 dp to 72 dp over
   * 200 ms (for example 72 px to 144 px at density 2). With false, nothing changes and the
   * callback is never invoked.
   */
  override fun setExpanded(expanded: Boolean, callback: () -> Unit) {
    val collapsedRightMargin = ScreenUtils.dpToPx(36).toInt()
    val expandedRightMargin = ScreenUtils.dpToPx(72).toInt()
    (getFollowView() as? View)?.let {
      if (expanded) {
        ValueAnimator.ofInt(collapsedRightMargin, expandedRightMargin).apply {
          setDuration(200L)
          addUpdateListener { animation ->
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = animation.animatedValue as Int
            it.requestLayout()
          }
          addListener(object : AnimatorListenerAdapter() {
            // Cancel is followed by end, so this flag keeps the arrow reveal and the callback to
            // one run per animation.
            private var handled = false
            override fun onAnimationEnd(animation: Animator) {
              if (expanded && !handled) {
                handled = true
                this@BuzzUserHeadView.getArrowView()?.visibility = View.VISIBLE
                callback()
              }
            }
            override fun onAnimationCancel(animation: Animator) {
              if (expanded && !handled) {
                handled = true
                this@BuzzUserHeadView.getArrowView()?.visibility = View.VISIBLE
                callback()
              }
            }
          })
          start()
        }.also {
          // Kept so that detaching mid-animation can cancel it.
          this.animator = it
        }
      }
    }
  }

  /**
   * The first matching source wins: the distance (with the distance tag shown), then the user name
   * for forum cards, then the author info, then the recommend reason if the config enables it.
   * Otherwise the text is cleared and hidden. Example: a forum card with distance "2 km" shows "2
   * km", not the user name.
   */
  private fun bindDescription(headInfoModel: BuzzHeadInfoModel, tvName: SSTextView) {
    if (!TextUtils.isEmpty(headInfoModel.distance)) {
      tvName.setText(headInfoModel.distance)
      tvName.setVisibility(View.VISIBLE)
      findViewById<SSImageView>(R.id.distance_tag)?.setVisibility(View.VISIBLE)
    } else if (headInfoModel.interestForum != null) {
      tvName.setText(headInfoModel.user?.name)
      tvName.setVisibility(View.VISIBLE)
      findViewById<SSImageView>(R.id.distance_tag)?.setVisibility(View.GONE)
    } else if (!TextUtils.isEmpty(headInfoModel.user?.getAuthorInfo())) {
      tvName.setText(headInfoModel.user?.getAuthorInfo())
      tvName.setVisibility(View.VISIBLE)
      findViewById<SSImageView>(R.id.distance_tag)?.setVisibility(View.GONE)
    } else if (BuzzModelConfig.enableFeedRecommendReason.value && !TextUtils.isEmpty(headInfoModel.user?.recommendReason)) {
      tvName.setText(headInfoModel.user?.recommendReason)
      tvName.setVisibility(View.VISIBLE)
      findViewById<SSImageView>(R.id.distance_tag)?.setVisibility(View.GONE)
    } else {
      tvName.setText("")
      tvName.setVisibility(View.GONE)
      findViewById<SSImageView>(R.id.distance_tag)?.setVisibility(View.GONE)
    }
  }

  private fun bindStatus(headInfoModel: BuzzHeadInfoModel, mHelper: EventParams?) {
    val cacheArticle = headInfoModel.cacheArticle
    // Only the first user label of the cached article is used.
    val label = cacheArticle?.let { it.getUserLabels()?.labels?.firstOrNull() }
    // Visibility is only ever set to VISIBLE here; this method never hides the label view.
    if (label != null) {
      findViewById<SSImageView>(R.id.user_label)?.visibility = View.VISIBLE
      findViewById<SSImageView>(R.id.user_label)?.loadUrl(label.labelUri)
    }
    // Clears the image whenever the label or its URI is missing or empty.
    if (TextUtils.isEmpty(label?.labelUri)) {
      findViewById<SSImageView>(R.id.user_label)?.setImageDrawable(null)
    }
    // The first matching rule picks the badge. Pinned or stickStatus 2 gives 1, featuredStatus 2
    // gives 2, and trendStatus 2 gives 4 with link, group id and category name. Any
    // delete/stick/featured/trend status of 1 gives 3, popular gives 6, and a non-empty divType
    // gives 5. Example: stickStatus 1 with featuredStatus 2 yields 2, because that check comes
    // first.
    if (cacheArticle != null) {
      if (cacheArticle.isPinedInMyPost()) {
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(1)
      } else if (cacheArticle.groupModifyStatus?.stickStatus == 2) {
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(1)
      } else if (cacheArticle.groupModifyStatus?.featuredStatus == 2) {
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(2)
      } else if (cacheArticle.groupModifyStatus?.trendStatus == 2) {
        // The category name comes from the event params and defaults to an empty string when the
        // params or the key are missing.
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(4, cacheArticle.groupModifyStatus?.trendLink, groupId = cacheArticle.groupId, categoryName = mHelper?.getString("category_name") ?: "")
      } else if (cacheArticle.groupModifyStatus?.deleteStatus == 1 || cacheArticle.groupModifyStatus?.stickStatus == 1 || cacheArticle.groupModifyStatus?.featuredStatus == 1 || cacheArticle.groupModifyStatus?.trendStatus == 1) {
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(3)
      } else if (cacheArticle.groupModifyStatus?.isPopular == true) {
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(6)
      } else if (((cacheArticle.groupModifyStatus?.divType?.length ?: 0) > 0) == true) {
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.bindStatus(5, title = cacheArticle.groupModifyStatus?.divType)
      } else {
        // When no rule matches, the status view is hidden; with a null cacheArticle it is left
        // untouched.
        findViewById<BuzzCardStatusView>(R.id.card_status_view)?.setVisibility(View.GONE)
      }
    }
  }

  /**
   * The forum branch shows the topic image and a "# name" title and hides the follow button. The
   * user branch chooses between the plain avatar and the live avatar, then both share the
   * description, status and theme steps.
   */
  override fun bindHeadInfo(headInfoModel: BuzzHeadInfoModel, mHelper: EventParams?) {
    if (headInfoModel.interestForum != null) {
      findViewById<AvatarView>(R.id.avatar)!!.getAvatarIcon().setIntegerOption(R.drawable.so).loadImage(headInfoModel.interestForum?.background)
      findViewById<AvatarView>(R.id.avatar)!!.loadLevelIcon("topic", null)
      findViewById<AvatarView>(R.id.avatar)!!.setAvatarPadding(true)
      findViewById<SSTextView>(R.id.name)!!.setText("# " + headInfoModel.interestForum?.name)
      // name_space is sized to the measured width of the text, so its clickable area matches the
      // name; empty text gives width 0.
      val measureText = if (findViewById<SSTextView>(R.id.name)!!.getText().length > 0) {
        findViewById<SSTextView>(R.id.name)!!.paint.measureText("# " + headInfoModel.interestForum?.name).toInt()
      } else {
        0
      }
      findViewById<View>(R.id.name_space)!!.getLayoutParams()?.width = measureText
      val tvName = findViewById<SSTextView>(R.id.description)!!
      bindDescription(headInfoModel, tvName)
      bindStatus(headInfoModel, mHelper)
      findViewById<FollowView>(R.id.barrier_follow)!!.setVisibility(View.GONE)
    } else {
      val cacheArticle = headInfoModel.cacheArticle
      // The live avatar is used only when live room info and the cached article are both present
      // and listStyle equals 67.
      if (headInfoModel.liveRoomInfo == null || cacheArticle == null || cacheArticle.listStyle != 67) {
        // Setting GONE on a stub that has not been inflated keeps it uninflated.
        findViewById<ViewStub>(R.id.live_avatar_stub)?.setVisibility(View.GONE)
        findViewById<AvatarView>(R.id.avatar)!!.setVisibility(View.VISIBLE)
        headInfoModel.user?.let {
          findViewById<AvatarView>(R.id.avatar)!!.getAvatarIcon().setIntegerOption(R.drawable.so).loadImage(it.avatar)
          findViewById<AvatarView>(R.id.avatar)!!.let { avatarView ->
            avatarView.findViewById<SSImageView>(R.id.avatar_pendant_bg)!!.load(it.pendant?.getUrlImageUrlList())
            avatarView.findViewById<SSImageView>(R.id.avatar_pendant_bg)!!.setVisibility(View.VISIBLE)
          }
        }
        findViewById<AvatarView>(R.id.avatar)!!.loadLevelIcon(headInfoModel.user?.getAuthType(), null)
      } else {
        // Setting VISIBLE on a ViewStub inflates it, which makes the live_avatar_container lookup
        // below succeed.
        findViewById<ViewStub>(R.id.live_avatar_stub)?.setVisibility(View.VISIBLE)
        findViewById<AvatarView>(R.id.avatar)!!.setVisibility(View.INVISIBLE)
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)?.let { _ ->
          findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setVisibility(View.VISIBLE)
          findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
            it.setIntegerOption(R.drawable.so).loadImage(headInfoModel.user?.avatar)
          }
          findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(true)
          findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(null)
        }
      }
      // A name registered in ProfileMoreNames for this author id takes precedence over the user's
      // own name.
      findViewById<SSTextView>(R.id.name)!!.setText(ProfileMoreNames.names[headInfoModel.user?.authorId] ?: headInfoModel.user?.name)
      val measureText = if (findViewById<SSTextView>(R.id.name)!!.getText().length > 0) {
        findViewById<SSTextView>(R.id.name)!!.paint.measureText(findViewById<SSTextView>(R.id.name)!!.getText().toString()).toInt()
      } else {
        0
      }
      findViewById<View>(R.id.name_space)!!.getLayoutParams()?.width = measureText
      val tvName = findViewById<SSTextView>(R.id.description)!!
      bindDescription(headInfoModel, tvName)
      bindStatus(headInfoModel, mHelper)
      // Installed whenever the live container exists, even if this bind chose the plain avatar; a
      // click attaches the presenter with this view's context.
      findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)?.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT.toLong()) {
        override fun onThrottledClick(view: View) {
          view?.let { _ ->
            presenter.attach(this@BuzzUserHeadView.context)
          }
        }
      })
    }
    // Theme 1 gets one palette and theme 0 the default palette; other values skip coloring
    // entirely.
    if (theme != 0) {
      if (theme == 1) {
        findViewById<SSTextView>(R.id.name)!!.setTextColor(ContextCompat.getColor(getContext(), R.color.eq))
        findViewById<SSTextView>(R.id.description)!!.setTextColor(ContextCompat.getColor(getContext(), R.color.eu))
        val barrierSetting = findViewById<SSImageView>(R.id.barrier_setting)!!
        val drawableCompat = barrierSetting.getDrawable()
        // Drawable.setTint exists only from API 21, hence the version check; a settings icon
        // without a drawable is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawableCompat != null) {
          drawableCompat.setTint(ContextCompat.getColor(getContext(), R.color.eq))
        }
        findViewById<FollowView>(R.id.barrier_follow)!!.setBackgroundResource(R.drawable.jq)
      }
    } else {
      findViewById<SSTextView>(R.id.name)!!.setTextColor(ContextCompat.getColor(getContext(), R.color.ex))
      findViewById<SSTextView>(R.id.description)!!.setTextColor(ContextCompat.getColor(getContext(), R.color.f8))
      val barrierSetting = findViewById<SSImageView>(R.id.barrier_setting)!!
      val drawableCompat = barrierSetting.getDrawable()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawableCompat != null) {
        drawableCompat.setTint(ContextCompat.getColor(getContext(), R.color.f8))
      }
      findViewById<FollowView>(R.id.barrier_follow)!!.setBackgroundResource(R.drawable.jr)
    }
    getArrowView()?.let {
      // The arrow toggles the recommended-follow panel and rotates to show its state
      it.setOnDebounceClickListener { view ->
        val model: RecommendFollowState? = (presenter as? BuzzUserHeadPresenter)?.headViewModel?.recommendUsers?.value?.get(headInfoModel.groupId)
        // The state comes from the presenter's view model, keyed by this card's group id. If the
        // presenter is not a BuzzUserHeadPresenter or has no entry, the click does nothing.
        model?.let {
          // followed works as an open flag here. When true, the arrow rotates back from 180 to 0
          // degrees and the panel hides; otherwise it rotates to 180 degrees and the panel
          // appears.
          if (model.followed) {
            val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180.0f, 0.0f)
            objectAnimator.setDuration(200L)
            objectAnimator.start()
          } else {
            val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f)
            objectAnimator.setDuration(200L)
            objectAnimator.start()
            val transitionSet = androidx.transition.AutoTransition()
            transitionSet.setDuration(200L)
            // Starting the transition before the visibility change below makes that change
            // animate.
            TransitionManager.beginDelayedTransition(this@BuzzUserHeadView, transitionSet)
          }
          setViewVisible(followRecommendView, !model.followed)
          // The panel is rebound only when both the follow model and the event params are present.
          model.model?.let { followModel ->
            if (mHelper != null) {
              followRecommendView?.bindData(followModel, mHelper, false)
            }
          }
          // Flipped after applying the change, so the next click reverses it.
          model.followed = !model.followed
        }
      }
    }
  }
  /**
   * Runs the normal layout first, then overrides the topic background's bounds when the feature
   * flag is on.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    if (enableShowTopicBackground) {
      // Stretch the topic background over this view's margins and padding
      var outerRight = getRight() + ((getLayoutParams() as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
      // Example: right 1000, right margin 16, left margin 16, padding left 0, and a row height of
      // 48 px. That gives outerRight 1016, backgroundLeft 952 and backgroundRight 1000, so the
      // background spans 48 px.
      var backgroundLeft = outerRight - ((getLayoutParams() as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) - getPaddingLeft() - BuzzTopicBackground.topicRowHeight.dipToPx(context).toInt()
      var backgroundRight = outerRight - ((getLayoutParams() as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) - getPaddingLeft()
      var backgroundBottom = BuzzTopicBackground.topicColumnWidth.dipToPx(context).toInt() - getPaddingTop() - ((getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
      // The top is shifted up by the top padding and margin, and the bottom is the column width
      // minus the same amounts, so the image starts above this view's content.
      findViewById<SSImageView>(R.id.topic_background_image)?.layout(backgroundLeft, -getPaddingTop() - ((getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0), backgroundRight, backgroundBottom)
    }
  }

  /**
   * Applies the same shadow to both the name and the description, so callers can set one look with
   * a single call.
   */
  fun setNameShadow(shadowRadius: Float, shadowDx: Float, shadowDy: Float, shadowColor: Int) {
    this.findViewById<SSTextView>(R.id.name)!!.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    this.findViewById<SSTextView>(R.id.description)!!.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
  }
}
