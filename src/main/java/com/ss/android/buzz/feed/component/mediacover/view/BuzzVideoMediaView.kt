/*
 * A FrameLayout card that shows a video cover with its source domain, duration, play icon and
 * download button, and passes taps on them to a presenter. The presenter must be set before any
 * tap arrives, because each click handler reads it only when clicked. onBind hides the card, and
 * bindData shows it again and fills each child from a VideoMediaModel. Download progress reaches
 * the button through updateDownloadStatus, which applies it on the main dispatcher. Whenever a
 * child is added, audio panel children and the overlay are raised above it.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.eventbus.ArticleEvent
import com.ss.android.buzz.feed.card.CardCoverLoader
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.login.userguide.UserAction
import com.ss.android.buzz.login.userguide.UserGuideDelegate
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.buzz.view.BuzzVideoDownloadView
import com.ss.android.buzz.view.BuzzVideoDownloadView.DOWNLOADSTAUTS
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class BuzzVideoMediaView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBuzzVideoMediaContract.VideoCoverView, LayoutContainer {

  companion object {
    /**
     * Looked up once, on first access, and shared by every instance of the view.
     */
    private val audioComponentService : AudioStateProvider by lazy {
      ServiceRegistry.getFirst(AudioStateProvider::class.java)
    }
  }

  /**
   * Reading this before setPresenter throws UninitializedPropertyAccessException, so a tap on an
   * unbound card would crash.
   */
  private lateinit var mPresenter: IBuzzVideoMediaContract.VideoCoverPresenter
  override fun getPresenter(): IBuzzVideoMediaContract.VideoCoverPresenter = mPresenter
  override fun setPresenter(presenter: IBuzzVideoMediaContract.VideoCoverPresenter) {
      mPresenter = presenter
  }

  private lateinit var mLocale: Locale
  override fun setLocale(locale: Locale) {
      mLocale = locale
  }
  /**
   * This is only the default; bindData replaces it with a drawable chosen from the model's
   * groupId.
   */
  var placeHolderId: Int = R.drawable.qk
  private var looping: Boolean = false

  /**
   * Used as both width and height when loading the cover, so a 1080-pixel-wide screen requests a
   * 1080x1080 image.
   */
  var mCoverWidth : Int = ScreenUtils.getScreenWidth(context)
  override fun getCoverWidth(): Int = mCoverWidth
  override fun setCoverWidth(value: Int) {
      mCoverWidth = value
  }
  private var overlayView : View ?= null

  override fun setVEnabled(v: Boolean) {
      isEnabled = v
  }
  override val containerView: View
    get() = this
  override fun getRootViewGroup(): ViewGroup = this
  override fun getCtx(): Context = context

  init {
    // The layout's children are attached straight into this view, which is why every findViewById
    // below searches this view directly.
    FrameLayout.inflate(context, R.layout.kt , this)
  }


  override fun onBind() {
    // The card stays hidden until bindData makes it visible again.
    visibility = View.GONE
  }

  override fun onRequestStart() {
    // The non-null assertion means the inflated layout must contain the cover view, or this call
    // throws.
    findViewById<SSImageView>(R.id.cover)!!.handleRequestStart()
  }

  override fun onRequestEnd() {
    findViewById<SSImageView>(R.id.cover)!!.handleRequestEnd()
  }

  override fun onRequestError() {
    findViewById<SSImageView>(R.id.cover)!!.handleRequestError()
  }

  override fun isPlaying(): Boolean {
    // This returns a global config flag, not the state of any player.
    return BuzzModelConfig.immersiveEnableNewCard.value
  }

  override fun getVideoPlayIcon(): View =
    findViewById<SSImageView>(R.id.play_icon)!!


  override fun onViewAdded(child: View?) {
    super.onViewAdded(child)
    // Each add raises the audio panels and then the overlay, so the overlay ends up on top and the
    // new child sits below both.
    for (pageView in children) {
      if (pageView is AudioPanelModelHolder) {
        pageView.bringToFront()
      }
    }
    overlayView?.bringToFront()
  }

  override fun refreshCover() {
  }

  override fun bindData(data: VideoMediaModel) {
    visibility = View.VISIBLE
    looping = data.looping
    placeHolderId = PlaceholderResolver.getDrawableResId(data.groupId)
    val coverImage = data.image
    val article = data.article
    if(coverImage != null){
      findViewById<SSImageView>(R.id.cover)!!.visibility = View.VISIBLE
      // Each bind gives the fragment container a fresh generated id and stores that same id as
      // this view's tag, so the two stay matched; the container's layout id is replaced by the new
      // one, so a later bind finds the container by the id kept in the tag.
      val container = findViewById<FrameLayout>(R.id.fragment_container) ?: findViewById<FrameLayout>(tag as Int)!!
      val viewId = View.generateViewId()
      tag = viewId
      container.id = viewId
      // The cover is requested square at mCoverWidth. When the article is null, the groupId passed
      // here is the string "null", because toString is called on a null value.
      CardCoverLoader.loadCover(context,
        findViewById<SSImageView>(R.id.cover)!! , coverImage , mCoverWidth, mCoverWidth, placeHolderId , false, null,
        groupId = article?.groupId.toString())

      // The ArticleEvent is posted only when both a cover image and an article are present.
      if(article != null) EventBus.getDefault().post(ArticleEvent(article))
    }else{
      findViewById<SSImageView>(R.id.cover)!!.visibility = View.GONE
    }

    val originDomain = data.originDomain
    val duration = data.duration

    // TextUtils.isEmpty treats both null and "" as empty, so either case hides the origin label.
    if (!TextUtils.isEmpty(originDomain)) {
      findViewById<SSTextView>(R.id.origin)!!.text =
        originDomain
      findViewById<SSTextView>(R.id.origin)!!.visibility = View.VISIBLE
    } else {
      findViewById<SSTextView>(R.id.origin)!!.visibility = View.GONE
    }

    if (!TextUtils.isEmpty(duration)) {
      findViewById<SSTextView>(R.id.total_duration)!!.text =
        duration
      findViewById<SSTextView>(R.id.total_duration)!!.visibility = View.VISIBLE
    } else {
      findViewById<SSTextView>(R.id.total_duration)!!.visibility = View.GONE
    }
    // The play icon is shown on every bind; setViewVisible can hide it again afterwards.
    findViewById<SSImageView>(R.id.play_icon)!!.visibility = View.VISIBLE
    // ThrottledClickListener filters out rapid repeated taps before setTitle(null) is called.
    findViewById<FrameLayout>(R.id.buzz_media_content_container)!!.setOnClickListener(object : ThrottledClickListener() {
      override fun onThrottledClick(v: View) {
        presenter.setTitle(null)
      }
    })

    findViewById<BuzzVideoDownloadView>(R.id.download)!!.setOnClickListener(object : OnClickListener{
      override fun onClick(v: View) {
        // With no network the user sees a toast and the handler returns before the presenter or
        // the download state is touched.
        if(!NetworkUtils.isNetworkAvailable(ctx)){
          ToastUtils.showText(ctx.getString(R.string.kj), Toast.LENGTH_SHORT);return
        }
        // If there is no current activity, or it is not an AppCompatActivity, the tap does
        // nothing.
        AppData.inst().getCurrentActivity()?.let {
          if (it is AppCompatActivity) {
            val session = UserSessionManager.getInstance()
            // The guide is used only when the user is logged out and the delegate asks for it.
            // Every other case starts the download at once with the same two calls: seek to the
            // download position and show DOWNLOADING at 0.
            if(!session.isLogin
              && ServiceRegistry.getFirst(UserGuideDelegate::class.java).shouldShow(UserAction.DOWNLOAD)){
              // Show the login guide first; the download starts once the guide finishes
              ServiceRegistry.getFirst(UserGuideDelegate::class.java).showGuide(it as AppCompatActivity , UserAction.DOWNLOAD , {
                presenter.seekTo(VideoCoreModel.Position.BuzzCoverDownload)
                updateDownloadStatus(DOWNLOADSTAUTS.DOWNLOADING , 0)
              })
            }else{
              presenter.seekTo(VideoCoreModel.Position.BuzzCoverDownload)
              updateDownloadStatus(DOWNLOADSTAUTS.DOWNLOADING , 0)
            }
          }
        }

      }
    })

    findViewById<SSImageView>(R.id.play_icon)!!.setOnClickListener(object : OnClickListener{
      override fun onClick(v: View) {
        // The presenter gets "icon" when playback is paused and "video" otherwise.
        if (presenter.isPaused()) {
          presenter.setTitle("icon")
        } else {
          presenter.setTitle("video")
        }
      }
    })
  }

  /**
   * This overload binds nothing, so callers that pass a playing source get no visible update.
   */
  override fun bindData(data: VideoMediaModel, playingSource: Any?) {
  }

  override fun updateDownloadStatus(status: BuzzVideoDownloadView.DOWNLOADSTAUTS, progress: Int) {
    // Each call builds a new scope on the fast main dispatcher, so callers on any thread can
    // report progress. Unlike the other lookups, a missing download view here ends the coroutine
    // quietly instead of throwing.
    CoroutineScope(ThreadPools.fastMainDispatcher).launch {
      val downView = findViewById<BuzzVideoDownloadView>(R.id.download) ?: return@launch
      when (status) {
        DOWNLOADSTAUTS.DOWNLOAD -> {
          downView.showDownload()
        }
        DOWNLOADSTAUTS.DOWNLOADING -> {
          downView.showDownloading(progress)
        }
        DOWNLOADSTAUTS.COMPLETE -> {
          downView.showComplete()
        }
        DOWNLOADSTAUTS.ERROR -> {
          downView.showError()
        }
        DOWNLOADSTAUTS.CANCEL -> {
          downView.showCancel()
        }
      }
    }
  }

  override fun setViewVisible(viewType: IBuzzVideoMediaContract.ViewType, visible: Boolean) {
    when (viewType) {
      // Hiding sets GONE rather than INVISIBLE, so the view's space is released in the layout.
      IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW -> {
        findViewById<BuzzVideoDownloadView>(R.id.download)!!.visibility =
          if (visible) View.VISIBLE else View.GONE
      }
      IBuzzVideoMediaContract.ViewType.PLAY_ICON_VIEW -> {
        findViewById<SSImageView>(R.id.play_icon)!!.visibility =
          if (visible) View.VISIBLE else View.GONE
      }
      else->{}
    }
  }
}
