/*
 * Follows activity lifecycles so LayerPathTracker knows the front activity and the fragment
 * manager to show layers with. A shared LayerFragmentCallbacks is registered on create and removed
 * on destroy. Resume sets the tracker's manager and current path and adds KeySupplier activities
 * to the path. Pause only removes that path entry. Activities that are not AppCompatActivity are
 * ignored.
 */
package com.ss.android.helolayer.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.key.KeySupplier

/**
 * 用来跟踪 [android.app.Activity]
 * 注册到 [android.app.Application] 跟踪 Activity 生命周期
  */
internal class LayerActivityCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * One instance serves the fragment manager of every activity.
     */
    private val fragmentCallbacks = LayerFragmentCallbacks()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is AppCompatActivity) {
            // The true flag also covers fragments in child fragment managers.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is AppCompatActivity) {
            // Layer.showThen reads this manager, so a layer shown after this resume attaches to
            // this activity.
            LayerPathTracker.fragmentManager = activity.supportFragmentManager
            LayerPathTracker.setCurrentPath(activity.localClassName)
            if(activity is KeySupplier){
                LayerPathTracker.addPath(activity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is AppCompatActivity) {
            if(activity is KeySupplier){
                // Pause leaves fragmentManager and the current path in place, so they keep
                // pointing at this activity until another one resumes.
                LayerPathTracker.removePath(activity)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is AppCompatActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
