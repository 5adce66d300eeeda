/*
 * MediaController puts controller-level events on top of a DynamicFeatureManager and passes most
 * playback, data-source and option calls straight to it. Its init block subscribes to engine
 * events and turns them into controller events. The handled events are play start, playback-state
 * changes, completion and error. It also runs a Handler-based progress loop that reports position
 * and duration every 500 ms. The engine callbacks set the flags hasError and isReady. stop() reads
 * these flags to choose between a retry event and a replay event. The progress loop reads them to
 * decide whether to schedule its next tick.
 */
package com.ss.ttvideoframework.ctr

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.preload.PreloadItem
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.control.FragmentPlayerLayer
import com.ss.ttvideoframework.control.FragmentRef
import com.ss.ttvideoframework.control.LayerLiveData
import com.ss.ttvideoframework.control.PlayerControl
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.data.PlayEntity
import com.ss.ttvideoframework.data.Resolution
import com.ss.ttvideoframework.util.MediaLog
import java.io.FileDescriptor
import org.json.JSONException

/**
 * When no wrapper is passed, a default one is built from the context and the looping flag.
 */
class MediaController(
        context: Context, private val autoPlay: Boolean = true,
        private val maxRetryCount: Int = 3, private val looping: Boolean,
        mediaPlayerWrapper: DynamicFeatureManager = DynamicFeatureManager(
                context,
                3,
                true,
                looping
        )) : FragmentPlayerLayer, LayerLiveData, PlayerControl {
    /**
     * Backs every delegated call, and also the event registry used by observe, postEvent and
     * dispatchEvent.
     */
    val player: DynamicFeatureManager = mediaPlayerWrapper
    private val context: Context
    private val tag = "TTMediaController"
    var handler: Handler
    /**
     * The ENGINE_ON_ERROR observer sets this and completion clears it. stop() does not clear it,
     * so every stop between an error and the next completion emits a retry event.
     */
    var hasError = false
    /**
     * Set on completion and cleared by reset() and stop(). It only counts toward idleness together
     * with playback state 0.
     */
    var isReady = false
    private var currentResolution: Resolution? = null
    /**
     * Removes every queued progress tick, which ends the self-rescheduling loop. Nothing happens
     * if no tick is queued.
     */
    fun stopProgressTimer() {
        handler.removeMessages(MSG_PROGRESS_TICK)
    }

    /**
     * Releases the player first and then cancels any queued progress ticks.
     */
    fun release2() {
        player.release2()
        stopProgressTimer()
    }

    /**
     * Observers get the start event before any state is cleared and the end event only after
     * player.reset() has returned.
     */
    override fun reset() {
        dispatchEvent(VideoEvents.CONTROLLER_ON_RESET_START)
        stopProgressTimer()
        isReady = false
        currentResolution = null
        player.reset()
        dispatchEvent(VideoEvents.CONTROLLER_ON_RESET_END)
    }

    /**
     * True only when the player reports state 0 and a completion has happened since the last reset
     * or stop. For example, after a completion with state 0 this gives true and the progress loop
     * stops rescheduling.
     */
    val isPlaybackIdle: Boolean
        get() = player.getPlaybackState() == 0 && isReady

    // Activates the player directly, or through its message queue when it asks for that
    fun activate() {
        MediaLog.log("SPETEST", player.tag + ":doing active()")
        // In handler mode, message 0 carrying the player type is posted and the method returns, so
        // createPlayer is not also called directly.
        if (player.useHandler) {
            player.postMessage(0, player.playerType)
            return
        }
        player.createPlayer(player.playerType)
    }

    fun recycle() {
        player.recycle()
    }

    /**
     * Makes sure the init-play event is sent only on the first stop() call.
     */
    private var firstPlay = true
    /**
     * An error takes priority over a replay. If hasError is set, RETRY is sent even when playback
     * is idle.
     */
    override fun stop() {
        if (firstPlay) {
            dispatchEvent(VideoEvents.CONTROLLER_ENGINE_INIT_PLAY, logEventName = "EventCode.CONTROLLER_ENGINE_INIT_PLAY")
        }
        if (hasError) {
            dispatchEvent(VideoEvents.CONTROLLER_ON_VIDEO_RETRY, logEventName = "EventCode.CONTROLLER_ON_VIDEO_RETRY")
        } else if (isPlaybackIdle)
            dispatchEvent(VideoEvents.CONTROLLER_ON_VIDEO_REPLAY, logEventName = "EventCode.CONTROLLER_ON_VIDEO_REPLAY")
        firstPlay = false
        // The flags are cleared before player.stop(), so any event the stop causes already sees
        // isReady as false.
        isReady = false
        player.stop()
    }

    override fun onResume(context: Context) {
        MediaLog.log(tag, "Ctr onResume")
    }

    override fun onPause(context: Context) {
        MediaLog.log(tag, "Ctr onPause")
    }

    override fun onDestroy(context: Context) {
        MediaLog.log(tag, "Ctr onDestroy")
    }

    /**
     * Ticks are stopped before seeking. They start again only when the engine next reports play
     * start or the playing state.
     */
    override fun seekTo(msec: Int) {
        stopProgressTimer()
        player.seekTo(msec)
        dispatchEvent(VideoEvents.CONTROLLER_EVENT_ON_VIDEO_SEEK_START, logEventName = "EventCode.CONTROLLER_EVENT_ON_VIDEO_SEEK_START")
    }

    fun preload() {
    }

    override fun getLongOption(key: String): Long {
        return player.getLongOption(key)
    }

    override fun getVideoWidth(): Int = player.getVideoWidth()

    override fun getVideoHeight(): Int = player.getVideoHeight()

    override fun setVolumeLevels(leftVolume: Float, rightVolume: Float) {
        player.setVolumeLevels(leftVolume, rightVolume)
    }

    fun setViewSize(width: Int, height: Int) {
        player.setViewSize(width, height)
    }

    override fun observe(code: Int, owner: LifecycleOwner?, observer: Observer<Any>) {
        player.observe(code, owner, observer)
    }

    override fun observe(code: Int, owner: LifecycleOwner?, callbackMethod: (Any?) -> Unit) {
        player.observe(code, owner, callbackMethod)
    }

    /**
     * Registers with a null owner.
     */
    override fun observe(code: Int, observer: Observer<Any>) {
        player.observe(code, null, observer)
    }

    override fun postEvent(code: Int, extraObject: Any?) {
        player.postEvent(code, extraObject)
    }

    override fun dispatchEvent(code: Int, dataObject: Any?, logEventName: String) {
        player.dispatchEvent(code, dataObject, logEventName)
    }


    override fun sendCommand(code: Int, auth: String) {
        player.sendCommand(code, auth)
    }

    /**
     * play() and play2() both go to the player's play2().
     */
    override fun play() {
        player.play2()
    }

    override fun play2() {
        player.play2()
    }

    override fun pause2() {
        player.pause2()
    }

    /**
     * Goes through release2(), so the progress timer is cancelled as well.
     */
    override fun release() {
        release2()
    }

    override fun setIntOption(key: Int, value: Int) {
        player.setIntOption(key, value)
    }


    override fun setFragmentHolder(fragmentHolder: FragmentHolder?) {
    }

    override fun setFragmentRef(fragmentRef: FragmentRef?) {
    }

    override fun setResolution(resolution: Resolution) {
        player.setResolution(resolution)
    }

    override fun setFileDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        player.setFileDataSource(fd, offset, length)
    }

    override fun setKeyValue(path: String, optionValue: String?) {
        player.setKeyValue(path, optionValue)
    }

    @Throws(JSONException::class)
    override fun sendEvent(key: String, videoId: String, url: String, extraOption: Long) {
        player.sendEvent(key, videoId, url, extraOption)
    }

    override fun setAutoPlay(autoPlay: Boolean) {
    }

    override fun setPlaybackFlags(onlyVideo: Boolean, largeBufSize: Boolean) {
        player.setPlaybackFlags(onlyVideo, largeBufSize)
    }

    override fun setMaxBufferSize(sizeBytes: Int) {
    }

    override fun setCustomHeader(path: String, valueOrContent: String?) {
        player.setCustomHeader(path, valueOrContent)
    }

    override fun setPlaybackSpeed(rate: Int) {
    }

    override fun setLogValue(code: String, message: String) {
        player.setLogValue(code, message)
    }

    override fun isPrepared(): Boolean = player.isPrepared()

    override fun isPaused(): Boolean = player.isPaused()

    fun cancelPreload() {
    }


    init {
        // Each play start queues one tick, and that tick then keeps rescheduling itself.
        observe(VideoEvents.ENGINE_ON_PLAY_START) { sendProgressTick() }
        // Non-Int payloads are ignored. State 1 starts ticking and sends PLAYING, 2 sends PAUSED,
        // 3 stops the timer, and any other value does nothing.
        observe(VideoEvents.ENGINE_ON_PLAYBACK_STATE_CHANGED) { state: Any? ->
            when (state as? Int ?: return@observe) {
                1 -> {
                    sendProgressTick()
                    dispatchEvent(VideoEvents.CONTROLLER_ON_VIDEO_PLAYING)
                }
                2 -> dispatchEvent(VideoEvents.CONTROLLER_ON_VIDEO_PAUSED)
                3 -> stopProgressTimer()
            }
        }
        // Load-state changes go to a callback with no effect.
        observe(VideoEvents.ENGINE_ON_LOAD_STATE_CHANGED, callbackMethod = IntegerNoOpCallback)
        // Flags are updated before the AFTER event is sent. Observers of that event therefore
        // already see isReady true and hasError false.
        observe(VideoEvents.ENGINE_ON_COMPLETE) {
            dispatchEvent(VideoEvents.CONTROLLER_ON_VIDEO_COMPLETE)
            isReady = true
            hasError = false
            // When looping is on, the timer keeps running across the restart, so progress
            // continues without a new play-start event.
            if (!getLooping()) {
                stopProgressTimer()
            }
            dispatchEvent(VideoEvents.CONTROLLER_AFTER_VIDEO_COMPLETE)
        }
        // Only payloads of type Error count. Other values are dropped without setting hasError,
        // and no controller event is sent here.
        observe(VideoEvents.ENGINE_ON_ERROR) { error: Any? ->
            val engineError = error as? Error ?: return@observe

            MediaLog.log(tag, engineError.toString())
            hasError = true
        }
        // Reports the playback progress every 500 ms while the player is prepared and not finished
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg?.what ?: return) {
                    MSG_PROGRESS_TICK -> {
                        val currentPos = player.getCurrentPlaybackTime()
                        val duration = player.getDuration()
                        // No update is sent while the duration is unknown or zero, but the loop
                        // below can still reschedule. For example, position 1500 with duration
                        // 10000 sends Pair(1500, 10000).
                        if (duration > 0) {
                            dispatchEvent(VideoEvents.CONTROLLER_ON_PROGRESS_UPDATE, Pair(currentPos, duration))
                        }
                        // The loop continues only while the player is prepared and playback is not
                        // idle after a completion. Otherwise it stops until sendProgressTick is
                        // called again.
                        if (!isPlaybackIdle && player.isPrepared()) {
                            sendMessageDelayed(obtainMessage(MSG_PROGRESS_TICK), 500)
                        }
                    }
                }
            }
        }
        // The context field is assigned last, after the observers and handler are set up.
        this.context = context
    }

    override fun getMute(): Boolean = player.getMute()

    override fun setMute(mute: Boolean) {
        player.setMute(mute)
    }

    override fun getSupportedResolutionTypes(): Array<out Resolution> {
        return player.getSupportedResolutionTypes()
    }

    override fun getLooping(): Boolean {
        return player.getLooping()
    }

    override fun setLooping(looping: Boolean) {
        player.setLooping(looping)
    }

    override fun getMaxVolume(): Float {
        return player.getMaxVolume()
    }

    override fun getVolume(): Float {
        return player.getVolume()
    }

    override fun setDirectURL(url: String?) {
        player.setDirectURL(url)
    }

    override fun setEncodedKey(key: String?) {
        player.setEncodedKey(key)
    }

    override fun getBufferingType(): Int {
        return player.getBufferingType()
    }

    override fun getCurrentPlaybackTime(): Int {
        return player.getCurrentPlaybackTime()
    }

    override fun setEntity(playEntity: PlayEntity) {
        player.setEntity(playEntity)
    }

    override fun setDecryptionKey(key: String?) {
        player.setDecryptionKey(key)
    }

    override fun getDuration(): Int = player.getDuration()

    override fun setLocalURL(url: String?) {
        player.setLocalURL(url)
    }

    override fun setGroupId(groupId: String?) {
        player.setGroupId(groupId)
    }

    override fun getPlaybackState(): Int {
        return player.getPlaybackState()
    }

    override fun setVideoID(videoId: String?) {
        player.setVideoID(videoId)
    }

    override fun getVideoModel(): VideoModel? {
        return player.getVideoModel()
    }

    override fun setVideoModel(model: VideoModel?) {
        player.setVideoModel(model)
    }

    override fun setDataSource(path: String) {
        player.setDataSource(path)
    }

    override fun setDataSource(dataMap: Map<String, Any>) {
        player.setDataSource(dataMap)
    }

    override fun setStartTime(startTime: Int) {
        player.setStartTime(startTime)
    }

    override fun setPreloadItem(item: PreloadItem?) {
        player.setPreloadItem(item)
    }

    override fun getWatchedDuration(): Int {
        return player.getWatchedDuration()
    }

    override fun setAuthorization(authorization: String?) {
        player.setAuthorization(authorization)
    }

    override fun getCurrentResolution(): Resolution? {
        return player.getCurrentResolution()
    }

    /**
     * Always returns false and never asks the player.
     */
    override fun isSurfaceValid(): Boolean = false

    override fun setNetworkClient(client: TTVNetClient?) {
        player.setNetworkClient(client)
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    override fun setPlaybackParams(params: PlaybackParams?) {
        player.setPlaybackParams(params)
    }

    override fun setOnEventListener(listener: PlayerControl.EventListener2?) {
        player.setOnEventListener(listener)
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        player.setSurfaceHolder(surfaceHolder)
    }

    /**
     * Queues a tick to run immediately on the handler's thread. That tick starts the 500 ms
     * rescheduling chain.
     */
    private fun sendProgressTick() {
        handler.sendEmptyMessage(MSG_PROGRESS_TICK)
    }

    companion object {
        /**
         * Tick messages are told apart by this what code, and stopProgressTimer removes only
         * messages that carry it.
         */
        private const val MSG_PROGRESS_TICK = 101
    }
}
