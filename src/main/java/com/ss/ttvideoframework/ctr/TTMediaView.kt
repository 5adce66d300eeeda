/*
 * A RelativeLayout-based video view that owns a TextureVideoView for output and a MediaController
 * that does the playback, and forwards most PlayerControl and media calls to that controller,
 * returning defaults while none exists. initialize must run first: it builds the controller, the
 * texture view, the orientation controller, and the touch and orientation listeners that turn
 * gestures and rotation into VideoEvents posted through the controller. Setting a video ID starts
 * a background job that fetches and caches a direct URL. play waits on that job, then starts the
 * controller at once if the surface is valid, or queues the start until the texture surface
 * becomes available. Layers added through addLayer share the controller, get host lifecycle
 * callbacks after bindLifecycleOwner and can consume back presses, while an attached VideoPlayer
 * recorder is told of loading, pauses, progress, errors and release.
 */
package com.ss.ttvideoframework.ctr

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.network.ApiResponse
import com.ss.android.application.article.detail.newdetail.LRUCacheLinkedHashMap
import com.ss.android.application.article.video.UrlListResponse
import com.ss.android.buzz.base.MediaLifecycle
import com.ss.android.buzz.base.MediaViewController
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoframework.api.MediaViewApi
import com.ss.ttvideoframework.control.MediaViewTool
import com.ss.ttvideoframework.control.PlayerControl
import com.ss.ttvideoframework.control.PlayerLayer
import com.ss.ttvideoframework.api.TouchEventListener
import com.ss.ttvideoframework.control.VideoPlayer
import com.ss.ttvideoframework.control.layer.ScreenOrientationChangeListener
import com.ss.ttvideoframework.data.PlayEntity
import com.ss.ttvideoframework.data.Resolution
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.orientation.OrientationController
import com.ss.ttvideoframework.widget.TextureVideoView
import com.ss.ttvideoframework.widget.compat.RelativeLayoutCompat
import java.io.FileDescriptor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException

