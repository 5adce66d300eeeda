/*
 * An Application base that prepares the process in attachBaseContext. On pre-Lollipop it loads
 * multidex, it exits on a version mismatch, and it publishes the ModuleConfig and queues warmup
 * tasks. onCreate then runs the registered hooks in a fixed order. onContextReady waits on the
 * pendingInit latch before initAppState runs. The memory callbacks reach the image loader only
 * after it is initialized, and the init block sets the singleton at construction.
 */
package com.ss.android.application.app.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.LayoutInflater
import androidx.multidex.MultiDex
import com.bytedance.i18n.business.framework.init.service.ApplicationHooks
import com.bytedance.i18n.business.framework.init.service.LaunchHook
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry
import com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener
import com.bytedance.i18n.business.framework.init.service.StartupTimes
import com.bytedance.i18n.cache.ServiceRegistry
import com.jalnelin.multidex.MutiDexJobDispatchService
import com.ss.android.application.app.core.startup.ContextHolder
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager.ContextInitTask
import com.ss.android.framework.ModuleConfig
import com.ss.android.framework.ModuleHelper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.migration.PrefsGsonSource
import com.ss.android.framework.page.AbsApplication
import com.ss.android.framework.page.PageTracer
import com.ss.android.launch.NoTryCatchException
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.sp.SharedPrefsManager
import com.ss.android.utils.ProcessInfo
import com.ss.android.utils.app.AppUtils
import java.io.File

abstract class BaseApplication : AbsApplication(), HookRegistry.ContextListener {
  /**
   * Used once by onContextReady: after the wait it is set to null, so later calls go straight to
   * initAppState.
   */
  var pendingInit: LatchTaskQueue? = null

  override fun onLowMemory() {
    super.onLowMemory()
    try {
      // The early return keeps memory callbacks from touching the image loader before it exists;
      // any Throwable is swallowed.
      if (!ImageLoaderServiceManager.initialized.get()) {
        return
      }
      ImageLoaderServiceManager.getDefaultLoader().clearCache()
    } catch (ignored: Throwable) {
    }
  }

  override fun onCreate() {
    // The multidex helper process returns before super.onCreate and before any hook runs.
    if (ProcessInfo.isMultidexProcess) {
      return
    }
    super.onCreate()
    ServiceRegistry.getFirstOrNull(SwitchListener::class.java)?.onSwitchChanged(ProcessInfo.isMainProcess, this)
    ServiceRegistry.getFirstOrNull(LaunchHook::class.java)?.onLaunchWithContext(this)
    // Each hook service is looked up again, and a missing one silently skips its call; the order
    // is monitor, common, all, main, non-main, process-specific, boot finished.
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.initMonitor()
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.initCommonTasks(this)
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.initAllProcesses(this)
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.initMainProcess(this)
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.initNonMainProcess(this)
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.initProcessSpecific(this)
    ServiceRegistry.getFirstOrNull(ApplicationHooks::class.java)?.onBootFinished()
  }

  /**
   * final, so subclasses cannot skip the latch wait.
   */
  final override fun onContextReady(context: Context) {
    val taskQueue = pendingInit
    if (taskQueue != null) {
      if (!taskQueue.done) {
        try {
          // Blocks until the latch counts down; if interrupted, done stays false, but pendingInit
          // is still cleared below.
          taskQueue.latch.await()
          taskQueue.done = true
        } catch (e: InterruptedException) {
        }
      }
      PageTracer.trace("BaseApp.tryWaitInit")
      pendingInit = null
    }
    AppController.getInstance().initAppState(context)
  }

  override fun getSystemService(name: String): Any? {
    // Only the layout inflater is wrapped by LayoutInflaterHooks; every other service comes
    // straight from the base context.
    return if (Context.LAYOUT_INFLATER_SERVICE == name) {
      android.view.LayoutInflaterHooks.wrapInflater(super.getSystemService(name) as LayoutInflater)
    } else {
      super.getSystemService(name)
    }
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    try {
      // Same guard as onLowMemory; level is passed to the loader unchanged.
      if (!ImageLoaderServiceManager.initialized.get()) {
        return
      }
      val imageLoader = ImageLoaderServiceManager.getDefaultLoader()
      imageLoader.isInitialized
      imageLoader.trimMemory(level)
    } catch (ignored: Throwable) {
    }

  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      // getSharedPreferences here is the override below, backed by SharedPrefsManager; the block
      // runs only when the stored version code is not -1.
      if (ProcessInfo.isMainProcess &&
          getSharedPreferences("app_setting", MODE_PRIVATE)!!.getInt("multidex_load_last_version_code", 0) != -1) {
        // In the background the process starts the dispatch service and exits; in the foreground
        // it loads on a thread and waits.
        if (!MultiDexLoader.isAppInForeground(this)) {
          val service = Intent(this, MutiDexJobDispatchService::class.java)
          service.`package` = packageName
          startService(service)
          System.exit(0)
        } else {
          val loader = MultiDexLoader.MultiDexLoaderThread(this)
          loader.start()

          // Block until the loader thread signals completion
          while (!MultiDexLoader.initialized.get()) {
            synchronized(MultiDexLoader.lock) {
              try {
                // The re-check under the lock keeps a notify sent between the loop test and wait
                // from being missed.
                if (!MultiDexLoader.initialized.get()) (MultiDexLoader.lock as java.lang.Object).wait()
              } catch (e: InterruptedException) {
                e.printStackTrace()
              }
            }
          }
          // The loader thread's looper is stopped once loading is signalled.
          if (loader.looper != null) {
            loader.looper!!.quit()
          }
        }
      }
      // Every pre-Lollipop process except the multidex one installs MultiDex here.
      if (!ProcessInfo.isMultidexProcess) {
        MultiDex.install(this)
      }
    }

