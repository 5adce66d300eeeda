/*
 * Slide-back activity base that passes its application context, assets and resources through the
 * dynamic feature asset injection, and initializes the feature manager on attach.
 */
package com.ss.android.buzz.base

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.assets.injectAssets

open class BaseDynamicFeatureSlideBackActivity : BuzzAbsSlideBackActivity() {
    override fun getApplicationContext(): Context {
        return super.getApplicationContext().injectAssets()
    }

    override fun getAssets(): AssetManager {
        // injectAssets is called for its effect; the base class's manager is then returned.
        injectAssets(super.getAssets())
        return super.getAssets()
    }

    override fun getResources(): Resources {
        injectAssets(super.getAssets())
        return super.getResources()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs after super.attachBaseContext, so the activity already has its base context when
        // the manager receives it.
        DynamicFeatureManager.init(this)
    }
}
