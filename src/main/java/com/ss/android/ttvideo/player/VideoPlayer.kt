/*
 * Wraps one TTVideoEngine behind ExtendedPlayerControl. Configuration calls such as setters, play,
 * pause and seek go straight to that engine. Engine callbacks and batched log events are
 * republished on the EventChannelBus, each under a VideoEvents key, and observe and
 * setOnEventListener subscribe to them there. A source must be configured before play: a video ID,
 * a direct or local URL, a file descriptor, or an entity-driven DataSource. setEntity picks one
 * source in a fixed priority, then applies start time, authorization, the optional data map and
 * the keys in sequence. The listeners are attached in init, so callbacks from the engine's first
 * use already reach the bus.
 */
package com.ss.android.ttvideo.player

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.liveeventbus.EventChannelBus
import com.ss.android.ttvideo.url.VideoUrlProvider
import com.ss.android.ttvideo.url.VideoUrlProviderImpl
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataLoaderHelper
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoframework.control.ExtendedPlayerControl
import com.ss.ttvideoframework.control.PlayerControl
import com.ss.ttvideoframework.ctr.EntityContentException
import com.ss.ttvideoframework.data.PlayEntity
import com.ss.ttvideoframework.data.Resolution
import com.ss.ttvideoframework.event.VideoEvents
import org.json.JSONArray
import java.io.FileDescriptor

/**
 * VideoEngine与VideoFramework适配器
 */
class VideoPlayer(val context: Context, val playerType: Int, private val liveEventBus: EventChannelBus) : ExtendedPlayerControl {

    private val tag = "TTVedioMediaPlayer"

    private var active = true

    /**
     * Keeps a copy of the last params handed to setPlaybackParams, which are also pushed to the
     * engine.
     */
    private var playbackParams: PlaybackParams? = null

    /**
     * Mirrors the start time last given to the engine through setStartTime.
     */
    private var startTime: Int = 0

    /**
     * Created once per VideoPlayer with the given player type; nearly every control call delegates
     * to this instance.
     */
    private var engine = TTVideoEngine(context, playerType)

