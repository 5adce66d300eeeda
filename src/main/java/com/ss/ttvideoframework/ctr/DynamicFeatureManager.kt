/*
 * Wraps a player built by a PlayerFactory behind the PlayerControl interface and, by default,
 * turns most calls into Messages on a private HandlerThread, so the underlying player is driven
 * from one background looper in the order the calls were made. Each forwarding method either posts
 * an opcode with a single payload object (handler mode) or calls the player at once (direct mode).
 * handleMsg then unpacks the payload for its opcode and calls the matching player method. Getters
 * read the player on the caller's thread and return fixed defaults while it is null. Events flow
 * through a channel-keyed EventChannelBus that observers subscribe to and that is handed to the
 * factory when a player is created, so createPlayer has to run before any queued command can take
 * effect.
 */
package com.ss.ttvideoframework.ctr

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Pair
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.common.utility.handler.WeakHandler
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.liveeventbus.EventChannelBus
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.preload.PreloadItem
import com.ss.ttvideoframework.control.ExtendedPlayerControl
import com.ss.ttvideoframework.control.PlayerControl
import com.ss.ttvideoframework.control.PlayerEventBus
import com.ss.ttvideoframework.control.PlayerFactory
import com.ss.ttvideoframework.data.PlayEntity
import com.ss.ttvideoframework.data.Resolution
import com.ss.ttvideoframework.util.MediaLog
import java.io.FileDescriptor
import kotlin.jvm.functions.Function1
import org.json.JSONObject

/**
 * The constructor's prepared argument is not stored: the prepared property starts false, and only
 * createPlayer sets it.
 */