    StartupTimes.startTime = System.currentTimeMillis()
    val versionCode = AppUtils.getVersionCode(base)
    // If the stored version cannot be read it counts as 0, which fails the comparison below.
    val spVersionCode = try {
      AppConfig.versionCode
    } catch (e: Throwable) {
      0;
    }

    // For example, an installed versionCode of 100 against a stored 99 exits with -1.
    if (spVersionCode != versionCode) {
      System.exit(-1)
    } else if (base.resources == null) {
      // Exit when the APK now lives under the alternate "-1."/"-2." install path
      try {
        val sourceDir = base.applicationInfo.sourceDir
        var resFile = File(sourceDir)
        var exists = resFile.exists()
        if (!exists) {
          // For example, "app-1.apk" is checked as "app-2.apk"; a path with neither token stays
          // unchanged, so the same missing file is checked again.
          var newSourceDir = if (sourceDir.contains("-1.")) {
            sourceDir.replace("-1.", "-2.")
          } else {
            sourceDir.replace("-2.", "-1.")
          }
          resFile = File(newSourceDir)
          exists = resFile.exists()
          if (exists) {
            System.exit(-1)
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    // The provider authority is the SharedPrefProvider name with AppConfig.platformName appended.
    val configContainer = ModuleConfig.ConfigContainer().apply {
      config.context = base
      config.utils = PrefsGsonSource()
      config.isMainProcess = ProcessInfo.isMainProcess
      config.provider = "com.ss.android.framework.setting.SharedPrefProvider${AppConfig.platformName}"
    }
    // Only context, utils and provider are checked; isMainProcess is always set.
    if (configContainer.config.context == null || configContainer.config.utils == null || configContainer.config.provider == null) {
      throw IllegalStateException("you have to set the necessary attribute before build the params!")
    }
    val configParams = ModuleConfig(configContainer.config)

    // Published process-wide before the warmup tasks below, which may read it.
    ModuleHelper.Holder.INSTANCE.moduleConfig = configParams

    val contextHolder = ContextHolder(base)

    // Only the main process warms up permissions, prefs, config and settings; the permission task
    // goes through submitTask and the rest through submitBackgroundTask.
    if (ProcessInfo.isMainProcess) {
      NetworkThreads.submitTask(ContextHolder.PermissionInitTask.instance)
      NetworkThreads.submitBackgroundTask(ContextHolder.PrefsWarmupTask(contextHolder))
      NetworkThreads.submitBackgroundTask(ContextHolder.ConfigWarmupTask(contextHolder))
      NetworkThreads.submitBackgroundTask(ContextHolder.SettingsWarmupTask.instance)
    }

    if (ProcessInfo.isMainProcess) {
      NetworkThreads.executor.execute(ContextInitTask(this))
    } else {
      // Processes other than main call SplitCompat.install instead of running ContextInitTask.
      com.google.android.play.core.splitcompat.SplitCompat.install(this)
    }
  }

  /**
   * mode is ignored and every name opens through SharedPrefsManager; a NoTryCatchException yields
   * null.
   */
  override fun getSharedPreferences(name: String, mode: Int): SharedPreferences? {
    return try {
      SharedPrefsManager.InstanceHolder.instance.openPrefs(this, name)
    } catch (e: NoTryCatchException) {
      null
    }
  }

  /**
   * Returns this Application itself, so the overridden getSystemService and getSharedPreferences
   * apply through it.
   */
  override fun getApplicationContext(): Context {
    return this
  }

  companion object {
    @JvmField
    var instance: BaseApplication? = null

    @JvmStatic
    fun getInstance(): BaseApplication {
      // Throws if called before an instance has been constructed.
      return instance!!
    }
  }

  /**
   * Runs at construction, before attachBaseContext, so instance and the HookRegistry listener are
   * set before any lifecycle callback.
   */
  init {
    BaseApplication.instance = this;
    HookRegistry.listener = this
  }
}
