package com.ss.android.helolayer

import androidx.fragment.app.DialogFragment
import com.ss.android.helolayer.config.ShowRules

interface Layer {
    /**
     * 这个 Layer 的唯一标识
     */
    fun getLayerName(): String

    /**
     * 配置信息
     */
    fun getConfig(): ShowRules

    /**
     * 设置该 Layer 的配置
     */
    fun setConfig(config: ShowRules)

    /**
     * 各 Layer 的 perform show 方法。对外的展示方法。
     * By default the layer shows itself through showThen.
     */
    fun onShow() {
        showThen()
    }

    /**
     * 是否允许在当前条件下展示
     */
    fun isAllowed(): Boolean

    /**
     * 是否可以展示
     */
    fun isValid(): Boolean

    /**
     * 展示失败的时候回调
     */
    fun onShowFailed() {
        // By default a failed show removes this layer from the scheduler asynchronously.
        LayerScheduler.removeViewAsync(this, true)
    }

    /**
     * 返回要申请的权限。
     */
    fun onGranted(): List<String>

    /**
     * 权限授予成失败后回调。
     */
    fun onDenied(permissions: List<String>)

    /**
     * 当前 Layer 是否可见。
     */
    fun isCurrent(): Boolean

    /**
     * 以 DialogFragment 的形式展示，成功后执行 [action]，否则回调 [onShowFailed]
     */
    fun showThen(action: () -> Unit = {}) {
        // Only a layer that is itself a DialogFragment can be shown here. If it isn't, or no
        // FragmentManager is tracked yet, onShowFailed runs and action is skipped.
        val dialog = this as? DialogFragment
        val sfm = LayerPathTracker.fragmentManager
        if (dialog == null || sfm == null) {
            onShowFailed()
            return
        }

        // The layer name becomes the fragment tag. action runs once show() has been called, not
        // once the dialog is on screen.
        dialog.show(sfm, getLayerName())
        action()
    }


    fun getShowCount(): Int
}
