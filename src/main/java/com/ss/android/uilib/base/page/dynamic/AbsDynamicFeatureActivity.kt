/*
 * Activity base that passes its application context and base AssetManager through injectAssets,
 * and initialises DynamicFeatureManager once the base context is attached. getAssets and
 * getResources call injectAssets on the base assets every time, then return the superclass value.
 */
package com.ss.android.uilib.base.page.dynamic

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.assets.injectAssets
import com.ss.android.uilib.base.page.AbsActivity

open class AbsDynamicFeatureActivity : AbsActivity() {

    override fun getApplicationContext(): Context {
        return super.getApplicationContext().injectAssets()
    }

    override fun getAssets(): AssetManager {
        return injectAssets(super.getAssets()).let { super.getAssets() }
    }

    override fun getResources(): Resources {
        return injectAssets(super.getAssets()).let { super.getResources() }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs after super.attachBaseContext, so the activity already has its base context when it
        // is handed to init.
        DynamicFeatureManager.init(this)
    }

}