open class TTMediaView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i : Int = 0): RelativeLayoutCompat(context, attributeSet, i),
    TextureView.SurfaceTextureListener , LifecycleObserver ,
    MediaViewController, MediaViewApi, PlayerControl, MediaViewTool {

    /**
     * Because it sits in the companion object, every TTMediaView in the process reads and writes
     * the same map, and it is constructed with 10. setDirectUrlWithVideoIDFromNetAPI checks it
     * first, and a hit skips the network request entirely.
     */
    companion object {
        /*一次性获取urlinfo,获取的urlInfo存放在这里，key 是videoID 的 String*/
        @JvmField
        var urlCache:LRUCacheLinkedHashMap<String, String> = LRUCacheLinkedHashMap(10)

    }

    /**
     * Created in initialize. While it is null the forwarding setters below do nothing, and the
     * getters return a fallback such as 0, false, 0f, null or Resolution.Standard.
     */
    private var player : MediaController? = null

    /**
     * Set in initialize or setTextureVideoView. Reading it before then, as getSurface,
     * onVideoSizeChanged and play do, throws UninitializedPropertyAccessException.
     */
    private lateinit var textureVideoView: TextureVideoView

    /**
     * The background job from setDirectUrlWithVideoIDFromNetAPI that resolves the direct URL. play
     * joins it so the URL is in place before starting, and stop cancels it and sets it back to
     * null.
     */
    private var prepareJob: Job? = null

    /**
     * The main-dispatcher job started by play. stop and release cancel it, and each play call
     * replaces it.
     */
    private var playJob: Job? = null

    /*全屏播放相关的变量*/
    private lateinit var mediaViewParent: ViewGroup

    /**
     * mediaLP, mediaPosition and mediaViewParent are filled by detachFromParent and read by
     * mediaViewGetBack, so the view returns to the same parent, index and layout params. Calling
     * mediaViewGetBack first would hit the uninitialized lateinit fields.
     */
    private lateinit var mediaLP: ViewGroup.LayoutParams

    private var mediaPosition = 0

    /**
     * Owns the orientation state that full screen relies on: the user lock, whether sensor
     * rotation is enabled, the current rotation and the change listener set in
     * initOrientationListener. It is created in initialize.
     */
    private lateinit var fullScreenOperator: OrientationController

    private var mediaViewTag = "TTMediaView"

    /** How the current play started and ended, as the immersive layer sets them (0: by itself, 1: after a seek). */
    var startType = 0
    var endType = 0

    /** A vertical video's full screen keeps the portrait orientation: the sensor does not turn it. */
    fun setVerticalVideo(vertical: Boolean) {
        fullScreenOperator.userLocked = vertical
    }


    override fun getMediaViewRootLayout(): ViewGroup {
        return this
    }
    /**
     * layer id 生成器
     */
    private var nextLayerId = 0

    /**
     * The view fills the new parent.
     */
    final override fun attachTo(viewgroup: ViewGroup) {
        viewgroup.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private var recorder: VideoPlayer? = null

    override fun getRotateToFullScreenEnable(): Boolean {
        return rotateToFullScreenEnable
    }

    final override fun exitFullScreen() {
        // The recorder reads the rotation before exitOrientation runs, so it reports the rotation
        // from before the change. enterFullScreen below follows the same order.
        getRecorder()?.let { it.onFullScreen(false, fullScreenOperator.currentRotation) }
        fullScreenOperator.exitOrientation(false, false)
    }

    final override fun enterFullScreen() {
        getRecorder()?.let { it.onFullScreen(true, fullScreenOperator.currentRotation) }
        fullScreenOperator.switchOrientation(true)
    }

    /**
     * Pauses first, which also reports the pause to the recorder. When outResetInfo is false the
     * recorder gets a final report: with video true, the watched percentage (30000 ms of 60000 ms
     * gives 50); otherwise a cancel. onRelease is called in both cases. Then the jobs and queued
     * starts are dropped, the controller is released and orientation handling is switched off,
     * while rotateToFullScreenEnable keeps its last value.
     */
    final override fun release(outResetInfo: Boolean, video: Boolean) {
        pause()
        if (outResetInfo == false ) {
            if (video == true) {
                getRecorder()?.onProgress((getCurrentPlaybackTime().toFloat()/ getDuration().toFloat() * 100).toInt())
            } else {
                getRecorder()?.onPlayCancel()
            }
            getRecorder()?.onRelease()
        }
        prepareJob?.cancel()
        playJob?.cancel()
        mPendingRunnableStack.clear()
        player?.let { it.release() }
        fullScreenOperator.setEnabled(false)
    }

    final override fun onBackPressed(): Boolean {
        // HashMap iteration does not follow insertion order, so layers are not asked in the order
        // they were added. The first layer that returns true consumes the press and stops the
        // loop.
        for ((key, value) in  getLayers()){
            if (value.onBackPressed()){
                return true
            }
        }
        return false
    }

    override fun getMediaViewHeight(): Int {
        return height
    }


    override fun getMediaViewWidth(): Int {
        return width
    }


    override fun setVideoBackGroudDrawable(drawable: Drawable?) {
        setBackgroundDrawable(drawable)
    }

    private var innerContext: Context? = null

    private var rotateToFullScreenEnable = false

    private var surfaceW = 0

    private var surfaceH = 0


    /**
     * 宿主Activity, Fragment等实现了lifeCycle 的容器
     */
    private var lifeCycleOwner: LifecycleOwner? = null

    /**
     * 记录MediaViewHolder的生命周期
     */
    private var mediaViewContextLife: MediaLifecycle? = null

    /**
     * Keyed by the ids addLayer hands out from nextLayerId. The capacity of 5 only sizes the map
     * and does not limit how many layers it holds.
     */
    private val layers = HashMap<Int, PlayerLayer>(5)

    /**
     * Start actions that play queues while the surface is not valid. onSurfaceTextureAvailable
     * runs them in insertion order and then clears them, while stop and release clear them without
     * running them. The field is a public var, so outside code can add to it too.
     */
    var mPendingRunnableStack = ArrayList<Runnable>()

    private var videoID: String? = ""

    open fun getVideoID(): String? {
        return videoID
    }

    private var authorization:String? = null

    /**
     * Starts true and is changed only by setFirstTimeEngineError. Both shouldReportEngineErrors
     * and isFirstTimeEngineError return it, and onError passes it as the last argument to the
     * recorder's onPlayError.
     */
    private var reportEngineErrors: Boolean = true

    final override fun shouldReportEngineErrors(): Boolean {
        return reportEngineErrors
    }

    open fun getAuthorization(): String? {
        return authorization
    }

    fun getInnerContext(): Context? {
        return innerContext
    }

    open fun setCreatedPlayer(createdPlayer: Boolean) {
        this.createdPlayer = createdPlayer
    }

    private var createdPlayer: Boolean = false

    open fun getLayers(): HashMap<Int, PlayerLayer> {
        return layers
    }

    override fun getLifeCycleOwner(): LifecycleOwner? {
        return lifeCycleOwner
    }

    fun getMediaViewContextLife(): MediaLifecycle? {
        return mediaViewContextLife
    }

    open fun getRecorder(): VideoPlayer? {
        return recorder
    }

    open fun setRecorder(recorder: VideoPlayer?) {
        this.recorder = recorder
    }

    fun getTAG(): String {
        return mediaViewTag
    }

    /**
     * The recorder is stored before activation. Before initialize the controller is null, so only
     * the recorder is kept and activate is skipped.
     */
    fun bindRecorder(recorder: VideoPlayer) {
        setRecorder(recorder)
        setupPlayer()
    }

    /**
     * The texture view is added as a full-size child centred in this view, and this view becomes
     * its SurfaceTextureListener, which is how queued play starts get run later.
     * isMediaPlayerAsync sets the engine's useHandler flag, and setIsMediaPlayerAsync can change
     * it afterwards.
     */
    fun initialize(context: Context, isMediaPlayerAsync: Boolean) {
        innerContext = context
        setVisibility(View.VISIBLE)
        player = MediaController(context, looping = false)
        player?.player?.useHandler = isMediaPlayerAsync
        textureVideoView = TextureVideoView(context)
        textureVideoView.setSurfaceTextureListener(this)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(textureVideoView, params)
        // The orientation controller has to exist before initOrientationListener registers its
        // listener on it two lines below.
        fullScreenOperator = OrientationController(context)
        initTouchListener()
        initOrientationListener()
    }

    /**
     * Adding this view as an observer routes the owner's ON_PAUSE, ON_RESUME and ON_DESTROY events
     * to the annotated methods below. The owner is also kept for getLifeCycleOwner.
     */
    fun bindLifecycleOwner(owner: LifecycleOwner) {
        lifeCycleOwner = owner
        owner.lifecycle.addObserver(this)
    }

    final override fun setOrientationLocked(locked: Boolean) {
        fullScreenOperator.userLocked = locked
    }

    final override fun reset() {
    }

    final override fun setVideoPath(profile: String, title: String?) {
        player?.let { it.setDataSource(profile) }
    }

    final override fun setAuth(authType: Int, auth: String) {
        player?.let { it.setAuthorization(auth) }
    }

    @Throws(JSONException::class)
    final override fun setVideoInfo(key: String, title: String, url: String, mode: Long) {
        // Only key and url reach the controller, as its video ID and direct URL.
        player?.let {
            it.setVideoID(key)
            it.setDirectURL(url)
        }
    }

    final override fun setResolution(resolutionType: Resolution){
        player?.let { it.setResolution(resolutionType) }
    }

    final override fun sendMessage(key: Int, value: Any?) {
        player?.let { it.postEvent(key, value) }
    }

    final override fun postEvent(key: Int, value : Any? , logEventName: String) {
        player?.let { it.postEvent(key, value) }
    }


    final override fun setDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        player?.let { it.setFileDataSource(fd, offset, length) }
    }


    open fun getNetworkClient(): TTVNetClient? {
        return player?.let { it.player.networkClient }
    }

    /**
     * This getter and the ones that follow ask the controller and return a fixed fallback while it
     * is null, so they can be called before initialize without throwing.
     */
    override fun getBufferingType(): Int {
        return player?.let { it.getBufferingType() }?: 0
    }

    override fun getCurrentPlaybackTime(): Int {
        return player?.let { it.getCurrentPlaybackTime() }?: 0
    }

    override fun getCurrentResolution(): Resolution {

        return player?.let { it.getCurrentResolution() }?: Resolution.Standard
    }

    override fun getDuration(): Int {
        return player?.let { it.getDuration() }?:0
    }

    override fun getLooping(): Boolean {
        return player?.let { it.getLooping() }?: false
    }

    override fun getMaxVolume(): Float {
        return player?.let { it.getMaxVolume() }?:0.toFloat()
    }

    override fun getMute(): Boolean {
        return player?.let { it.getMute() }?:false
    }


    open fun getOnEventListener(): PlayerControl.EventListener2? {
        return player?.let { it.player.eventListener }
    }

    open fun getPlaybackParams(): PlaybackParams? {
        return player?.let { it.player.playbackParams }
    }

    override fun getPlaybackState(): Int {
        return player?.let { it.getPlaybackState() }?:0
    }

    /**
     * With no controller, callers get a one-element array holding Resolution.Standard rather than
     * an empty one.
     */
    override fun getSupportedResolutionTypes(): Array<out Resolution> {
        return player?.let { it.getSupportedResolutionTypes() } ?:    Array(1) { Resolution.Standard }

    }

    open fun getSurfaceHolder(): SurfaceHolder? {
        return player?.let { it.player.surfaceHolder }
    }

    override fun getVideoHeight(): Int {
        return player?.let { it.getVideoHeight() }?:0
    }

    override fun getVideoModel(): VideoModel? {
        return player?.let { it.getVideoModel() }
    }

    override fun getVideoWidth(): Int {
        return player?.let { it.getVideoWidth() }?:0
    }

    override fun getVolume(): Float {
        return player?.let { it.getVolume() }?:0.toFloat()
    }

    override fun getWatchedDuration(): Int {
        return player?.let { it.getWatchedDuration() }?:0
    }


    final override fun isFullScreen(): Boolean {
        return fullScreenOperator.isLandscape()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        setSurface(textureVideoView.getSurface())
        // Queued start runnables run on every availability that finds the list non-empty, and the
        // list is cleared after they run. The surface itself is re-set on every availability.
        if (mPendingRunnableStack.size > 0) {
            // Each queued runnable sets the surface again and calls play, so a start requested
            // before the surface existed takes place here.
            for (r in mPendingRunnableStack) {
                r.run()
            }
            mPendingRunnableStack.clear()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself after this
     * callback.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }


    /**
     * The arguments arrive height first, are truncated to Int and passed width first, so
     * setScale(720.9f, 1280.4f) becomes setViewSize(1280, 720).
     */
    final override fun setScale(h: Float, w: Float) {
        player?.let { it.setViewSize(w.toInt(), h.toInt()) }
    }

    /**
     * Keeps the decoded video size in surfaceW and surfaceH and hands the same dimensions to the
     * texture view.
     */
    final override fun onVideoSizeChanged(w: Int, h: Int) {
        surfaceW = w
        surfaceH = h
        textureVideoView.setVideoSize(w, h)
    }

    final override fun onError(errorType: String, detailInfo: String) {
        // The message joins type and detail with a colon, so "net" and "timeout" become
        // "net:timeout". The code is a fixed "-1" and the position is the current playback time in
        // ms as a float.
        getRecorder()?.let { it.onPlayError("$errorType:$detailInfo", "-1", getCurrentPlaybackTime().toFloat(), reportEngineErrors) }
    }


    final override fun setLocalVideoPath(vid: String, mediaType: String?) {
        player?.let { it.setLocalURL(vid) }
    }

    override fun setAuthorization(authorization: String?) {
        player?.let { it.setAuthorization(authorization) }
    }

    override fun setDecryptionKey(decryptionKey: String?) {
        player?.let { it.setDecryptionKey(decryptionKey) }
    }

    override fun setEncodedKey(encodedKey: String?) {
        player?.let { it.setEncodedKey(encodedKey) }
    }

    override fun setGroupId(groupId: String?) {
        player?.let { it.setGroupId(groupId) }
    }

    fun setIsMediaPlayerAsync(isMediaPlayerAsync: Boolean) {
        player?.let { it.player.useHandler = isMediaPlayerAsync }
    }

    override fun setLocalURL(localURL: String?) {
        player?.let { it.setLocalURL(localURL) }
    }

    override fun setLooping(looping: Boolean) {
        player?.let { it.setLooping(looping) }
    }

    override fun setLoopingByActivityFunction(looping: Boolean) {
    }

    override fun setMute(mute: Boolean) {
        player?.let { it.setMute(mute) }
    }

    override fun setMuteByActivityFunction(mute: Boolean) {
    }

    override fun setNetworkClient(networkClient: TTVNetClient?) {
        player?.let { it.setNetworkClient(networkClient) }
    }

    override fun setOnEventListener(onEventListener2: PlayerControl.EventListener2?) {
        player?.let { it.setOnEventListener(onEventListener2) }
    }

    override fun setPlaybackParams(playbackParams: PlaybackParams?) {
        player?.let { it.setPlaybackParams(playbackParams) }
    }

    override fun setPreloadItem(mpdItem: com.ss.ttvideoengine.preload.PreloadItem?) {
        player?.let { it.setPreloadItem(mpdItem) }
    }

    override fun setStartTime(startTime: Int) {
        player?.let { it.setStartTime(startTime) }
    }

    final override fun seekTo(startTime: Int) {
        player?.let { it.seekTo(startTime) }
    }

    override fun setSurface(surface: Surface?) {
        player?.let { it.setSurface(surface) }
    }


    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        player?.let { it.setSurfaceHolder(surfaceHolder) }
    }

    fun setTAG(TAG: String) {
        mediaViewTag = TAG
    }

    open fun getSurface(): Surface? {
        return textureVideoView.getSurface()
    }

    open fun getDirectURL (): String? {
        return player?.let { it.player.directUrl }
    }

    fun setTextureVideoView(textureVideoView: TextureVideoView) {
        this.textureVideoView = textureVideoView
    }

    fun getTextureVideoView(): TextureVideoView {
        return textureVideoView
    }

    override fun setVideoModel(videoModel: VideoModel?) {
        player?.let { it.setVideoModel(videoModel) }

    }

    final override fun onStop(type: Int) {
        getRecorder()?.let { it.onRelease() }
    }

    /**
     * Only playback state 1 counts as playing, while isPaused asks the controller directly rather
     * than checking the state value.
     */
    final override fun isPlaying(): Boolean {
        return player?.let { it.getPlaybackState() == 1 } ?: false
    }

    final override fun isPaused(): Boolean {
        return player?.let { it.isPaused() } ?: false
    }

    override fun setDataSource(setVideoFilePath: String) {
        player?.let { it.setDataSource(setVideoFilePath) }
    }

    override fun setEntity(entity: PlayEntity) {
        player?.let { it.setEntity(entity) }
    }

    open fun getDecryptionKey(): String? {
        return player?.let { it.player.decryptionKey }
    }

    open fun getEncodedKey(): String? {
        return player?.let { it.player.encodedKey }
    }

    open fun getGroupId(): String? {
        return player?.let { it.player.lastGroupId }
    }

    open fun getLocalURL(): String? {
        return player?.let { it.player.localUrl }
    }

    open fun setMediaViewHeight(h: Int) {
        // Needs existing layout params, meaning the view was added to a parent or given params
        // first. Otherwise getLayoutParams returns null and the assignment throws.
        // setMediaViewWidth below has the same precondition.
        getLayoutParams().height = h
        requestLayout()
    }

    open fun setMediaViewWidth(w: Int) {
        getLayoutParams().width = w
        requestLayout()
    }

    override fun setRotateToFullScreenEnable(enable: Boolean) {
        rotateToFullScreenEnable = enable
        // Also switches the orientation controller on or off at once, so sensor rotation follows
        // this flag until release disables the controller.
        fullScreenOperator.setEnabled(enable)
    }

    final override fun getLongValue(key: String): Long {
        return player?.let { it.getLongOption(key) }?: 0L
    }


    open fun getPreloadItem(): com.ss.ttvideoengine.preload.PreloadItem? {
        return player?.let { it.player.preloadItem }
    }

    final override fun onBuffering(key: Int) {
        getRecorder()?.let { it.onLoadStateChanged(key) }
    }

    open fun getStartTime() : Int {
        return player?.let { it.player.startTime }?: 0
    }

    open fun getTextureHeight(): Int {
        return textureVideoView.height
    }

    open fun getTextureWidth(): Int {
        return textureVideoView.width
    }

    override fun setDataSource(dataMap: Map<String, Any>) {
        player?.let { it.setDataSource(dataMap) }
    }

    override fun setDirectURL(directURL: String?) {
        player?.let { it.setDirectURL(directURL) }
        // The recorder is given the URL, null included, even when there is no controller to
        // receive it.
        getRecorder()?.let { it.setPlayUrl(directURL) }
    }


    /**
     * 添加图层
     * 若已存在则返回 -1*/
    fun addLayer(layer: PlayerLayer): Int {
        // containsValue compares the layer against the stored values with equals. A rejected layer
        // does not use up an id, so adding A, adding B, adding A again and then adding C returns
        // 0, 1, -1 and 2.
        if (getLayers().containsValue(layer)) {
            return -1
        }
        // initLayers runs only when the controller exists, so a layer added before initialize is
        // stored without one.
        player?.let { layer.initLayers(this, it, this) }
        val id = nextLayerId++
        getLayers().put(id, layer)
        // onAttach and createView run only when innerContext is set. The created view, if any, is
        // appended as the last child and therefore drawn above the texture view and earlier
        // layers.
        innerContext?.let {
            layer.onAttach(it)
            layer.createView(it)?.let { view -> addView(view) }
        }
        return id
    }



    fun setupPlayer() {
        player?.let { it.activate() }
    }

    private fun initOrientationListener() {
        fullScreenOperator.setScreenOrientationChangeListener(object : ScreenOrientationChangeListener {
            override fun onOrientationChanged(context: Context?, orientationEventListener: OrientationController,
                           lastOrientation: Int, orientation: Int, changed: Boolean) {
                // Equal previous and new orientations produce no events. Otherwise a general
                // ORIENT_CHANGED event goes first, then one of four specific events chosen by the
                // previous orientation value; any other value gets only the general event. The
                // value posted is always the previous orientation, not the new one.
                if (lastOrientation == orientation) {
                    return
                }

                postEvent(VideoEvents.ORIENT_CHANGED, lastOrientation, "EventCode.ORIENT_CHANGED-"+ lastOrientation + "-" + this)

                when (lastOrientation) {
                    0 -> {
                        postEvent(VideoEvents.ORIENT_CHANGED_OL, lastOrientation, "EventCode.ORIENT_CHANGED_OL")
                    }
                    1 ->
                        postEvent(VideoEvents.ORIENT_CHANGED_OP, lastOrientation, "EventCode.ORIENT_CHANGED_OP")
                    8 -> postEvent(VideoEvents.ORIENT_CHANGED_RL, lastOrientation, "EventCode.ORIENT_CHANGED_RL")
                    9 -> postEvent(VideoEvents.ORIENT_CHANGED_RP, lastOrientation, "EventCode.ORIENT_CHANGED_RP")
                }
            }
        })
    }

    /*touch 事件实现 */
    private fun initTouchListener() {
        // Each gesture becomes a VideoEvents code posted through the controller: single, double
        // and up clicks carry the MotionEvent, moves carry an (x, y) Pair and multi-clicks carry
        // the event paired with the click count. Anything observing these codes through observe
        // therefore sees touches on this view.
        val touchListener = TouchEventListener( object : TouchEventListener.OnTouchCallback{

            override fun onSingleClick(it: MotionEvent) {
                postEvent(VideoEvents.MEDIAVIEW_ONE_CLICK, it, "EventCode.MEDIAVIEW_ONE_CLICK")
            }
            override fun onDoubleClick(it: MotionEvent) {
                postEvent(VideoEvents.MEDIAVIEW_DOUBLE_CLICK, it, "EventCode.MEDIAVIEW_DOUBLE_CLICK")
            }
            override fun onUp(it: MotionEvent) {
                postEvent(VideoEvents.MEDIAVIEW_UP, it, "EventCode.MEDIAVIEW_UP")
            }
            override fun onMove(x: Float, y: Float) {
                postEvent(VideoEvents.MEDIAVIEW_MOVE, Pair(x, y), "EventCode.MEDIAVIEW_MOVE")
            }

            override fun onMultiClick(it: MotionEvent, clickCount: Int) {
                postEvent(VideoEvents.MEDIAVIEW_CRAZY_CLICK, Pair(it, clickCount), "EventCode.MEDIAVIEW_CRAZY_CLICK")

            }


        })
        touchListener.targetView = this
        setOnTouchListener(touchListener)
    }

    fun showTextureView() {
        textureVideoView.setVisibility(View.VISIBLE)
    }

    final override fun pause() {
        // The recorder gets the playback position before the controller pauses, so the reported
        // time matches the moment of the pause.
        getRecorder()?.onPause(true, getCurrentPlaybackTime().toLong())
        player?.let { it.pause2() }
    }

    final override fun play() {
        // Joining prepareJob first makes a pending URL lookup finish, or end through cancellation,
        // before onLoadStart and the start. A null prepareJob skips the wait.
        playJob = GlobalScope.launch(ThreadPools.mainDispatcher) {
            prepareJob?.join()
            getRecorder()?.onLoadStart()
            val startR: Runnable = Runnable {
                player?.let { it.setSurface(getSurface()) }
                player?.let { it.play() }
            }
            /*Surface 未就绪时先缓存，在 onSurfaceTextureAvailable 中执行*/
            val surface = getSurface()
            // A valid texture surface starts the controller right away. Otherwise the start waits
            // in mPendingRunnableStack until onSurfaceTextureAvailable runs it.
            if (surface != null && surface.isValid) {
                startR.run()
            } else {
                mPendingRunnableStack.add(startR)
            }
        }

    }


    /**
     * Unlike release, this sets both job fields to null, so a later play does not join an old job.
     * It neither notifies the recorder nor touches orientation.
     */
    final override fun stop() {
        player?.let { it.stop() }
        mPendingRunnableStack.clear()
        prepareJob?.cancel()
        prepareJob = null
        playJob?.cancel()
        playJob = null
    }

    final override fun refresh() {
    }

    final override fun resume() {
        // Calls play2 on the controller directly, without the wait for prepareJob, the surface
        // check or the recorder's onLoadStart that play goes through.
        player?.let { it.play2() }
    }


    override fun getIsMediaViewFocusing(): Boolean {
        return false
    }

    fun setInnerContext(innerContext: Context?) {
        this.innerContext = innerContext
    }

    fun setMediaViewContextLife(mediaViewContextLife: MediaLifecycle?) {
        this.mediaViewContextLife = mediaViewContextLife
    }

    final override fun setIntOption(key: Int, value: Int) {
        player?.let { it.setIntOption(key, value) }
    }

    final override fun observe(eventCode: Int, observer: Observer<Any>) {
        player?.let { it.observe(eventCode, observer) }
    }

    final override fun observe(eventCode: Int, owner: LifecycleOwner?, observer: Observer<Any>) {
        player?.let { it.observe(eventCode, owner, observer) }
    }

    final override fun observe(eventCode: Int, owner: LifecycleOwner?, callbackMethod: (Any?) -> Unit) {
        player?.let { it.observe(eventCode, owner, callbackMethod) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(owner: LifecycleOwner) {
        // Does nothing until innerContext is set by initialize or setInnerContext. The holder
        // lifecycle is told first, then each layer, then the controller; onResume below keeps the
        // same guard and order.
        val lowner = innerContext ?: return
        mediaViewContextLife?.pauseMedia()
        getLayers().forEach {
            it.value.onPause(lowner)
        }
        player?.onPause(lowner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(owner: LifecycleOwner) {
        val context = innerContext ?: return
        mediaViewContextLife?.resumeMedia()
        getLayers().forEach {
            it.value.onResume(context)
        }
        player?.onResume(context)
    }

    open fun setDirectUrlWithVideoIDFromNetAPI(videoID: String) {
        // Runs on the background dispatcher and replaces prepareJob without cancelling the
        // previous job. On a cache hit the URL is set and success is posted, and code and status
        // keep their initial values in the report.
        prepareJob = GlobalScope.launch(ThreadPools.backgroundDispatcher) {
            var code = ""
            var status = ""
            val startT = System.currentTimeMillis()
            if (urlCache.containsKey(videoID)) {
                setDirectURL(urlCache[videoID])
                postEvent(VideoEvents.GET_URL_SUCCESS, 1)
            } else {
                // Fetches the JSON from the first registered NetClient and parses it as
                // ApiResponse<UrlListResponse>. Any exception from the fetch or the parse becomes
                // a null response, which leads to the first failure branch.
                val response: ApiResponse<UrlListResponse>? = try {
                    val json = ServiceRegistry.getFirst(NetClient::class.java).fetchVideoUrlByVideoId(videoID)
                    GsonProvider.getGson().fromJson<ApiResponse<UrlListResponse>>(json,
                            object : TypeToken<ApiResponse<UrlListResponse>>() {}.type)
                } catch (e: Exception) {
                    null
                }
                // Each of the three failure branches posts GET_URL_FAIL with a message, and the
                // same message becomes the reported code alongside the status fail.
                if (response == null) {
                    postEvent(VideoEvents.GET_URL_FAIL, "response is null")
                    code = "response is null"
                    status = "fail"
                } else if (response.isSuccess() == false) {
                    postEvent(VideoEvents.GET_URL_FAIL, response.error_message)
                    code = response.error_message ?: ""
                    status = "fail"
                } else if (response.data?.mVideoUrls.isNullOrEmpty()) {
                    postEvent(VideoEvents.GET_URL_FAIL, "response urllist is null or empty")
                    code = "response urllist is null or empty"
                    status = "fail"
                } else {
                    status = "success"
                    response.data?.mVideoUrls?.let { urls ->
                        try {
                            // Only the first URL in the list is used. If reading, setting or
                            // caching it throws, the status already set to success is overwritten
                            // with fail and the code becomes "catch Exception".
                            val directURLResult = urls[0].getUrl()
                            setDirectURL(directURLResult)
                            urlCache.put(videoID, directURLResult)
                            postEvent(VideoEvents.GET_URL_SUCCESS, 1)
                        } catch (e: Exception) {
                            status = "fail"
                            code = "catch Exception"
                            postEvent(VideoEvents.GET_URL_FAIL, e.toString())
                        }
                    }
                }
            }
            // Each path, cache hit included, ends here with one VideoUrlRequestEvent carrying the
            // code, the status and the elapsed milliseconds.
            val endT = System.currentTimeMillis()
            EventReporter.report(context, BuzzStatEvents.VideoUrlRequestEvent(code , status, endT - startT ))
        }
    }

    override fun setVideoID(videoID: String?) {
        // The ID is stored before it is checked, so getVideoID returns whatever was passed, null
        // or blank included, and only a non-blank ID starts the lookup.
        this.videoID = videoID
        if (videoID.isNullOrBlank()) {
            postEvent(VideoEvents.GET_URL_FAIL, "set videoID can not be null or blank")
            return
        }
        setDirectUrlWithVideoIDFromNetAPI(videoID)
    }

    override fun setFirstTimeEngineError(enable: Boolean) {
        this.reportEngineErrors = enable
    }

    override fun isFirstTimeEngineError(): Boolean = reportEngineErrors

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(owner: LifecycleOwner) {
        // Guarded on innerContext like onPause, but layers and the controller receive this view's
        // own context rather than innerContext.
        innerContext ?: return
        mediaViewContextLife?.releaseMedia()
        getLayers().forEach {
            it.value.onDestroy(getContext())
        }
        player?.onDestroy(getContext())
    }

    final override fun detachFromParent() {
        // Requires the current parent to be a ViewGroup, or the cast throws. It records parent,
        // layout params and child index before removing the view.
        mediaViewParent = parent as ViewGroup
        mediaLP = this.layoutParams
        mediaPosition = mediaViewParent.indexOfChild(this)
        mediaViewParent.removeView(this)

    }
    final override fun mediaViewGetBack() {
        // Removes the view from whatever parent now holds it and puts it back into the saved
        // parent. A saved index past the end is clamped, so a saved position 3 in a parent now
        // holding 2 children becomes 2, an append.
        val p = parent as ViewGroup
        p.removeView(this)
        this.layoutParams = mediaLP
        if (this.mediaPosition > mediaViewParent.childCount) {
            this.mediaPosition = mediaViewParent.childCount
        }
        try {
            mediaViewParent.addView(this, this.mediaPosition)
        } catch (e : IndexOutOfBoundsException) {
            val debug = "mediaViewGetBack:" + e.message +
                    ":mediaPosition-" + mediaPosition +
                    ":mediaViewParent.childCount-" + mediaViewParent.childCount
        }
    }

    /**
     * These one-line aliases route to isPlaying, pause, resume and play, so pauseMedia2 and pause2
     * still report to the recorder and play2 still waits for prepareJob and the surface.
     */
    override fun isMediaPlaying(): Boolean = isPlaying()

    override fun pauseMedia2() = pause()

    override fun resumeMedia2() = resume()

    override fun play2() = play()

    override fun pause2() = pause()

    /**
     * Releases only the controller. release(outResetInfo, video) also pauses, reports to the
     * recorder, cancels jobs, clears queued starts and disables orientation.
     */
    override fun release() {
        player?.release()
    }

    override fun setCustomHeader(key: String, value: String?) {
        player?.setCustomHeader(key, value)
    }

    override fun setFileDataSource(fd: FileDescriptor, offset: Long, length: Long) = setDataSource(fd, offset, length)

    override fun isPrepared(): Boolean = player?.isPrepared() ?: false

    override fun setVolumeLevels(leftVolume: Float, rightVolume: Float) {
        player?.setVolumeLevels(leftVolume, rightVolume)
    }

    override fun setPlaybackSpeed(speed: Int) {
        player?.setPlaybackSpeed(speed)
    }

    /**
     * False when the texture view has no surface yet as well as when it has an invalid one.
     */
    override fun isSurfaceValid(): Boolean = getSurface()?.isValid ?: false

    override fun getLongOption(option: String): Long = getLongValue(option)

    override fun setLogValue(key: String, value: String) {
        player?.setLogValue(key, value)
    }

    override fun setMaxBufferSize(maxBufferSize: Int) {
        player?.setMaxBufferSize(maxBufferSize)
    }

    override fun sendEvent(eventName: String, label: String, category: String, layerPosition: Long) {
        player?.sendEvent(eventName, label, category, layerPosition)
    }

    override fun sendCommand(command: Int, value: String) {
        player?.sendCommand(command, value)
    }

    override fun setPlaybackFlags(preloadModel: Boolean, finishing: Boolean) {
        player?.setPlaybackFlags(preloadModel, finishing)
    }

    /** Bytes of the video with this key in the engine's data loader cache. */
    fun getCacheSize(key: String): Long = TTVideoEngine.getCacheFileSize(key)

    override fun setKeyValue(code: String, message: String?) {
        player?.setKeyValue(code, message)
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        player?.setAutoPlay(autoPlay)
    }
}
