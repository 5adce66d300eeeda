/*
 * Switches the activity between portrait and landscape for fullscreen video using sensor readings.
 * OrientationManager reports quantized orientations to onOrientationChanged, which asks
 * screenOrientationListener to post MSG_ON_ORIENTATION_CHANGE to handler. handleMsg filters that
 * value, consults interceptor, and then calls switchOrientation to enter landscape or
 * exitOrientation to return to portrait. A state field (NORMAL, PORTRAIT, LANDSCAPE, EXITING)
 * guards those calls, and currentRotation caches the last requested orientation. switchOrientation
 * saves the system UI state that exitOrientation restores. The constructor requires the context to
 * resolve to an Activity, and nothing is handled until setEnabled(true).
 */
package com.ss.ttvideoframework.orientation

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Message
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import com.bytedance.common.utility.handler.WeakHandler
import com.ss.ttvideoframework.control.OrientationInterceptor
import com.ss.ttvideoframework.control.layer.OrientationChangeDelayer
import com.ss.ttvideoframework.control.layer.ScreenOrientationChangeListener
import com.ss.ttvideoframework.data.PlayerConfig
import com.ss.ttvideoframework.util.ScreenRotationHelper
import com.ss.ttvideoframework.util.WindowHelper

class OrientationController(val context : Context) : WeakHandler.IHandler, OrientationListener {

    /**
     * The default debounces requests by 300 ms; setScreenOrientationChangeListener replaces it.
     */
    var screenOrientationListener: ScreenOrientationChangeListener = OrientationChangeDelayer()
    /**
     * Gates both onOrientationChanged and handleMsg, so a message already queued before disabling
     * is still ignored.
     */
    private var isEnabled = false

    private val orientationManager: OrientationManager =
            OrientationManager(context)

    /**
     * Use a Handler to postpone orientation changes from happening inside OrientationEventListener's
     * onOrientationChange() method.
     */
    val handler = WeakHandler(this)

    /**
     * 当前屏幕的方向
     */
    var currentRotation = -1
    private var targetRotation = -1

    /**
     * applySystemUiVisibility writes this back to the decor view; switchOrientation fills it on
     * API 16 and up, and it is -1 before that.
     */
    private var systemUiVisibility = -1
    /**
     * Used below API 16 only: true when the activity already had FLAG_FULLSCREEN on entry, so
     * restoring leaves the flag set.
     */
    private var fullscreenFlagSet = false

    var interceptor: OrientationInterceptor? = null
    /**
     * Computed once in init; resumeListening starts the sensor only when this is true.
     */
    var isRotatable = false
        private set

    /**
     * Moves NORMAL, then PORTRAIT, then LANDSCAPE in switchOrientation, then EXITING and back to
     * NORMAL in exitOrientation and onFullscreenExited.
     */
    var state = STATE_NORMAL
        private set

    /**
     * Acts only in EXITING, so calls made in any other state do nothing.
     */
    fun onFullscreenExited() {
        if (state == STATE_EXITING) {
            restoreUiState()
            state = STATE_NORMAL
        }
    }

    var pendingFullscreen: Boolean = false
    var useUserLock: Boolean = false
    /**
     * The user rotation lock setting.
     */
    var userLocked: Boolean = false

    // 是否正在切换中
    var rotationLocked = false

    internal var videoConfig: PlayerConfig? = null

    init {
        // Throws IllegalArgumentException when no Activity is found for context.
        // isActivityRotatable also looks up the Activity from context.
        require(WindowHelper.findActivity(context) != null)
        isRotatable = isActivityRotatable()
    }