class DynamicFeatureManager(
    val context: Context,
    val playerType: Int,
    prepared: Boolean,
    enableCache: Boolean
) : WeakHandler.IHandler,
    PlayerEventBus,
    PlayerControl {

    /**
     * Stays null until createPlayer runs; every forwarding path reaches it through a safe call, so
     * commands that arrive before creation are dropped without an error.
     */
    var player: ExtendedPlayerControl? = null
    /**
     * Set by createPlayer and read by getPlaybackState, which reports 0 while this is false even
     * if a player exists.
     */
    var prepared = false
    @JvmField
    var dataSource: String? = null
    @JvmField
    var preloadItem: PreloadItem? = null
    /**
     * These cached fields hold the last value given to the matching setter, recorded on the
     * caller's thread before the message is queued, so they can be ahead of what the player has
     * actually applied.
     */
    var localUrl: String? = null
    var directUrl: String? = null
    @JvmField
    var encodedKey: String? = null
    @JvmField
    var decryptionKey: String? = null
    @JvmField
    var playbackParams: PlaybackParams? = null
    @JvmField
    var startTime = 0
    @JvmField
    var surfaceHolder: SurfaceHolder? = null
    @JvmField
    var networkClient: TTVNetClient? = null
    var eventListener: PlayerControl.EventListener2? = null
    val playerFactory: PlayerFactory
    val queueSize = 3
    /**
     * Selects between the two dispatch modes in the forwarding methods; with the default true,
     * calls return at once and the looper's FIFO queue keeps them in call order.
     */
    var useHandler = true
    val enableCache = enableCache

    val tag = "MediaPlayerWrapper"

    val verbose = true

    /**
     * The private setters mean handlerThread and handler are assigned only in init.
     */
    var handlerThread: HandlerThread? = null
        private set
    var handler: Handler? = null
        private set
    /**
     * Becomes true in createPlayer and false again in setPlaybackFlags.
     */
    var isReady = false
        private set(ready) {
            field = ready
        }
    /**
     * postEvent, dispatchEvent, observe and removeObserver all resolve a channel through
     * eventBus.get, so producers and consumers meet only by channel number.
     */
    val eventBus: EventChannelBus
    var videoId: String? = null
    @JvmField
    var videoModel: VideoModel? = null

    init {
        // The thread is started before its looper is read, because HandlerThread.getLooper returns
        // null for a thread that is not alive.
        val thread = HandlerThread("MediaPlayerWrapper")
        thread.start()
        handlerThread = thread
        // WeakHandler routes every message on this looper to handleMsg.
        handler = WeakHandler(handlerThread?.looper, this)
        eventBus = EventChannelBus()
        // Resolved once at construction; createPlayer uses it for every new player.
        playerFactory = ServiceRegistry.getFirst(PlayerFactory::class.java)
    }

    /**********************KEY_VALUE_SETTING*********************************/
    override fun setKeyValue(key: String, value: String?) {
        // A non-null value travels as a Pair under OP_CODE_SETKEYVALUE, while a null value makes
        // the key itself act as a data source. For example, setKeyValue("k", null) queues
        // setDataSource("k") on the player.
        if (useHandler) {
            if (value != null) {
                postMessage(OP_CODE_SETKEYVALUE, Pair<String, String>(key, value))
            } else {
                postMessage(OP_CODE_SETDATASOURCE, key)
            }
        } else {
            if (value != null && player != null) {
                player!!.setKeyValue(key, value)
            } else {
                setDataSource(key)
            }
        }
    }

    override fun setCustomHeader(key: String, value: String?) {
        // Same split as setKeyValue: a null value sends the key down the data-source path instead
        // of setting a header.
        if (useHandler) {
            if (value != null) {
                postMessage(OP_CODE_SETCUSTOMHEADER, Pair<String, String>(key, value))
            } else {
                postMessage(OP_CODE_SETDATASOURCE, key)
            }
        } else {
            if (value != null && player != null) {
                player!!.setCustomHeader(key, value)
            } else {
                setDataSource(key)
            }
        }
    }

    override fun postEvent(channel: Int, value: Any?) {
        // postEvent and dispatchEvent differ only in calling postValue or setValue on the channel
        // returned by eventBus.get.
        eventBus.get(channel).postValue(value)
    }

    override fun dispatchEvent(channel: Int, value: Any?, logEventName: String) {
        eventBus.get(channel).setValue(value)
    }

    fun createPlayer(playerType: Int) {
        // Any existing player is reset before the factory builds a replacement that shares this
        // eventBus, so observers already registered keep receiving its events.
        if (player != null) {
            player!!.reset()
        }
        this.player = playerFactory.createPlayer(
            context,
            playerType,
            eventBus, enableCache
        )
        isReady = true
        prepared = true
    }

    override fun setDataSource(source: String) {
        if (useHandler) {
            postMessage(OP_CODE_SETDATASOURCE, source)
        } else {
            player?.setDataSource(source)
        }
    }

    override fun setDecryptionKey(key: String?) {
        // The key is cached and then forwarded. In handler mode a null key is still posted, but
        // the as? String cast in handleMsg drops it, so null reaches the player only in direct
        // mode. The same holds for the other nullable String and object setters below.
        decryptionKey = key
        if (useHandler) {
            postMessage(OP_CODE_SETDECRYPTIONKEY, key)
        } else {
            player?.setDecryptionKey(key)
        }
    }

    override fun setDirectURL(url: String?) {
        directUrl = url
        if (useHandler) {
            postMessage(OP_CODE_SETDIRECTURL, url)
        } else {
            player?.setDirectURL(url)
        }
    }

    override fun setEncodedKey(key: String?) {
        encodedKey = key
        if (useHandler) {
            postMessage(OP_CODE_SETENCODEDKEY, key)
        } else {
            player?.setEncodedKey(key)
        }
    }

    override fun setEntity(playEntity: PlayEntity) {
        if (useHandler) {
            postMessage(OP_CODE_SETENTITY, playEntity)
        } else {
            player?.setEntity(playEntity)
        }
    }

    override fun setFileDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        if (useHandler) {
            // A Message carries one object, so the three arguments are nested as Pair(Pair(fd,
            // offset), length); handleMsg unpacks the same shape and reads the numbers back
            // through Number.toLong.
            postMessage(
                OP_CODE_SETFILEDATASOURCE,
                Pair(Pair(fd, offset), length)
            )
        } else {
            player?.setFileDataSource(fd, offset, length)
        }
    }

    /**
     * Records the last group id passed in, on the caller's thread.
     */
    var lastGroupId: String? = null

    override fun setGroupId(groupId: String?) {
        lastGroupId = groupId
        if (useHandler) {
            postMessage(OP_CODE_SETGROUPID, groupId)
        } else {
            player?.setGroupId(groupId)
        }
    }


    override fun setLocalURL(value: String?) {
        localUrl = value
        if (useHandler) {
            postMessage(OP_CODE_SETLOCALURL, value)
        } else {
            player?.setLocalURL(value)
        }
    }

    override fun setLooping(looping: Boolean) {
        if (useHandler) {
            postMessage(OP_CODE_SETLOOPING, looping)
        } else {
            player?.setLooping(looping)
        }
    }

    override fun setMute(mute: Boolean) {
        if (useHandler) {
            postMessage(OP_CODE_SETMUTE, mute)
        } else {
            player?.setMute(mute)
        }
    }

    override fun setNetworkClient(netClient: TTVNetClient?) {
        networkClient = netClient
        if (useHandler) {
            postMessage(OP_CODE_SETNETCLIENT, netClient)
        } else {
            player?.setNetworkClient(netClient)
        }
    }

    override fun setOnEventListener(listener: PlayerControl.EventListener2?) {
        eventListener = listener
        if (useHandler) {
            postMessage(OP_CODE_SETONEVENTLISTENER, listener)
        } else {
            player?.setOnEventListener(listener)
        }
    }

    override fun setPlaybackFlags(mainThread: Boolean, withPool: Boolean) {
        // The flag arguments are ignored. All pending messages are removed first, and the reset is
        // posted afterwards so it survives the purge. If play and seekTo are still queued, they
        // are discarded and only the reset runs. A message already being handled finishes
        // normally.
        isReady = false
        handler!!.removeCallbacksAndMessages(null)// 移除所有之前的播放Operation操作
        reset()
    }

    override fun setPlaybackParams(playbackParams: PlaybackParams?) {
        this.playbackParams = playbackParams
        if (useHandler) {
            postMessage(OP_CODE_SETPLAYBACKPARAMS, playbackParams)
        } else {
            player?.setPlaybackParams(playbackParams)
        }
    }

    override fun setPreloadItem(item: PreloadItem?) {
        preloadItem = item
        if (useHandler) {
            postMessage(OP_CODE_SETPRELOADITEM, item)
        } else {
            player?.setPreloadItem(item)
        }
    }

    override fun setStartTime(startTime: Int) {
        // The Int is boxed as msg.obj and recovered in handleMsg with as? Int.
        this.startTime = startTime
        if (useHandler) {
            postMessage(OP_CODE_SETSTARTTIME, startTime)
        } else {
            player?.setStartTime(startTime)
        }
    }

    override fun setSurface(surface: Surface?) {
        if (useHandler) {
            postMessage(OP_CODE_SETSURFACE, surface)
        } else {
            player?.setSurface(surface)
        }
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        this.surfaceHolder = surfaceHolder
        if (useHandler) {
            postMessage(OP_CODE_SETSURFACEHOLDER, surfaceHolder)
        } else {
            player?.setSurfaceHolder(surfaceHolder)
        }
    }

    override fun setVideoID(videoID: String?) {
        videoId = videoID
        if (useHandler) {
            postMessage(OP_CODE_VIDEOID, videoID)
        } else {
            player?.setVideoID(videoID)
        }
    }

    override fun setVideoModel(model: VideoModel?) {
        videoModel = model

        if (useHandler) {
            postMessage(OP_CODE_VIDEOMODEL, model)
        } else {
            player?.setVideoModel(model)
        }
    }

    override fun setDataSource(dataMap: Map<String, Any>) {
        if (useHandler) {
            postMessage(OP_CODE_SETDATASOURCE_MAP, dataMap)
        } else {
            player?.setDataSource(dataMap)
        }
    }

    override fun setResolution(resolution: Resolution) {
        if (useHandler) {
            postMessage(OP_CODE_SET_RESOLUTION, resolution)
        } else {
            player?.setResolution(resolution)
        }
    }

    override fun setVolumeLevels(leftVolume: Float, rightVolume: Float) {
        if (useHandler) {
            // Both volumes ride in one Pair and are read back with Number.toFloat.
            postMessage(OP_CODE_SET_VOLUME_LEVELS, Pair(leftVolume, rightVolume))
        } else {
            player?.setVolumeLevels(leftVolume, rightVolume)
        }
    }

    override fun play2() {
        if (useHandler) {
            postMessage(OP_CODE_PLAY, null)
        } else {
            player?.play2()
        }
    }

    override fun stop() {
        if (useHandler) {
            postMessage(OP_CODE_STOP, null)
            MediaLog.log("SPETEST", "$player:send play()")
        } else {
            player?.stop()
        }
    }

    override fun seekTo(positionMs: Int) {
        if (useHandler) {
            // The position is boxed as an Int; handleMsg forwards it only if the cast to Int
            // succeeds.
            postMessage(OP_CODE_SEEKTO, positionMs)
        } else {
            player?.seekTo(positionMs)// 下一个开始播放的位置
        }
    }

    override fun sendCommand(
        opcode: Int,
        command: String
    ) {
        if (useHandler) {
            // The command's opcode and text share one Pair, unrelated to the Message opcode
            // OP_CODE_SEND_COMMAND that carries them.
            postMessage(OP_CODE_SEND_COMMAND, Pair(opcode, command))
        } else {
            player?.sendCommand(opcode, command)
        }
    }

    override fun sendEvent(key: String, videoId: String, url: String, preloadSize: Long) {
        // The arguments are packed into a JSONObject for the queue, with preloadSize stored as a
        // string. handleMsg reads it back with getLong, which parses numeric strings, so "1024"
        // becomes 1024L. Both modes pass an empty string where videoId would go.
        val jsonObject = JSONObject()
        jsonObject.put("key", key)
        jsonObject.put("url", url)
        jsonObject.put("preloadSize", preloadSize.toString())
        if (useHandler) {
            postMessage(OP_CODE_SEND_EVENT_STRING, jsonObject)
        } else {
            player?.sendEvent(key, "", url, preloadSize)
        }
    }

    fun setViewSize(horizontalSize: Int, verticalSize: Int) {
        if (useHandler) {
            // Width and height share a Pair and are read back through Number.toInt.
            postMessage(OP_CODE_SET_VIEW__SIZE2, Pair(horizontalSize, verticalSize))
        } else {
            player?.setViewSize(horizontalSize, verticalSize)
        }
    }

    override fun setMaxBufferSize(bufferSize: Int) {
    }

    override fun setPlaybackSpeed(speed: Int) {
    }

    override fun setAutoPlay(auto: Boolean) {
    }

    /***********************基本控制********************/

    override fun reset() {
        // Any exception from posting or from a direct reset is swallowed, so callers never see a
        // reset failure.
        try {
            if (useHandler) {
                postMessage(OP_CODE_RESET, null)
                MediaLog.log("SPETEST", "$player:send release()")
            } else {
                player?.reset()
            }
        } catch (a1: Exception) {
        }
    }

    fun release2() {
        if (useHandler) {
            // This goes through the queue, so it runs only after every command posted before it.
            postMessage(OP_CODE_RELEASE, null)
            MediaLog.log("SPETEST", "$player:send pause()")
        } else {
            player?.release2()
        }
    }

    override fun pause2() {
        if (useHandler) {
            postMessage(OP_CODE_PAUSE, null)
        } else {
            player?.pause2()
        }
    }

    fun recycle() {
    }

    override fun setAuthorization(Auth: String?) {
        // This skips the queue even in handler mode and calls the player on the caller's thread,
        // like setIntOption and setLogValue.
        player?.setAuthorization(Auth)
    }

    override fun getBufferingType(): Int {
        // The getters run on the caller's thread, not the looper, so they can observe the player
        // between queued operations. With no player they fall back to 0, false,
        // Resolution.Standard or, for width and height, 1080.
        return player?.getBufferingType() ?: 0
    }

    override fun getCurrentPlaybackTime(): Int {
        return if (player != null) player!!.getCurrentPlaybackTime() else 0
    }

    override fun getSupportedResolutionTypes(): Array<out Resolution> {
        return player?.getSupportedResolutionTypes() ?: arrayOf(Resolution.Standard)
    }

    override fun getCurrentResolution(): Resolution {
        return player?.getCurrentResolution() ?: Resolution.Standard
    }

    override fun getDuration(): Int {
        return if (player != null) player!!.getDuration() else 0
    }

    override fun getLongOption(key: String): Long {
        return if (player != null) player!!.getLongOption(key) else 0L
    }

    override fun getLooping(): Boolean {
        return if (player != null) player!!.getLooping() else false
    }

    override fun getMaxVolume(): Float {
        return if (player != null) player!!.getMaxVolume() else 0f
    }

    override fun getMute(): Boolean {
        return if (player != null) player!!.getMute() else false
    }

    override fun getVideoHeight(): Int {
        // Before any player exists, both getVideoHeight and getVideoWidth report 1080.
        return if (player != null) player!!.getVideoHeight() else 1080
    }

    override fun getVideoModel(): VideoModel? {
        return player?.getVideoModel()
    }

    override fun getVideoWidth(): Int {
        return if (player != null) player!!.getVideoWidth() else 1080
    }

    override fun getVolume(): Float {
        return if (player != null) player!!.getVolume() else 0f
    }

    override fun getWatchedDuration(): Int {
        return if (player != null) player!!.getWatchedDuration() else 0
    }

    override fun isPaused(): Boolean {
        return if (player != null) player!!.isPaused() else false
    }

    override fun isPrepared(): Boolean {
        return if (player != null) player!!.isPrepared() else false
    }

    override fun isSurfaceValid(): Boolean {
        return false
    }

    /**
     * Runs on the handler thread. Each branch casts msg.obj with as?, so a null or wrongly typed
     * payload silently skips the call. Inside Pair payloads, the !! and hard casts throw on bad
     * contents, and that exception lands in the catch below.
     */
    override fun handleMsg(msg: Message) {
        try {
            when (msg.what) {
                // If the payload is not an Int, the player type falls back to 3.
                OP_CODE_CREATE_PLAYER -> createPlayer(
                    if ((msg.obj as? Int) != null) (msg.obj as? Int)!! else 3
                )
                OP_CODE_SETDATASOURCE -> (msg.obj as? String)?.let { player?.setDataSource(it) }
                OP_CODE_SETENCODEDKEY -> (msg.obj as? String)?.let { player?.setEncodedKey(it) }
                OP_CODE_SETDECRYPTIONKEY -> (msg.obj as? String)?.let { player?.setDecryptionKey(it) }
                OP_CODE_SETDIRECTURL -> (msg.obj as? String)?.let { player?.setDirectURL(it) }
                // This opcode and OP_CODE_SETDATASOURCE_USE_CACHE only write a log line; nothing
                // is forwarded to the player.
                OP_CODE_SETDIRECTURL_USE_DATALOADER -> MediaLog.log(
                    tag,
                    "OP_CODE_SET_DIRECT_URL_USE_DATALOADER:未实现此事件"
                )
                OP_CODE_SETLOCALURL -> (msg.obj as? String)?.let { player?.setLocalURL(it) }
                // The cast to MutableMap is unchecked, so only the map type itself is verified,
                // not its key or value types.
                OP_CODE_SETDATASOURCE_MAP -> (msg.obj as? MutableMap<String, Any>)?.let {
                    player?.setDataSource(
                        it
                    )
                }
                OP_CODE_SETDATASOURCE_USE_CACHE -> MediaLog.log(
                    tag,
                    "OP_CODE_SET_DATA_SOURCE_USE_CACHE:未实现此事件"
                )
                OP_CODE_SETSURFACEHOLDER -> (msg.obj as? SurfaceHolder)?.let {
                    player?.setSurfaceHolder(it)
                }
                OP_CODE_SETSURFACE -> (msg.obj as? Surface)?.let { player?.setSurface(it) }
                OP_CODE_SETPRELOADITEM -> (msg.obj as? PreloadItem)?.let {
                    player?.setPreloadItem(it)
                }
                OP_CODE_SETMUTE -> (msg.obj as? Boolean)?.let { player?.setMute(it) }
                OP_CODE_SETLOOPING -> (msg.obj as? Boolean)?.let { player?.setLooping(it) }
                OP_CODE_SETGROUPID -> (msg.obj as? String)?.let { player?.setGroupId(it) }
                OP_CODE_SETONEVENTLISTENER -> (msg.obj as? PlayerControl.EventListener2)?.let {
                    player?.setOnEventListener(
                        it
                    )
                }
                OP_CODE_SETFILEDATASOURCE -> (msg.obj as? Pair<*, *>)?.let {
                    // This undoes the nesting built by setFileDataSource: the outer first is
                    // Pair(fd, offset) and the outer second is the length.
                    player?.let { target ->
                        val fdo = it.first as Pair<*, *>
                        val fd = fdo.first!! as FileDescriptor
                        target.setFileDataSource(
                            fd,
                            (fdo.second!! as Number).toLong(),
                            (it.second!! as Number).toLong()
                        )
                    }
                }
                OP_CODE_SETKEYVALUE -> (msg.obj as? Pair<*, *>)?.let {
                    player?.let { target ->
                        target.setKeyValue(
                            it.first!! as String,
                            it.second as String?
                        )
                    }
                }
                OP_CODE_SETCUSTOMHEADER -> (msg.obj as? Pair<*, *>)?.let {
                    player?.let { target ->
                        target.setCustomHeader(
                            it.first!! as String,
                            it.second as String?
                        )
                    }
                }
                OP_CODE_SETPLAYBACKPARAMS -> (msg.obj as? PlaybackParams)?.let {
                    player?.setPlaybackParams(
                        it
                    )
                }
                OP_CODE_SETSTARTTIME -> (msg.obj as? Int)?.let { player?.setStartTime(it) }
                OP_CODE_SETNETCLIENT -> (msg.obj as? TTVNetClient)?.let {
                    player?.setNetworkClient(
                        it
                    )
                }
                // This forwards with no arguments; the wrapper's own setPlaybackFlags purges the
                // queue and posts a reset rather than this opcode.
                OP_CODE_SETPLAYBACKFLAGS -> player?.setPlaybackFlags()
                OP_CODE_SET_VOLUME_LEVELS -> (msg.obj as? Pair<*, *>)?.let {
                    player?.let { target ->
                        target.setVolumeLevels(
                            (it.first!! as Number).toFloat(),
                            (it.second!! as Number).toFloat()
                        )
                    }
                }
                OP_CODE_SET_VIEW__SIZE2 -> (msg.obj as? Pair<*, *>)?.let {
                    player?.let { target ->
                        target.setViewSize(
                            (it.first!! as Number).toInt(),
                            (it.second!! as Number).toInt()
                        )
                    }
                }
                OP_CODE_SEND_COMMAND -> (msg.obj as? Pair<*, *>)?.let {
                    player?.let { target ->
                        target.sendCommand(
                            (it.first!! as Number).toInt(),
                            it.second!! as String
                        )
                    }
                }
                // getString and getLong throw JSONException if a key is missing, and the outer
                // catch logs it.
                OP_CODE_SEND_EVENT_STRING -> (msg.obj as? JSONObject)?.let {
                    player?.let { target ->
                        target.sendEvent(
                            (it.getString("key")),
                            "",
                            it.getString("url"),
                            it.getLong("preloadSize")
                        )
                    }
                }
                OP_CODE_SEEKTO -> (msg.obj as? Int)?.let { player?.seekTo(it) }
                OP_CODE_STOP -> {
                    player?.stop()
                    MediaLog.log("SPETEST", "$player:done play()")
                }
                OP_CODE_RELEASE -> {
                    player?.release2()
                    MediaLog.log("SPETEST", "$player:done pause()")
                }
                OP_CODE_PLAY -> player?.play2()
                OP_CODE_PAUSE -> player?.pause2()
                OP_CODE_RESET -> {
                    player?.reset()
                    MediaLog.log("SPETEST", "$player:done release()")
                }
                OP_CODE_VIDEOMODEL -> (msg.obj as? VideoModel)?.let {
                    player?.setVideoModel(it)
                }
                // The log line is written every time, and then the resolution is forwarded if the
                // payload casts.
                OP_CODE_SET_RESOLUTION -> {
                    MediaLog.log(
                        tag,
                        "OP_CODE_SET_DIRECT_URL_USE_DATALOADER:未实现此事件"
                    )
                    (msg.obj as? Resolution)?.let {
                        player?.setResolution(it)
                    }
                }
                OP_CODE_VIDEOID -> (msg.obj as? String)?.let { player?.setVideoID(it) }
                OP_CODE_SETENTITY -> (msg.obj as? PlayEntity)?.let { player?.setEntity(it) }
            }
        } catch (throwable: Exception) {
            // Any Exception raised by a branch is logged and swallowed, so one malformed message
            // does not stop the looper from handling the next.
            val errorStr =
                "初次进来一定为空" + throwable.message
            MediaLog.log(
                "SPETEST",
                errorStr
            )
        }
    }

    /**
     * obtainMessage binds the message to this handler, and sendToTarget appends it to the queue.
     * With a null handler the message is only logged as missing and then dropped by the safe call.
     */
    fun postMessage(opCode: Int, `object`: Any?) {
        if (handler == null) {
            MediaLog.log("SPETEST", "OpHandler is NULL")
        }
        handler?.obtainMessage(opCode, `object`)?.sendToTarget()
    }

    override fun observe(channel: Int, lifecycleOwner: LifecycleOwner?, observer: Observer<Any>) {
        // With an owner, the subscription follows that lifecycle; without one, observeForever
        // keeps it until removeObserver is called with the same observer.
        if (lifecycleOwner != null) {
            eventBus.get(channel).observe(lifecycleOwner, observer)
        } else {
            eventBus.get(channel).observeForever(observer)
        }
    }

    override fun observe(channel: Int, observer: Observer<Any>) {
        observe(channel, null, observer)
    }

    override fun play() {
        play2()
    }

    override fun release() {
        release2()
    }

    override fun setIntOption(key: Int, value: Int) {
        player?.setIntOption(key, value)
    }

    override fun setLogValue(key: String, value: String) {
        player?.setLogValue(key, value)
    }

    override fun removeObserver(channel: Int, observer: Observer<Any>) {
        eventBus.get(channel).removeObserver(observer)
    }

    /**
     * A new Observer wraps callbackMethod on each call and no reference is returned, so a
     * subscription made here cannot be passed to removeObserver later.
     */
    override fun observe(
        channel: Int,
        lifecycleOwner: LifecycleOwner?,
        callbackMethod: (Any?) -> Unit
    ) {
        if (lifecycleOwner != null) {
            eventBus.get(channel).observe(lifecycleOwner, object : Observer<Any> {
                override fun onChanged(value: Any) {
                    callbackMethod.invoke(value)
                }
            })
        } else {
            eventBus
                .get(channel).observeForever(
                    Observer<Any> { callbackMethod(it) }
                )
        }
    }

    override fun getPlaybackState(): Int {
        // This requires both prepared and a player; otherwise it returns 0.
        return if (prepared && player != null) player!!.getPlaybackState() else 0
    }

    /**
     * These are the msg.what values shared by postMessage and handleMsg; each must be distinct,
     * because the when expression takes the first branch that matches. 0x28 and 0x29 are 40 and
     * 41, continuing the sequence after 39.
     */
    companion object {

        private val OP_CODE_CREATE_PLAYER = 0
        private val OP_CODE_SETSURFACEHOLDER = 1
        private val OP_CODE_PLAY = 2
        private val OP_CODE_SETDATASOURCE = 4
        private val OP_CODE_SETSURFACE = 5
        private val OP_CODE_STOP = 6
        private val OP_CODE_RELEASE = 7
        private val OP_CODE_PAUSE = 8
        private val OP_CODE_SETPLAYBACKFLAGS = 9
        private val OP_CODE_RESET = 10
        private val OP_CODE_SEEKTO = 12
        private val OP_CODE_SET_VOLUME_LEVELS = 13
        private val OP_CODE_SETLOOPING = 17
        private val OP_CODE_SETGROUPID = 18
        private val OP_CODE_SETMUTE = 19
        private val OP_CODE_SETDATASOURCE_USE_CACHE = 20
        private val OP_CODE_SEND_EVENT_STRING = 21
        private val OP_CODE_SETDIRECTURL_USE_DATALOADER = 22
        private val OP_CODE_VIDEOMODEL = 23
        private val OP_CODE_SET_RESOLUTION = 24
        private val OP_CODE_SETDATASOURCE_MAP = 25
        private val OP_CODE_VIDEOID = 26
        private val OP_CODE_SETPRELOADITEM = 27
        private val OP_CODE_SETLOCALURL = 28
        private val OP_CODE_SETDIRECTURL = 29
        private val OP_CODE_SEND_COMMAND = 30
        private val OP_CODE_SETENCODEDKEY = 31
        private val OP_CODE_SETDECRYPTIONKEY = 32
        private val OP_CODE_SETPLAYBACKPARAMS = 33
        private val OP_CODE_SETSTARTTIME = 34
        private val OP_CODE_SETNETCLIENT = 35
        private val OP_CODE_SET_VIEW__SIZE2 = 36
        private val OP_CODE_SETONEVENTLISTENER = 37
        private val OP_CODE_SETENTITY = 38
        private val OP_CODE_SETFILEDATASOURCE = 39
        private val OP_CODE_SETKEYVALUE = 0x28
        private val OP_CODE_SETCUSTOMHEADER = 0x29
    }
}
