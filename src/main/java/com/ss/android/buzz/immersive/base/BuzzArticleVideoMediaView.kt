/*
 * Base for views that play an article's video. It turns the video into a stream list, picks a
 * stream through the video preloader service and resolves a play URL through the media view's
 * cache or a proxy, reporting to the card recorder. An expired stream makes URL building return a
 * marker string. onPlayUrlExpired then fetches fresh URLs off the main thread and restarts play,
 * once per view, with later expiries posted as play errors. Detaching cancels a refresh that is
 * still running.
 */
package com.ss.android.buzz.immersive.base

import android.content.Context
import android.util.AttributeSet
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.selection.StreamInfo
import com.ss.android.application.article.video.selection.StreamList
import com.ss.android.application.article.video.utils.VideoUrlRepository
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverBase
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.AppUtils
import com.ss.ttvideoframework.control.VideoPlayer
import com.ss.ttvideoframework.event.VideoEvents
import com.ralvotix.proxyserver.Preloader
import com.ralvotix.proxyserver.ProxyRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BuzzArticleVideoMediaView<T : MediaCoverModel> @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BuzzBaseVideoMediaView<T>(context, attrs, defStyleAttr) {

  /**
   * Handed out by createRecorder and told about the first play start with a hit or miss cache
   * status. When null, that onPlayStart call is skipped.
   */
  var cardRecorder: VideoPlayer? = null

  /**
   * Allows one URL refresh per view; only a refresh cancelled on detach resets it.
   */
  var reGetUrlRequested = false

  /**
   * Kept so detaching can cancel a refresh that is still running.
   */
  private var urlRefreshJob: Job? = null

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    if (urlRefreshJob?.isActive == true) {
      urlRefreshJob?.cancel()
      reGetUrlRequested = false
    }
    urlRefreshJob = null
  }

  override fun createRecorder(): VideoPlayer? = cardRecorder

  override fun onPlayUrlExpired() {
    // A second expiry after a refresh posts PLAY_ERROR instead of fetching again, so expiry cannot
    // loop.
    if (reGetUrlRequested) {
      mediaView.postEvent(VideoEvents.PLAY_ERROR, Error("PLAY_URL_ERROR"))
      return
    }
    reGetUrlRequested = true
    // Captured so the main-thread step can tell whether the view was rebound. If data changed
    // meanwhile, the fresh URLs still land on the old article, but play is not restarted.
    val requestData = data
    urlRefreshJob = CoroutineScope(ThreadPools.apiDispatcher).launch {
      // 更新过期的 url 并重新播放
      requestData.article?.video?.apply {
        // A null fetch result leaves urlList null.
        urlList = VideoUrlRepository.fetchVideoUrls(id)?.toMutableList()
      }
      withContext(ThreadPools.fastMainDispatcher) {
        if (data === requestData) {
          startPlay(requestData)
        }
      }
    }
  }

  override fun buildPlayUrl(data: T): String {
    return initPlayUrl(data)
  }

  fun createVideoModel(buzzVideo: BuzzVideo): StreamList = VideoModel2(buzzVideo)

  fun initPlayUrl(data: T): String {
    // A null article or video, or an exception from stream selection, ends in
    // PlayParamsNotFoundException.
    val article = data.article
    if (article != null) {
      val videoModel = article.video
      if (videoModel != null) {
        val buzzVideoModel = createVideoModel(videoModel)
        val streamInfo: StreamInfo =
          try {
            ServiceRegistry.getFirst(VideoServiceProvider::class.java)
              .getVideoPreloader().selectStream(buzzVideoModel)
          } catch (e: Exception) {
            throw PlayParamsNotFoundException(e.message ?: "")
          }
        // Once a refresh has been requested, even an expired stream is played rather than
        // returning the marker again.
        if (streamInfo.isExpired && !reGetUrlRequested) {
          sendEvent(
            BuzzStatEvents.RdVideoUrlExpireEvent(
              data.article?.groupId,
              streamInfo.url,
              "play"
            )
          )
          return "play_url_expire"
        }
        val videoId = videoModel.getUniqueKey()
        val isVideoCacheEnabled = ServiceRegistry.getFirst(VideoQualitySettings::class.java).isVideoLoaderEnabled()
        val size: Long
        val url: String?
        if (isVideoCacheEnabled) {
          size =
            mediaView.getCacheSize(
              videoId
            )
          url = streamInfo.url
        } else {
          size = Preloader.getInstance().getCachedSize(false, false, streamInfo.url)
          url = if (size > 0) {
            ProxyRegistry.getInstance()
              .getProxyUrl(
                false,
                false,
                videoId,
                arrayOf(streamInfo.url)
              )
          } else {
            streamInfo.url
          }
        }
        // The last field is 1 when the size came from the media view's cache and 0 when it came
        // from the preloader.
        if (size > 0) {
          sendEvent(
            BuzzStatEvents.RdVideoCacheHitEvent(
              videoId,
              videoModel.id,
              streamInfo.url,
              size,
              if (isVideoCacheEnabled) 1 else 0
            )
          )
        }

        // Skipped on replays, so the recorder sees only the first start.
        if (!haveBeenRePlayed) {
          cardRecorder?.onPlayStart(if (AppUtils.isCacheUrl(url)) "hit" else "miss")
        }
        mediaView.setRotateToFullScreenEnable(videoModel.landscapeEnabled)
        mediaView.getRecorder()?.setPlayUrl(url)
        // The URL goes to the recorder even when blank, but the codec is set only for a usable
        // URL. The blank case then throws PlayUrlNotFoundException.
        if (!url.isNullOrBlank()) {
          mediaView.getRecorder()?.setCodecType(streamInfo.codecType)
        }

        if (url.isNullOrBlank()) {
          throw PlayUrlNotFoundException()
        } else {
          return url
        }
      }
    }

    throw PlayParamsNotFoundException()
  }

  class VideoModel2(buzzVideo: BuzzVideo) : StreamList {
    var videoKey: String = ""

    var duration = buzzVideo.duration
    var bitRates: List<StreamInfo>? = null

    init {
      // Joins type, site and id with underscores; for example, type 1, site s and id 42 give
      // 1_s_42.
      videoKey = "${buzzVideo.type}_${buzzVideo.site}_${buzzVideo.id}"
      bitRates =
        buzzVideo.urlList?.map {
          BitRate(
            it.bitRate,
            it.text,
            it.codecType,
            it.urls,
            it.preloadSize,
            it.urlExpireTime
          )
        }
    }

    override fun getStreams(): List<StreamInfo>? = bitRates

    class BitRate(
      private val bitRate: Int,
      private val text: String?,
      private val codecType: String?,
      private val urls: List<String>?,
      private val preloadSize: BuzzVideo.PreloadSize?,
      private val urlExpireTime: Long
    ) :
      StreamInfo {
      override fun getBitRate() = bitRate

      override fun getText() = text

      /**
       * Only the first URL is used. Null urls give null, and an empty list makes first() throw
       * NoSuchElementException.
       */
      override fun getUrl() = urls?.first()

      override fun getCodecType() = codecType

      /**
       * urlExpireTime is in seconds and is scaled to milliseconds. A value of 0 or below never
       * expires, and 100 counts as expired once the clock passes 100000 ms.
       */
      override fun isExpired() = urlExpireTime > 0 && urlExpireTime * 1000 < System.currentTimeMillis()
    }
  }
}
