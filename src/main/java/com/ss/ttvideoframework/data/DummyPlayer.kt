/*
 * Stands in for a real player behind ExtendedPlayerControl: it holds no state, its setters and
 * commands return without effect, and its getters return fixed values such as false, 0, null or
 * Resolution.Standard. Only setLogValue and the two observe overloads taking an Observer hand off
 * to the interface's default bodies, while the lambda observe overload drops its callback. Because
 * nothing is stored, calls may come in any order and a value that is set is never read back. The
 * PlayerFactory below returns a new one from each createPlayer call.
 */
package com.ss.ttvideoframework.data

import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.preload.PreloadItem
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoframework.control.ExtendedPlayerControl
import com.ss.ttvideoframework.control.PlayerControl
import java.io.FileDescriptor

/**
 * The PlayerFactory below returns this for every usage, so no playback happens through that
 * factory.
 */
internal class DummyPlayer : ExtendedPlayerControl {

    override fun play2() {}

    override fun release2() {}

    override fun recycle() {}

    /**
     * Stays false whatever was set or called before, so a prepared state is never reported.
     */
    override fun isPrepared(): Boolean = false

    override fun isPaused(): Boolean = false

    override fun getCurrentPlaybackTime(): Int = 0

    override fun isSurfaceValid(): Boolean = false

    override fun setMute(isMute: Boolean) {}

    override fun getMute(): Boolean = false

    override fun setLooping(isLooping: Boolean) {}

    override fun getPlaybackState(): Int = 0

    override fun getLooping(): Boolean = false

    /**
     * Duration and current playback time both read 0, so TimeUtils.getPercent returns 0 for them
     * and formatTime gives "00:00".
     */
    override fun getDuration(): Int = 0

    override fun setVideoID(vid: String?) {}

    override fun setAutoPlay(isAutoPlay: Boolean) {}

    override fun setSurface(surface: Surface?) {}

    override fun setFileDataSource(fd: FileDescriptor, startOffset: Long, length: Long) {}

    override fun setDataSource(path: String) {}

    override fun setMaxBufferSize(maxBufferSize: Int) {}

    override fun setIntOption(key: Int, value: Int) {}

    override fun setVideoModel(model: VideoModel?) {}

    override fun setVolumeLevels(left: Float, right: Float) {}

    override fun stop() {}

    override fun pause2() {}

    override fun seekTo(position: Int) {}

    override fun setViewSize(width: Int, height: Int) {}

    override fun postEvent(key: Int, value: Any?) {}

    override fun dispatchEvent(key: Int, value: Any?, logEventName: String) {}

    override fun setOnEventListener(eventListener: PlayerControl.EventListener2?) {}

    override fun setDirectURL(directURL: String?) {}

    override fun setLocalURL(localURL: String?) {}

    override fun setDataSource(dataMap: Map<String, Any>) {}

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {}

    override fun getVideoWidth(): Int = 0

    override fun getVideoHeight(): Int = 0

    override fun getVideoModel(): VideoModel? = null

    override fun sendCommand(commamd: Int, auth: String) {}

    override fun setPlaybackSpeed(speed: Int) {}

    override fun setEntity(playEntity: PlayEntity) {}

    override fun setResolution(resolution: Resolution) {}

    override fun getCurrentResolution(): Resolution = Resolution.Standard

    /**
     * Builds a new one-element array on each call, matching getCurrentResolution, so Standard is
     * the only choice offered.
     */
    override fun getSupportedResolutionTypes(): Array<Resolution> {
        return arrayOf(Resolution.Standard)
    }

    override fun setPlaybackFlags(mute: Boolean, loop: Boolean) {}

    override fun getLongOption(key: String): Long = 0

    override fun setPlaybackParams(params: PlaybackParams?) {}

    override fun setNetworkClient(networkClient: TTVNetClient?) {}

    /**
     * Volume and maximum volume are both 0f, so a volume fraction computed from them is 0f/0f,
     * which is NaN in Float arithmetic.
     */
    override fun getVolume(): Float = 0f

    override fun getMaxVolume(): Float = 0f

    override fun getBufferingType(): Int = 0

    override fun setCustomHeader(path: String, headerValue: String?) {}

    override fun setStartTime(startTimeMilSeconds: Int) {}

    override fun setKeyValue(path: String, defaultValue: String?) {}

    override fun setPreloadItem(item: PreloadItem?) {}

    override fun setDecryptionKey(decryptionKey: String?) {}

    override fun setEncodedKey(encodedKey: String?) {}

    override fun setGroupId(groupId: String?) {}

    override fun reset() {}

    override fun setAuthorization(authorization: String?) {}

    override fun setLogValue(code: String, message: String) {
        super<ExtendedPlayerControl>.setLogValue(code, message)
    }

    override fun sendEvent(key: String, videoId: String, url: String, count: Long) {}

    override fun getWatchedDuration(): Int = 0

    override fun observe(eventId: Int, observer: Observer<Any>) {
        super<ExtendedPlayerControl>.observe(eventId, observer)
    }

    override fun observe(
        eventId: Int,
        owner: LifecycleOwner?,
        observer: Observer<Any>
    ) {
        super<ExtendedPlayerControl>.observe(eventId, owner, observer)
    }

    /**
     * Receives no events and never calls callbackMethod, unlike the Observer overloads above.
     */
    override fun observe(eventId: Int, owner: LifecycleOwner?, callbackMethod: (Any?) -> Unit) {}
}
