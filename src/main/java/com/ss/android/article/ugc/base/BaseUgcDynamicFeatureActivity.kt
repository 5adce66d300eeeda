/*
 * Base for pages of dynamic feature modules. Before assets or resources are returned, it passes
 * the asset manager to injectAssets, and it wraps the application context the same way. It
 * initialises DynamicFeatureManager once the base context is attached.
 */
package com.ss.android.article.ugc.base

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.assets.injectAssets

open class BaseUgcDynamicFeatureActivity : BaseUgcActivity() {
  override fun getApplicationContext(): Context =
      super.getApplicationContext().injectAssets()

  override fun getAssets(): AssetManager {
    injectAssets(super.getAssets())
    return super.getAssets()
  }

  override fun getResources(): Resources {
    injectAssets(super.getAssets())
    return super.getResources()
  }

  override fun attachBaseContext(newBase: Context?) {
    super.attachBaseContext(newBase)
    DynamicFeatureManager.init(this)
  }
}
