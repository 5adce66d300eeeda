/*
 * Declares the playback contract that the framework and its layers drive. It covers source setters
 * (entity, video id, URLs, model, file descriptor and a map), transport calls (play, pause, seek,
 * stop, release), volume, looping, resolution, surface and option setters, and state queries. It
 * also covers an event bus keyed by an Int channel, reached through three observe overloads.
 * Layers hold an implementation as playerControlBroad and subscribe through the lambda overload.
 * setKeyValue is the only member with a body, so an implementation must supply every other member.
 */
package com.ss.ttvideoframework.control

import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.preload.PreloadItem
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoframework.data.PlayEntity
import com.ss.ttvideoframework.data.Resolution
import java.io.FileDescriptor
import org.json.JSONException

interface PlayerControl {

    fun setEntity(playEntity: PlayEntity)
    fun setPreloadItem(item : PreloadItem?)
    fun setVideoID(videoId : String?)
    fun setLocalURL(path : String?)
    fun setAuthorization(auth : String?)
    fun setEncodedKey(encodedKey : String?)
    fun setDecryptionKey(decryptionKey : String?)
    fun setVideoModel(videoModel : VideoModel?)
    fun getVideoModel() : VideoModel?
    fun setGroupId(groupId : String?)
    fun setDirectURL(url : String?)
    fun setDataSource(path: String)
    fun setDataSource(data : Map<String,Any>)
    fun play2()
    fun pause2()
    fun stop()
    fun reset()
    fun seekTo(position : Int)
    fun setCustomHeader(key : String,value : String?)
    fun setFileDataSource(fd : FileDescriptor,offset : Long,length : Long)
    fun isPrepared() : Boolean
    fun isPaused() : Boolean

    fun setVolumeLevels(leftVolume : Float , rightVolume : Float)
    fun getVolume() : Float
    fun getMaxVolume() : Float
    fun setMute(mute : Boolean)
    fun setLooping(looping : Boolean)
    fun getCurrentPlaybackTime() : Int

    fun setPlaybackParams(params : PlaybackParams?)

    /**
     * 获取播放时长
     */
    fun getDuration() : Int

    /**
     * 设置播放器事件监听
     */
    fun setOnEventListener(mOnEventListener : EventListener2?)

    /**
     * 获取视频宽度
     */
    fun getVideoWidth() : Int

    /**
     * 获取视频高度
     */
    fun getVideoHeight() : Int

    /**
     * 设置数据传输引擎
     */
    fun setNetworkClient(client : TTVNetClient?)

    /**
     * 设置Surface
     */
    fun setSurface(surface : Surface?)
    /**
     * 设置SurfaceHolder
     */
    fun setSurfaceHolder(surfaceHolder : SurfaceHolder?)
    /**
     * 设置分辨率
     * @param resolutionType 分辨类型
     */
    fun setResolution(resolutionType : Resolution)
    /**
     * 设置播放开始时间
     */
    fun setStartTime(startTime : Int)
    fun getPlaybackState() : Int
    fun getCurrentResolution() : Resolution?
    fun getSupportedResolutionTypes() : Array<out Resolution>
    fun getBufferingType() : Int
    fun setPlaybackSpeed(speed : Int)
    fun isSurfaceValid() : Boolean

    /**
     * The default body ignores both arguments, so a player that does not override this drops every
     * key/value pair.
     */
    fun setKeyValue(code : String, message: String?) {

    }

    fun getLongOption(option: String) : Long

    fun getLooping() : Boolean

    fun getMute() : Boolean

    fun setLogValue(key : String, value : String)

    fun getWatchedDuration() : Int

    fun setMaxBufferSize(maxBufferSize : Int)

    fun setIntOption(key : Int, value : Int)

    /**
     * The annotation exposes JSONException as a checked exception to Java callers, who must catch
     * or declare it.
     */
    @Throws(JSONException::class)
    fun sendEvent(eventName : String, label : String, category : String, layerPosition : Long)

    fun play()

    fun sendCommand(command : Int, value: String)
    /**
     * Both flags default to false, so calling with no arguments clears both.
     */
    fun setPlaybackFlags(preloadModel : Boolean = false, finishing : Boolean = false)

    fun release()

    fun setAutoPlay(autoPlay : Boolean)

    fun observe(type : Int, owner : LifecycleOwner?, observer : Observer<Any>)

    /**
     * owner defaults to null, and callers such as BasePlayerLayer pass the lambda by the name
     * callbackMethod to reach this overload rather than the Observer one.
     */
    fun observe(type : Int, owner : LifecycleOwner? = null, callbackMethod : (Any?) -> Unit)

    fun observe(type : Int, observer : Observer<Any>)

    /**
     * Declares no members, so setOnEventListener accepts any implementation.
     */
    interface EventListener2
}