    /**
     * Disabling also drops any debounced message still waiting, so a late sensor reading cannot
     * rotate the screen afterward.
     */
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (!enabled) {
            handler?.removeMessages(MSG_ON_ORIENTATION_CHANGE)
            stopOrientationListening()
        } else {
            resumeListening()
        }
    }

    /**
     * 恢复消息
     */
    fun resumeListening() {
        if (isEnabled && isRotatable) {
            orientationManager.removeListener(this)
            orientationManager.addListener(this)
            orientationManager.setEnabled(true)
        }
    }

    /**
     * 暂定消息获取
     */
    fun stopOrientationListening() {
        // The sensor is stopped before this controller is unregistered.
        orientationManager.setEnabled(false)
        orientationManager.removeListener(this)
    }

    /**
     * 检查屏幕方向是否需要切换
     */
    private fun isDifferentOrientation(orientation: Int): Boolean {
        // UNSPECIFIED (-1) never counts as a change. For example, a target of LANDSCAPE (0) while
        // the cached rotation is PORTRAIT (1) returns true.
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && orientation != getScreenRotation()
    }

    fun applySystemUiVisibility() {
        var activity = WindowHelper.findActivity(context) ?: return
        var window = activity.window ?: return
        // Below API 16, FLAG_FULLSCREEN is cleared only if switchOrientation found it unset, so an
        // activity that was already fullscreen stays fullscreen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!fullscreenFlagSet && WindowHelper.hasFullscreenFlag(window)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            return
        }
        val decorView = window.decorView
        decorView.systemUiVisibility = systemUiVisibility
    }

    /**
     * 获取当前屏幕的方向
     */
    private fun getScreenRotation(): Int {
        // Once cached, the display is never read again; setOrientation keeps the cache current.
        if (currentRotation >= 0) {
            return currentRotation
        }

        val activity = WindowHelper.findActivity(context)
        if (activity == null || activity.windowManager == null)
            return -1

        val display = activity.windowManager.defaultDisplay
        // Converts the display rotation into an ActivityInfo constant so it can be compared with
        // sensor values; for example, ROTATION_90 becomes LANDSCAPE.
        currentRotation = when (display.rotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        return currentRotation
    }

    fun isPortrait() = state == STATE_PORTRAIT

    fun isLandscape() = state == STATE_LANDSCAPE

    fun isVideoConfigEnabled() = videoConfig?.looping ?: false

    /**
     * 设置屏幕方向
     */
    private fun setOrientation(newOrientation: Int) {
        // rotationLocked stays true for 300 ms after each request.
        rotationLocked = true
        handler?.postDelayed({ rotationLocked = false }, 300)
        var activity: Activity? = WindowHelper.findActivity(context)
        try {
            // currentRotation is updated unless the assignment throws, including when no Activity
            // was found and the assignment is skipped.
            activity?.requestedOrientation = newOrientation
            currentRotation = newOrientation
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns the target orientation: landscape (reversed if the sensor last reported reversed
     * landscape) for fullscreen when the user has not locked the rotation, portrait otherwise.
     */
    private fun getTargetOrientation(fullscreen: Boolean): Int {
        if (fullscreen && !userLocked) {
            if (orientationManager.sensorListener.lastOrientation
                    == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Activity 是否声明了固定的横屏、竖屏或锁定方向
     */
    private fun isActivityRotatable(): Boolean {
        // With no Activity, or when the lookup throws, this answers true.
        val activity = WindowHelper.findActivity(context) ?: return true
        try {
            val activityInfo = activity.packageManager.getActivityInfo(activity.componentName, 0)
            if (activityInfo != null) {
                val screenOrientation = activityInfo.screenOrientation
                val fixedLandscape = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
                val fixedPortrait = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                // Returns false only when the manifest orientation is none of the fixed values.
                // For example, UNSPECIFIED gives false and SENSOR_LANDSCAPE gives true. LOCKED
                // counts as fixed only on API 18 and up.
                if (!fixedLandscape && !fixedPortrait
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LOCKED)) {
                    return false
                }
            }
        } catch (ignored: Exception) {
        }
        return true
    }

    /**
     * 退出时，需还原
     *
     * @param fullscreen
     */
    fun exitOrientation(fullscreen: Boolean, force: Boolean) {
        // Only a landscape session can be exited, so calls made in NORMAL, PORTRAIT or EXITING
        // return at once. The force argument is not read.
        if (!isLandscape()) {
            return
        }
        state = STATE_EXITING

        targetRotation = getTargetOrientation(false)
        pendingFullscreen = fullscreen
        useUserLock = false
        if (isDifferentOrientation(targetRotation)) {
            setOrientation(targetRotation)
            // state is EXITING at this point, so this restores the saved UI and sets state to
            // NORMAL.
            onFullscreenExited()
        } else {
            // If the videoConfig looping flag is true, state stays EXITING, and later
            // switchOrientation and exitOrientation calls return early until onFullscreenExited
            // runs.
            if (!isVideoConfigEnabled()) {
                applySystemUiVisibility()
                state = STATE_NORMAL
            }
        }
    }

    fun switchOrientation(fullscreen: Boolean) {
        // Only a NORMAL controller can enter, which prevents re-entry while a switch or an exit is
        // in progress.
        if (state != STATE_NORMAL) {
            return
        }
        state = STATE_PORTRAIT

        // The UI state is saved before it is hidden, so exitOrientation can restore it. Below API
        // 16 this checks context itself as an Activity rather than searching for one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fullscreenFlagSet = (context as? Activity)?.let { WindowHelper.hasFullscreenFlag(it.window) } ?: false
        } else {
            systemUiVisibility = ScreenRotationHelper.getRotation(context)
        }

        pendingFullscreen = fullscreen
        useUserLock = false

        // The target is LANDSCAPE, or REVERSE_LANDSCAPE if the sensor last reported reverse
        // landscape. If userLocked is set, the target is PORTRAIT.
        targetRotation = getTargetOrientation(true)
        if (isDifferentOrientation(targetRotation)) {
            setOrientation(targetRotation)
            switchToLandscape(fullscreen)
        } else {
            applyFullscreen(fullscreen)
            // If the videoConfig looping flag is true, state stays PORTRAIT, so a later
            // switchToLandscape can still complete the move.
            if (!isVideoConfigEnabled()) {
                state = STATE_LANDSCAPE
            }
        }
    }

    /**
     * 隐藏系统 UI
     *
     * @param fullscreen
     */
    private fun applyFullscreen(fullscreen: Boolean) {
        // The fullscreen argument is not read; the system UI is always hidden.
        hideSystemUi()
    }

    fun hideSystemUi() {
        val window = WindowHelper.findActivity(context)?.window ?: return
        val decorView = window.decorView ?: return

        // Below API 16 this sets FLAG_FULLSCREEN; from API 16 it passes flag arguments through
        // WindowHelper, with one value below KitKat and another from KitKat on.
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN -> {
                if (!WindowHelper.hasFullscreenFlag(window)) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ->
                WindowHelper.applySystemUiFlags(window, decorView, 0)
            else ->
                WindowHelper.applySystemUiFlags(window, decorView, 4)
        }
    }

    /**
     * 恢复系统 UI 状态
     */
    private fun restoreUiState() {
        applySystemUiVisibility()
    }

    /**如果是PORTRAIT，横屏
     * @param fullscreen
     */
    fun switchToLandscape(fullscreen: Boolean) {
        // Only the PORTRAIT step of switchOrientation advances to LANDSCAPE.
        if (isPortrait()) {
            applyFullscreen(fullscreen)
            state = STATE_LANDSCAPE
        }
    }

    fun setScreenOrientationChangeListener(screenOrientationChangeListener: ScreenOrientationChangeListener) {
        this.screenOrientationListener = screenOrientationChangeListener
    }

    override fun onOrientationChanged(orientation: Int) {
        // Readings that arrive while disabled are not handed on to the debouncer.
        if (!isEnabled) {
            return
        }
        // 最后一个参数表示系统是否开启了自动旋转
        screenOrientationListener.onOrientationChangeRequested(context, this, orientation,
                getScreenRotation(),
                Settings.System.getInt(orientationManager.context.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
    }

    /**
     * Example: in LANDSCAPE with the cached rotation LANDSCAPE, a PORTRAIT message gives
     * interceptor a veto and then, unless userLocked is set, calls exitOrientation. In NORMAL with
     * the cached rotation PORTRAIT, a REVERSE_LANDSCAPE message gives interceptor a veto and then
     * calls switchOrientation.
     */
    override fun handleMsg(msg: Message) {
        if (msg.what == MSG_ON_ORIENTATION_CHANGE) {
            // The debouncer posts the orientation boxed as obj, so this unboxes it.
            val orientation = msg.obj as Int
            // 检查屏幕方向是否需要切换
            if (!isEnabled) {
                return
            }
            // Ignore sensor data if it is the same as our current rotation
            if (orientation == getScreenRotation()) {
                return
            }
            // Ignore sensor data if it's UNKNOWN or REVERSED_PORTRAIT
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                return
            }
            // 到达竖屏阈值时,切换成为竖屏
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (isLandscape()) {
                    // 判断当前是否需要变竖屏
                    if (interceptor!= null && interceptor!!.interceptOrientation(false, orientation,
                                    true)) {
                        return
                    }
                }
                if (!userLocked) {
                    exitOrientation(true, false)
                }
                return
            }

            // Flipping between LANDSCAPE and REVERSE_LANDSCAPE while already in landscape is
            // applied directly here. The switchOrientation call that follows returns early,
            // because state is not NORMAL.
            if (isLandscape()) {
                if (isDifferentOrientation(orientation)) {
                    // 不符合屏幕方向,需要修改
                    setOrientation(orientation)
                }
                hideSystemUi()
            } else {
                // 判断当前是否需要变横屏
                if (interceptor!= null && interceptor!!.interceptOrientation(true, orientation,
                                true)) {
                    return
                }
            }
            if (!userLocked) {
                switchOrientation(true)
            }

        }
    }

    /**
     * These are private, so state can be tested only through isPortrait and isLandscape.
     */
    companion object {
        private const val STATE_NORMAL = 0
        private const val STATE_PORTRAIT = 1
        private const val STATE_LANDSCAPE = 2
        private const val STATE_EXITING = 3

        // 屏幕方向改变消息
        const val MSG_ON_ORIENTATION_CHANGE = 1
    }
}