    init {
        // Each engine callback is mapped to exactly one bus key. Callbacks with no payload of
        // their own post the constant 1 as a marker.
        engine.setListener(object : VideoEngineListener {
            override fun onCompletion(videoEngine: TTVideoEngine) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_COMPLETION).postValue(1)
            }

            override fun onPrepare(videoEngine: TTVideoEngine) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_PREPARE).postValue(1)
            }

            override fun onPrepared(videoEngine: TTVideoEngine) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_PREPARED).postValue(1)
            }

            override fun onRenderStart(videoEngine: TTVideoEngine) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_RENDER_START).postValue(1)
            }

            override fun onVideoStatusException(status: Int) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_VIDEO_STATUS_EXCEPTION).postValue(status)
            }

            // The error may be null and is posted as is, so observers of PLAY_ERROR must accept a
            // null value.
            override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_PLAY_ERROR).postValue(error)
            }

            override fun onBufferingUpdate(videoEngine: TTVideoEngine?, percent: Int) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_BUFFERING_UPDATE).postValue(percent)
            }

            override fun onPlaybackStateChanged(videoEngine: TTVideoEngine, state: Int) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_PLAYBACK_STATE_CHANGED).postValue(state)
            }

            override fun onStreamChanged(videoEngine: TTVideoEngine, type: Int) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_STREAM_CHANGED).postValue(type)
            }

            override fun onLoadStateChanged(videoEngine: TTVideoEngine, state: Int) {
                // 加载状态：2为卡顿，1为可播放
                when (state) {
                    // Only states 2 and 1 are republished, each under its own key; any other
                    // state, for example 0, posts nothing.
                    2 -> liveEventBus.get(VideoEvents.ENGINE_EVENT_LOAD_STATE_STALLED).postValue(state)
                    1 -> liveEventBus.get(VideoEvents.ENGINE_EVENT_LOAD_STATE_PLAYABLE).postValue(state)
                }
            }

            override fun onVideoSizeChanged(videoEngine: TTVideoEngine, width: Int, height: Int) {
                // Width and height travel together as one Pair, so an observer never sees one
                // dimension updated without the other.
                liveEventBus.get(VideoEvents.ENGINE_EVENT_VIDEO_SIZE_CHANGED).postValue(Pair(width, height))
            }

        })

        // Registered on the shared VideoEventManager instance. On each notification, all pending
        // events are popped and posted as one value under ENGINE_EVENT_LOG, which is the key
        // setOnEventListener observes.
        VideoEventManager.instance.setListener(object : VideoEventManager.Listener {
            override fun onEvent() {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_LOG).postValue(VideoEventManager.instance.popAllEvents())
            }
        })
    }

    override fun setLooping(looping: Boolean) {
        engine.setLooping(looping)
    }

    override fun dispatchEvent(key: Int, value: Any?, logEventName: String) {
        // Posts onto the same bus as the engine callbacks, so observers of the key cannot tell it
        // apart from an engine event.
        liveEventBus.get(key).postValue(value)
    }

    override fun setGroupId(groupId: String?) {
    }

    override fun setDecryptionKey(decryptionKey: String?) {
        engine.setDecryptionKey(decryptionKey)
    }

    override fun setDirectURL(directUrl: String?) {
        engine.setDirectURL(directUrl)
    }

    override fun setEncodedKey(encodedKey: String?) {
        engine.encodedKey = encodedKey
    }

    override fun setFileDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        // The descriptor is passed with its byte window, so only length bytes starting at offset
        // are read as the media.
        engine.setDataSource(fd, offset, length)
    }

    override fun setLocalURL(localUrl: String?) {
        engine.localURL = localUrl
    }

    override fun setNetworkClient(client: TTVNetClient?) {
        engine.setNetworkClient(client)
    }

    override fun setPlaybackParams(params: PlaybackParams?) {
        playbackParams = params
        engine.playbackParams = playbackParams
    }

    override fun setPreloadItem(item: com.ss.ttvideoengine.preload.PreloadItem?) {
        engine.preloaderItem = item
    }

    override fun setStartTime(startTime: Int) {
        this.startTime = startTime
        engine.startTime = startTime
    }

    override fun setSurface(surface: Surface?) {
        engine.surface = surface
    }

    override fun setSurfaceHolder(holder: SurfaceHolder?) {
        engine.surfaceHolder = holder
    }

    override fun setVideoModel(model: VideoModel?) {
        engine.videoModel = model
    }

    /**
     * 获取指定key对应缓存文件的大小
     *
     * @param key 缓存索引
     * @return
     * 缓存大小
     */
    override fun getLongOption(key: String): Long {
        // Static engine call keyed by the cache key; the result does not depend on this player's
        // engine or its state.
        return TTVideoEngine.getCacheFileSize(key)
    }

    /**
     * 设置Authorization，为空时以版本0和空串设置
     *
     * @param authorization
     * 视频授权key
     */
    override fun setAuthorization(authorization: String?) {
        authorization?.let { engine.setPlayAPIVersion(1, it) } ?: engine.setPlayAPIVersion(0, "")
    }

    /**
     * 设置按实体拼接请求地址的视频源
     *
     * @param dataMap
     * 包含entity、params、apiVersion
     */
    override fun setDataSource(dataMap: Map<String, Any>) {
        // Replaces whatever DataSource is currently set, including the one installed by
        // setVideoID. The map entries are only cast later, when the engine asks for a URL.
        engine.dataSource = EntityDataSource(VideoUrlProviderImpl(), dataMap)
    }

    /**
     * 添加事件监听器
     *
     * @param listener
     * 事件监听器
     */
    override fun setOnEventListener(listener: PlayerControl.EventListener2?) {
        // An observer is attached only when the context is a LifecycleOwner, and it is tied to
        // that lifecycle; for any other context the listener is not registered.
        if (context is LifecycleOwner) {
            liveEventBus.get(VideoEvents.ENGINE_EVENT_LOG).observe(context, JsonArrayObserver<Any>(listener))
        }
    }

    /**
     * Receives the batch posted by the VideoEventManager listener. When the listener is non-null,
     * the value is cast to JSONArray, so a value of another type throws ClassCastException.
     */
    internal class JsonArrayObserver<T : Any>(private val listener: PlayerControl.EventListener2?) : Observer<Any> {
        override fun onChanged(value: Any?) {
            if (listener != null) {
                // 事件以JSONArray下发，目前未转交给监听器
                val events = value as JSONArray
            }
        }
    }

    /**
     * Builds the fetch URL from the map's "entity", "params" and "apiVersion" entries rather than
     * from the params and apiVersion the engine passes in. If the provider is null, no URL is
     * returned. A missing or wrongly typed entry makes the cast throw at fetch time.
     */
    internal class EntityDataSource(val provider: VideoUrlProvider?, private val dataMap: Map<String, Any>) : DataSource {
        override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String? {
            return provider?.buildUrl(dataMap["entity"] as PlayEntity,
                    dataMap["params"] as Map<String, String>,
                    dataMap["apiVersion"] as Int)
        }
    }

    override fun setVideoID(videoID: String?) {
        // A null ID leaves the engine's current ID and data source untouched.
        videoID?.let {
            engine.videoID = it
            // Each fetch builds a fresh PlayEntity holding only the video ID and forwards the
            // engine's own params and apiVersion to the URL provider.
            engine.dataSource = object : DataSource {
                override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String? {
                    val entity = PlayEntity()
                    entity.videoId = videoID
                    return VideoUrlProviderImpl().buildUrl(entity, params, apiVersion)
                }
            }
        }
    }

    override fun seekTo(position: Int) {
        // The seek result is reported asynchronously as a Boolean under SEEK_COMPLETION, not
        // returned from this call.
        engine.seekTo(position, object : SeekCompletionListener {
            override fun onCompletion(success: Boolean) {
                liveEventBus.get(VideoEvents.ENGINE_EVENT_SEEK_COMPLETION).postValue(success)
            }
        })
    }

    override fun setDataSource(path: String) {
        when (true) {
            path.startsWith("http://") || path.startsWith("https://") -> {
                engine.directURL = path
            }
            else -> {
                engine.localURL = path
            }
        }
    }

    /**
     * 设置视频源实体
     * @param entity 视频源实体
     */
    @Throws(EntityContentException::class)
    override fun setEntity(entity: PlayEntity) {
        // The first non-empty field wins in this order: videoId, localUrl, directUrl,
        // localVideoSource. An entity carrying both a videoId and a directUrl is therefore played
        // by video ID only.
        when (true) {
            !entity.videoId.isNullOrEmpty() -> setVideoID(entity.videoId)
            !entity.localUrl.isNullOrEmpty() -> setLocalURL(entity.localUrl)
            !entity.directUrl.isNullOrEmpty() -> setDirectURL(entity.directUrl)
            !entity.localUrl.isNullOrEmpty() -> setLocalURL(entity.localUrl)
            entity.localVideoSource != null -> {
                // Any null part of the local source falls back to a new FileDescriptor with offset
                // 0 and length 0.
                setFileDataSource(entity.localVideoSource?.fd ?: FileDescriptor(),
                        entity.localVideoSource?.startOffset ?: 0,
                        entity.localVideoSource?.length ?: 0)
            }
            else -> {
                // Thrown before any of the settings below are applied, so start time,
                // authorization and keys remain as they were.
                throw EntityContentException("Without Avaliable VideoDataSource(etc:localURL/directURL/videoModel)")
            }
        }
        setStartTime(entity.startTime.toInt())
        // A null authorization is not skipped; it resets the play API to version 0 with an empty
        // string.
        setAuthorization(entity.authorization)
        // Runs after the source branch, so a present dataMap overrides the DataSource that
        // setVideoID installed for a videoId entity.
        entity.dataMap?.let { setDataSource(it) }
        setEncodedKey(entity.encodedKey)
        setDecryptionKey(entity.decryptionKey)
    }

    override fun setCustomHeader(path: String, value: String?) {
        // Routes to the engine's file-path variant of its data-loader URL call; setKeyValue uses
        // the plain variant.
        engine.setDirectUrlUseDataLoaderByFilePath(path, value)
    }


    /**
     * 设置播放器音量（左右声道）
     * @param left 左声道音量
     * @param right 右声道音量
     */
    override fun setVolumeLevels(left: Float, right: Float) {
        engine.setVolume(left, right)
    }

    override fun setIntOption(key: Int, value: Int) {
        engine.setIntOption(key, value)
    }

    /**
     * 切换分辨率
     * @param resolution 分辨率
     */
    override fun setResolution(resolution: Resolution) {
        // Converts by enum name. A framework Resolution whose name has no engine counterpart makes
        // valueOf throw IllegalArgumentException, and the same holds in the reverse conversions
        // below.
        engine.configResolution(com.ss.ttvideoengine.Resolution.valueOf(resolution.name))
    }

    override fun getMute(): Boolean {
        return engine.isMute
    }

    override fun setMute(mute: Boolean) {
        engine.setIsMute(mute)
    }

    override fun setKeyValue(path: String, value: String?) {
        engine.setDirectUrlUseDataLoader(path, value)
    }

    /**
     * 播放视频
     */
    override fun play() {
        engine.play()
    }

    /**
     * 结束播放，暂停视频，状态为Paused
     */
    override fun pause() {
        engine.pause()
    }

    override fun setPlaybackFlags(usePostPlayIfSuccess: Boolean, isFirstFrame: Boolean) {
        engine.release()
    }

    override fun sendCommand(apiVersion: Int, auth: String) {
        // Uses the same engine call as setAuthorization but lets the caller choose any API version
        // together with the auth string.
        engine.setPlayAPIVersion(apiVersion, auth)
    }

    /**
     * 结束播放，停止视频
     */
    override fun stop() {
        engine.stop()
    }

    /**
     * 播放器是否处于准备好状态
     */
    override fun isPrepared(): Boolean {
        // Compares the engine's raw playback state code with 1; isPaused below uses code 2.
        return getPlaybackState() == 1
    }

    /**
     * 播放器是否处于暂停状态(主动暂停或被动暂停)
     */
    override fun isPaused(): Boolean {
        return getPlaybackState() == 2
    }

    override fun getBufferingType(): Int {
        return engine.bufferingType
    }

    override fun getCurrentPlaybackTime(): Int {
        return engine.currentPlaybackTime
    }

    override fun getVideoWidth(): Int {
        return engine.videoWidth
    }

    override fun getVideoHeight(): Int {
        return engine.videoHeight
    }

    override fun getDuration(): Int {
        return engine.duration
    }

    override fun getLooping(): Boolean {
        return engine.getLooping(false)
    }

    override fun getMaxVolume(): Float {
        return engine.maxVolume
    }

    override fun getPlaybackState(): Int {
        return engine.playbackState
    }

    override fun getVideoModel(): VideoModel {
        return engine.videoModel
    }

    override fun getWatchedDuration(): Int {
        return engine.watchedDuration
    }

    override fun getCurrentResolution(): Resolution {
        return Resolution.valueOf(engine.currentResolution.name)
    }

    override fun getSupportedResolutionTypes(): Array<Resolution> {
        return engine.supportedResolutionTypes().map { Resolution.valueOf(it.name) }.toTypedArray()
    }

    override fun release() {
        engine.release()
    }

    override fun getVolume(): Float {
        return engine.volume
    }

    override fun sendEvent(key: String, videoId: String, url: String, size: Long) {
        // Adds a task to the shared DataLoaderHelper loader rather than to this player's engine.
        DataLoaderHelper.getDataLoader().addTask(key, videoId, url, size)
    }

    override fun observe(key: Int, owner: LifecycleOwner?, callbackMethod: (Any?) -> Unit) {
        // With an owner, delivery follows that lifecycle. Without one, the callback is registered
        // through observeForever wrapped in CallbackObserver. Either way it receives the raw
        // posted value, for example a Pair for VIDEO_SIZE_CHANGED.
        if (owner != null)
            liveEventBus.get(key).observe(owner, Observer<Any> { t -> callbackMethod.invoke(t) })
        else liveEventBus.get(key).observeForever(CallbackObserver(callbackMethod))
    }

    /**
     * True as soon as either a Surface or a SurfaceHolder has been set; the two are not checked
     * for validity beyond being non-null.
     */
    override fun isSurfaceValid(): Boolean = engine.surface != null || engine.surfaceHolder != null

    override fun reset() {
        // Reset is carried out as an engine stop; sources and options already set on the engine
        // are not cleared here.
        engine.stop()
    }

    override fun setAutoPlay(autoPlay: Boolean) {
    }

    override fun setMaxBufferSize(maxBufferSize: Int) {
    }

    override fun setPlaybackSpeed(speed: Int) {
    }

    override fun postEvent(key: Int, value: Any?) {
        // Uses setValue, while dispatchEvent and the engine callbacks use postValue on the same
        // bus.
        liveEventBus.get(key).setValue(value)
    }
}
