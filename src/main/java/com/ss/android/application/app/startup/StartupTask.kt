/*
 * Connects app start-up callbacks to AppInitializer: preInit calls initDefault, and init passes
 * the context to init.
 */
package com.ss.android.application.app.startup

import android.content.Context
import com.bytedance.i18n.business.framework.lifecycle.AppCallback

class StartupTask : AppCallback {
  override fun preInit() {
    AppInitializer.initDefault()
  }

  override fun init(context: Context) {
    AppInitializer.init(context)
  }
}
